/*
 * Publishes the hot-news reply to MainViewmodel.hotNewsList: the message from data on success,
 * null on failure.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.ui.bean.HomeNews

class HotNewsSubscriber(private val model: MainViewmodel) : ApiDisposableObserver<BaseResponse<HomeNews>>(model, 70) {
    override fun onResult(t: BaseResponse<HomeNews>) {
        model.hotNewsList.value = t.data.message
    }

    /**
     * super.onError is not called here; the LiveData is only cleared to null.
     */
    override fun onError(e: Throwable) {
        model.hotNewsList.value = null
    }
}
