/*
 * Both overrides are empty, so a String reply is dropped and the base class's onError never runs
 * for requests that use this observer.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse

class RemoveMessageObserver(private val homeViewModel: HomeViewModel) :
    ApiDisposableObserver<BaseResponse<String>>(homeViewModel, 302) {
    override fun onError(e: Throwable) {
    }

    override fun onResult(t: BaseResponse<String>) {
    }

}
