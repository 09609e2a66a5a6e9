/*
 * Observer for a response carrying a String: a result is logged whole, and an error runs the base
 * handling before its exception is logged.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse

class UpDateStatusObserver(viewmodel: MainViewmodel) : ApiDisposableObserver<BaseResponse<String>>(viewmodel,130) {

    override fun onResult(t: BaseResponse<String>) {
        Logger.i(t.toString())
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        Logger.i(e.toString())
    }
}
