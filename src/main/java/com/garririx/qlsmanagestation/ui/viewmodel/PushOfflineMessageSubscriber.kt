/*
 * Handles the offline-message push request by only logging its outcome.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse

class PushOfflineMessageSubscriber(private val viewmodel: MainViewmodel):ApiDisposableObserver<BaseResponse<String>>(viewmodel, 20) {
    override fun onResult(t: BaseResponse<String>) {
        Logger.i(t.toString())
    }

    /**
     * This override logs a fixed message without the exception's details.
     */
    override fun onError(e: Throwable) {
        Logger.i("onError")
    }
}
