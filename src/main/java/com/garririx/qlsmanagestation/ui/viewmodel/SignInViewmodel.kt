/*
 * Sends a sign-in request and reports its outcome through the signStatus LiveData. signIn starts
 * the HTTP call through subWithT and excute. The anonymous observer then turns a result into true
 * and an error into false, so the screen only needs to observe one Boolean.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.luck.picture.lib.entity.LocalMedia
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import okhttp3.MultipartBody

class SignInViewmodel(httpModel: HttpModel, dbModel: DbModel) :
    BaseViewModel(httpModel, dbModel) {
    /**
     * Holds no value until the first response arrives, then true for success or false for failure.
     * It is written with setValue, so the observer callbacks must run on the main thread.
     */
    var signStatus: MediatorLiveData<Boolean> = MediatorLiveData()


    fun signIn(
        protectorId: String,
        address: String,
        createTime: String,
        type: String,
        remark: String,
        msite: String,
        longitude: String,
        latitude: String,
        filePaths: List<MultipartBody.Part>,
        selectList: List<LocalMedia>
    ) {
        // The request carries only the address argument. The observer is bound to this view model
        // with code 51, and the wrapped call is handed to excute from BaseViewModel.
        excute(
            subWithT(
                mHttpModel.signIn(address),
                object : ApiDisposableObserver<BaseResponse<String>>(this, 51) {
                    override fun onResult(t: BaseResponse<String>) {
                        signStatus.value = true
                    }

                    override fun onError(e: Throwable) {
                        // The base handling runs first, and only then do observers receive false.
                        super.onError(e)
                        signStatus.value = false
                    }
                })
        )
    }
}
