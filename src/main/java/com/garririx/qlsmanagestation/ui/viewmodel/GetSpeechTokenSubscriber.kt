/*
 * Puts the token from a successful response into MainViewmodel.tokenBean. On error it sets the
 * token to null and skips the parent's onError.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.ui.bean.TokenBean

class GetSpeechTokenSubscriber(private val model: MainViewmodel) : ApiDisposableObserver<BaseResponse<TokenBean>>(model, 22) {
    override fun onResult(t: BaseResponse<TokenBean>) {
        model.tokenBean.value = t.data
    }

    override fun onError(e: Throwable) {
        model.tokenBean.value = null
    }
}
