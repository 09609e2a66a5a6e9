/*
 * Stores the message data of a successful response in HomeViewModel.msgs; an error clears msgs to
 * null, so any observer must handle null as a failed request.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.ui.bean.MessageBean

class MessagesObserver(model: HomeViewModel) :
    ApiDisposableObserver<BaseResponse<MessageBean>>(model, 22) {
    override fun onResult(t: BaseResponse<MessageBean>) {

        model.msgs.value=t.data
    }

    override fun onError(e: Throwable) {
        model.msgs.value=null
    }
    val model=model

}
