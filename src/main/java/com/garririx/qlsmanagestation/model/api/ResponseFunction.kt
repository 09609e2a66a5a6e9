package com.garririx.qlsmanagestation.model.api

import android.util.Log
import io.reactivex.subscribers.ResourceSubscriber

/**
 * Unwraps a BaseResponse: success codes (20000 or 200) hand data to callBack, the "login again"
 * code goes to needLoginAgain, any other code becomes a ResponseThrowable passed to onError.
 */
abstract class ResponseFunction<T> : ResourceSubscriber<BaseResponse<T>>() {

    abstract fun callBack(t: T?)

    open fun needLoginAgain(code: Int, msg: String) {}

    override fun onNext(response: BaseResponse<T>) {
        val code = response.code
        when (code) {
            ApiDisposableObserver.CodeRule.CODE_OK, 200 -> callBack(response.data)
            ApiDisposableObserver.CodeRule.CODE_NEED_LOGIN -> needLoginAgain(code, response.desc.orEmpty())
            else -> onError(ResponseThrowable(Exception(response.desc), code))
        }
    }

    // Failures are only logged; override to react to them.
    override fun onError(e: Throwable) {
        Log.e("ResponseFunction", e.message.toString(), e)
    }

    override fun onComplete() {}
}
