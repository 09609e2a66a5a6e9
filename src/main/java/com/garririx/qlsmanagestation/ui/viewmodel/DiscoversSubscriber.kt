/*
 * Feeds a successful discovery response's data into MainViewmodel.obv_discovers. On error it sets
 * that LiveData to null and does not call the parent's onError.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.ui.bean.OnlineDiscoveryBean

class DiscoversSubscriber(private val model: MainViewmodel) : ApiDisposableObserver<BaseResponse<List<OnlineDiscoveryBean>>>(model, 22) {
    override fun onResult(t: BaseResponse<List<OnlineDiscoveryBean>>) {
        model.obv_discovers.value = t.data
    }

    override fun onError(e: Throwable) {
        model.obv_discovers.value = null
    }
}
