/*
 * Loads one message by id and exposes it through msg. A failed request sets msg to null, so
 * observers see null both for an error and for a response without data.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MediatorLiveData

import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.bean.Message

class MsgDetailViewmodel(httpModel: HttpModel, dbModel: DbModel) : BaseViewModel(httpModel, dbModel) {

    val msg = MediatorLiveData<Message?>()

    /**
     * Each call starts a new request, and the latest reply to arrive overwrites msg.
     */
    fun getMessage(msgId: String) {
        excute(
            mHttpModel.getMessageDetail(msgId).subWithT(
                object : ApiDisposableObserver<BaseResponse<Message>>(this, 303) {
                    override fun onResult(t: BaseResponse<Message>) {
                        msg.value = t.data
                    }

                    // The override does not call super, unlike a plain observer.
                    override fun onError(e: Throwable) {
                        msg.value = null
                    }
                }
            )
        )
    }

}
