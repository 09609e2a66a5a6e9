/*
 * Publishes a VersionBean reply to HomeViewModel.versionBeanList: the data on success and null on
 * error, so a null value means either an error or a reply without data.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.ui.bean.VersionBean

class UpVersionObserver(private val homeViewModel: HomeViewModel) :
    ApiDisposableObserver<BaseResponse<VersionBean>>(homeViewModel, 4) {
    override fun onResult(t: BaseResponse<VersionBean>) {
        homeViewModel.versionBeanList.value = t.data
    }

    override fun onError(e: Throwable) {
        homeViewModel.versionBeanList.value = null
    }

}
