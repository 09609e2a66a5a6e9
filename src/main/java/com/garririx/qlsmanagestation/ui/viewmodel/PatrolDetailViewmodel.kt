/*
 * Loads patrol-related data through the HTTP model and publishes each kind of result into its own
 * MediatorLiveData field for the UI to observe. Every method follows one pattern: build a request
 * from mHttpModel, attach an ApiDisposableObserver through subWithT, and pass the result to
 * excute. On success the observer writes the response data into the matching field. On error it
 * writes null, except evaluate, which writes the error message. Each method writes only its own
 * field, so calls can be made in any order, and observers must read a null list as a failed load.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.adapter.DiscoverPageBean
import com.garririx.qlsmanagestation.ui.bean.ManageSite
import com.garririx.qlsmanagestation.ui.bean.OnlineDiscoveryBean
import com.garririx.qlsmanagestation.ui.bean.ProtectorBean

/**
 * Both constructor models go straight to BaseViewModel, and every method here reaches the network
 * through the inherited mHttpModel.
 */
class PatrolDetailViewmodel(httpModel: HttpModel,dbModel:DbModel): BaseViewModel(httpModel,dbModel) {

    /**
     * Each field is written with .value, which LiveData allows only on the main thread, so the
     * observer callbacks must be delivered there.
     */
    var discoveryBeanList: MediatorLiveData<List<OnlineDiscoveryBean>> =
        MediatorLiveData<List<OnlineDiscoveryBean>>()
    var trackList: MediatorLiveData<String> = MediatorLiveData<String>()
    /**
     * Carries the outcome of evaluate as text: the fixed literal on success, or the exception
     * message on failure, which is itself null when the Throwable has no message.
     */
    var evaluateValue: MediatorLiveData<String> = MediatorLiveData<String>()
    var discoverTypeList: MediatorLiveData<List<OnlineDiscoveryBean>> =
        MediatorLiveData<List<OnlineDiscoveryBean>>()
    var discoverPageList:MediatorLiveData<List<OnlineDiscoveryBean>> =
        MediatorLiveData<List<OnlineDiscoveryBean>>()
    var manageSiteList:MediatorLiveData<List<ManageSite>> =
        MediatorLiveData<List<ManageSite>>()
    var protectorList:MediatorLiveData<List<ProtectorBean>> =
        MediatorLiveData<List<ProtectorBean>>()

    fun evaluate(score:Int,suggest:String,id:Int){
        excute(mHttpModel.evaluate(score,suggest,id).subWithT(object : ApiDisposableObserver<BaseResponse<String>>(this, 70){
            override fun onResult(t: BaseResponse<String>) {
                // The response body is ignored, so any successful result publishes the same
                // literal.
                evaluateValue.value = "评价成功"
            }

            override fun onError(e: Throwable) {
                evaluateValue.value = e?.message
            }
        }))
    }

    fun getAllDiscovery(id:String){
        excute(mHttpModel.getDiscoveryByPatrolId(id).subWithT(object : ApiDisposableObserver<BaseResponse<List<OnlineDiscoveryBean>>>(this, 70){
            override fun onResult(t: BaseResponse<List<OnlineDiscoveryBean>>) {
                discoveryBeanList.value = t.data
            }

            override fun onError(e: Throwable) {
                // Writing null on error replaces any list left by an earlier successful call, so
                // the UI does not keep showing stale discoveries.
                discoveryBeanList.value = null
            }
        }))
    }

    fun getPatrolTrack(id:String){
        excute(mHttpModel.getPatrolTrack(id).subWithT(object : ApiDisposableObserver<BaseResponse<String>>(this, 70){
            override fun onResult(t: BaseResponse<String>) {
                trackList.value = t.data
            }

            override fun onError(e: Throwable) {
                trackList.value = null
            }
        }))
    }

    fun getDiscoverCount(startDate:String,endDate:String){
        excute(mHttpModel.getDiscoverCount(startDate,endDate).subWithT(object : ApiDisposableObserver<BaseResponse<List<OnlineDiscoveryBean>>>(this, 70){
            override fun onResult(t: BaseResponse<List<OnlineDiscoveryBean>>) {
                discoverTypeList.value = t.data
            }

            override fun onError(e: Throwable) {
                discoverTypeList.value = null
            }
        }))
    }

    fun getDiscoverPage(userId:Int,rptType:Int,startDate:String,endDate:String,pageIndex:Int){
        // A zero userId or rptType is sent as an empty string and any other value as its decimal
        // text; for example, userId 0 and rptType 3 send "" and "3". The page size is fixed at 10,
        // so pageIndex alone selects which slice comes back.
        excute(mHttpModel.getDiscoverPage(if(userId == 0)"" else userId.toString(),if(rptType == 0)"" else rptType.toString(),startDate,endDate,pageIndex,10).subWithT(object : ApiDisposableObserver<BaseResponse<DiscoverPageBean>>(this, 70){
            override fun onResult(t: BaseResponse<DiscoverPageBean>) {
                // Only the records list of the page bean is published; any other paging fields in
                // the response are dropped here.
                discoverPageList.value = t.data.records
            }

            override fun onError(e: Throwable) {
                discoverPageList.value = null
            }
        }))
    }

    fun getManageSite(){
        excute(mHttpModel.getManageSite().subWithT(object : ApiDisposableObserver<BaseResponse<List<ManageSite>>>(this, 70){
            override fun onResult(t: BaseResponse<List<ManageSite>>) {
                manageSiteList.value = t.data
            }

            override fun onError(e: Throwable) {
                manageSiteList.value = null
            }
        }))
    }

    fun getStationMember(deptId:Int){
        excute(mHttpModel.findStationMember(deptId).subWithT(object : ApiDisposableObserver<BaseResponse<List<ProtectorBean>>>(this, 70){
            override fun onResult(t: BaseResponse<List<ProtectorBean>>) {
                protectorList.value = t.data
            }

            override fun onError(e: Throwable) {
                protectorList.value = null
            }
        }))
    }
}
