/*
 * Records a sign-in, attaching uploaded pictures when any media was picked. With no pictures,
 * signIn sends the sign-in request at once. Otherwise it uploads the picture parts first and sends
 * the sign-in only from the upload's success callback. The upload response's data is passed on as
 * the picture argument. Each path ends by writing true or false to signStatus, which the screen
 * observes.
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
import com.garririx.qlsmanagestation.ui.bean.SignBean

import okhttp3.MultipartBody

class MySignViewmodel(httpModel: HttpModel, dbModel: DbModel) : BaseViewModel(httpModel, dbModel) {
    /**
     * Becomes true when the sign-in request returns a result, and false when either the upload or
     * the sign-in fails, so observers see only the outcome of the last attempt.
     */
    var signStatus = MediatorLiveData<Boolean>()
    var allSignList = MediatorLiveData<List<SignBean>>()
    fun getMySign() {

    }

    /**
     * Only the emptiness of selectList picks the branch, and its items are never read here. The
     * parts actually sent are filePaths, so callers must keep the two lists consistent.
     */
    fun signIn(protectorId: String, address: String, createTime: String, type: String, remark: String, msite: String,
               longitude: String, latitude: String, filePaths: List<MultipartBody.Part>, selectList: List<LocalMedia>) {
        //无图片直接签到，有图片先上传图片再签到
        if (selectList.isEmpty()) {
            // The no-picture branch passes an empty string where the upload result would otherwise
            // go.
            excute(
                mHttpModel.singIn(protectorId, address, createTime, type, remark, "", msite, longitude, latitude).subWithT(object :
                    ApiDisposableObserver<BaseResponse<String>>(
                        this,
                        51
                    ) {
                    override fun onResult(t: BaseResponse<String>) {
                        signStatus.value = true
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        signStatus.value = false

                    }
                })
            )
        } else {
            excute(
                mHttpModel.pictureUpload(filePaths).subWithT(object :
                    ApiDisposableObserver<BaseResponse<String>>(
                        this,
                        50
                    ) {
                    override fun onResult(t: BaseResponse<String>) {
                        // This request is built inside the upload's success callback, so it always
                        // runs after the upload finishes. It uses t.data from the upload response
                        // as its picture argument.
                        excute(
                            mHttpModel.singIn(
                                protectorId,
                                address,
                                createTime,
                                type,
                                remark,
                                t.data,
                                msite,
                                longitude,
                                latitude
                            ).subWithT(object :
                                ApiDisposableObserver<BaseResponse<String>>(
                                    this@MySignViewmodel,
                                    51
                                ) {
                                override fun onResult(t: BaseResponse<String>) {
                                    signStatus.value = true
                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    signStatus.value = false

                                }
                            })
                        )
                    }

                    // A failed upload stops the flow without any sign-in attempt and reports false
                    // directly.
                    override fun onError(e: Throwable) {
                        signStatus.value = false
                    }
                })
            )
        }
    }

}
