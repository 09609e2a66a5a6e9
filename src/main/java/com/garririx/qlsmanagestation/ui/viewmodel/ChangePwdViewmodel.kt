/*
 * Sends a password change request and reports the outcome through changeStatus as 200 on success
 * or 201 on a matching error. The observer is built by subWithT with the code 24.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel

class ChangePwdViewmodel(httpModel: HttpModel, dbModel: DbModel) :
    BaseViewModel(httpModel, dbModel) {
    fun changePassWord(oldPwd: String,newPwd:String, accountNumber: String) {
        // The two passwords go to resetPassowrd with the new one first; accountNumber is not part
        // of the request.
        subWithT(
            mHttpModel.resetPassowrd(newPwd,oldPwd),
            object : ApiDisposableObserver<BaseResponse<String>>(this, 24) {
                override fun onResult(t: BaseResponse<String>) {
                    changeStatus.value = 200
                }

                override fun onError(e: Throwable) {
                    apiError.let {
                        // 201 is set only when type equals 24, the number passed to this
                        // observer's constructor; any other error leaves changeStatus unchanged.
                        if (type == 24)
                            changeStatus.value = 201
                    }
                }
            }
        )
    }

    var changeStatus = MediatorLiveData<Int>()
}
