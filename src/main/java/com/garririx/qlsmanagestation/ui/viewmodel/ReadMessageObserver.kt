/*
 * Observer built with the HomeViewModel and code 301 that drops both the response and any error
 * without side effects.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse

class ReadMessageObserver(
        model: HomeViewModel
    ) : ApiDisposableObserver<BaseResponse<String>>(model,
        301) {
        override fun onResult(t: BaseResponse<String>) {
            // the result is not used
        }

        override fun onError(e: Throwable) {
            // errors are ignored
        }
    }
