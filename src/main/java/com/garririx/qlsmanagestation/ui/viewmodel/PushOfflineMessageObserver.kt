/*
 * Observer for the offline-message push request that only logs the response or an error. Unlike
 * the other observers here, its onError does not call the base implementation.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse

class PushOfflineMessageObserver(
    private val model: MainPatrolViewModel
) : ApiDisposableObserver<BaseResponse<String>>(model, 20) {
    override fun onResult(t: BaseResponse<String>) {
        Logger.i(t.toString())
    }
    override fun onError(e: Throwable) {
        Logger.i("onError")
    }
}
