/*
 * Loads the full list of patrol templates from the HTTP model into one LiveData field for the UI.
 * getAllAnimal requests findAllPatrolTemplate and hands the observable to excute. Its observer
 * stores the returned list on success and null on error.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.bean.PatrolTemplateBean

class PatrolTemplateViewmodel(httpModel: HttpModel,dbModel: DbModel): BaseViewModel(httpModel,dbModel) {

    var allPatrolTemplateList: MediatorLiveData<List<PatrolTemplateBean>> =
        MediatorLiveData<List<PatrolTemplateBean>>()

    fun getAllAnimal(){
        excute(mHttpModel.findAllPatrolTemplate().subWithT(object : ApiDisposableObserver<BaseResponse<List<PatrolTemplateBean>>>(this, 22){
            override fun onResult(t: BaseResponse<List<PatrolTemplateBean>>) {
                allPatrolTemplateList.value = t.data
            }

            // Setting null on error replaces any previously loaded template list, so observers
            // should treat null as a failed load rather than an empty one.
            override fun onError(e: Throwable) {
                allPatrolTemplateList.value = null
            }
        }))
    }
}
