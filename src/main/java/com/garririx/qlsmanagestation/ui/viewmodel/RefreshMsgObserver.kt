/*
 * Feeds a message reply into HomeViewModel.socketMsgs: the reply data on success and null on
 * error, so observers cannot tell an error from a reply without data.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.ui.bean.MessageBean

class RefreshMsgObserver(private val homeViewModel: HomeViewModel) :
    ApiDisposableObserver<BaseResponse<MessageBean>>(homeViewModel, 22) {
    override fun onResult(t: BaseResponse<MessageBean>) {
        homeViewModel.socketMsgs.value = t.data
    }

    override fun onError(e: Throwable) {
        homeViewModel.socketMsgs.value = null
    }

}
