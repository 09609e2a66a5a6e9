/*
 * Observer for a status update that logs the response, and logs errors after the base class
 * handles them; it passes 130 to ApiDisposableObserver.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse

class MainPatrolViewModelUpDateStatusObserver(viewModel: MainPatrolViewModel) :
    ApiDisposableObserver<BaseResponse<String>>(viewModel, 130) {
    override fun onResult(t: BaseResponse<String>) {
        Logger.i("${t}")
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        Logger.i("${e}")
    }
}
