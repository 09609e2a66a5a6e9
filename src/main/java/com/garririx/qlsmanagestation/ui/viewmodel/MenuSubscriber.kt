/*
 * Publishes the menu reply to MainViewmodel.menuList: the list from data on success, null on
 * failure.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.ui.bean.MenuInfoBean

class MenuSubscriber(private val model: MainViewmodel) : ApiDisposableObserver<BaseResponse<List<MenuInfoBean>>>(model, 70) {
    override fun onResult(t: BaseResponse<List<MenuInfoBean>>) {
        model.menuList.value = t.data
    }

    /**
     * super.onError is not called; observers get null and no other error handling runs.
     */
    override fun onError(e: Throwable) {
        model.menuList.value = null
    }
}
