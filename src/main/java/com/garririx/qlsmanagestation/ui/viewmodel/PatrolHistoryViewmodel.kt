/*
 * Fetches the discoveries recorded for one patrol and publishes them through a single LiveData
 * field. getAllDiscovery sends the request through mHttpModel. Its observer writes the returned
 * list on success or null on failure, so observers must handle null.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.bean.OnlineDiscoveryBean

class PatrolHistoryViewmodel(httpModel: HttpModel,dbModel: DbModel): BaseViewModel(httpModel,dbModel) {

    var discoveryBeanList: MediatorLiveData<List<OnlineDiscoveryBean>> =
        MediatorLiveData<List<OnlineDiscoveryBean>>()

    fun getAllDiscovery(id:String){
        excute(mHttpModel.getDiscoveryByPatrolId(id).subWithT(object : ApiDisposableObserver<BaseResponse<List<OnlineDiscoveryBean>>>(this, 70){
            override fun onResult(t: BaseResponse<List<OnlineDiscoveryBean>>) {
                discoveryBeanList.value = t.data
            }

            // Each call overwrites the field, so a failure after an earlier success replaces the
            // shown list with null.
            override fun onError(e: Throwable) {
                discoveryBeanList.value = null
            }
        }))
    }
}
