/*
 * Loads all exception tasks from the HTTP model and publishes them in allTaskList for the report
 * screen. The request is wrapped by subWithT and run through excute. Success posts the returned
 * list and failure posts null, so observers must treat null as a failed load.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.bean.ExceptionTaskListBean

class ExceptionReportViewmodel(
    httpModel: HttpModel,
    dbModel: DbModel
) : BaseViewModel(httpModel, dbModel) {
    fun findAllTask() {
        excute(subWithT(mHttpModel.findAllTask(),
            object : ApiDisposableObserver<BaseResponse<List<ExceptionTaskListBean>>>(this, 22) {
                override fun onResult(t: BaseResponse<List<ExceptionTaskListBean>>) {
                    allTaskList.value = t.data
                }

                override fun onError(e: Throwable) {
                    // super.onError is not called here, so the null value is the only failure
                    // signal this observer gives.
                    allTaskList.value = null
                }
            }))
    }

    var allTaskList = MediatorLiveData<List<ExceptionTaskListBean>>()
}
