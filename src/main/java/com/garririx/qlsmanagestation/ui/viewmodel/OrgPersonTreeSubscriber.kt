/*
 * Publishes the organisation-person tree to obv_org_tree and also stores it in
 * ManageStation.treeList.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.ui.bean.ManagerTree

class OrgPersonTreeSubscriber(private val model: MainViewmodel) : ApiDisposableObserver<BaseResponse<List<ManagerTree>>>(model, 22) {
    override fun onResult(t: BaseResponse<List<ManagerTree>>) {
        model.obv_org_tree.value = t.data
        ManageStation.treeList = t.data
    }

    /**
     * treeList is not touched here, so it keeps the last tree that loaded.
     */
    override fun onError(e: Throwable) {
        model.obv_org_tree.value = null
    }
}
