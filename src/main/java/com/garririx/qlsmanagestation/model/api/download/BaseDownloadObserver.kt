/*
 * Routes errors from the download Observer to the subclass's doOnError as a message string, which
 * is empty when the throwable carries no message.
 */
package com.garririx.qlsmanagestation.model.api.download

import io.reactivex.Observer

import okhttp3.ResponseBody

abstract class BaseDownloadObserver : Observer<ResponseBody> {

    override fun onError(e: Throwable) {
        //这里是网络错误时的处理
        setError(e.message.orEmpty())
    }

    private fun setError(errorMsg: String) {
        doOnError(errorMsg)
    }

    protected abstract fun doOnError(errorMsg: String)
}
