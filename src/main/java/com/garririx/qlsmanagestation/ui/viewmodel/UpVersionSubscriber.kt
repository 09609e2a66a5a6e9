/*
 * Observer for a version request: a result publishes its data to versionBeanList, and any error
 * sets that value to null without calling the base error handling.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.ui.bean.VersionBean

class UpVersionSubscriber(private val viewmodel: MainViewmodel) : ApiDisposableObserver<BaseResponse<VersionBean>>(viewmodel, 4) {
    override fun onResult(t: BaseResponse<VersionBean>) {
        viewmodel.versionBeanList.value = t.data
    }

    override fun onError(e: Throwable) {
        viewmodel.versionBeanList.value = null
    }
}
