/*
 * Sends the paging and filter arguments, all as strings, to HttpModel.findOwnerHandleList, wraps
 * the request with subWithT and hands it to excute. The answer comes back through one
 * MediatorLiveData.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.bean.HandleException
import com.garririx.qlsmanagestation.ui.bean.HandleExceptionList

/**
 * Pages of anomalies the user handles. callBackData gets each page's rows, or null when the
 * request fails.
 */
class HandleExceptionViewmodel(httpModel: HttpModel, dbModel: DbModel) : BaseViewModel(httpModel, dbModel) {
    /**
     * This is a var, so assigning a new instance would leave observers attached to the old one.
     */
    var callBackData = MediatorLiveData<List<HandleException>?>()

    fun findOwnerHandleList(page: String, size: String, type: String, status: String) {
        excute(subWithT(mHttpModel.findOwnerHandleList(page, size, type, status),
            object : ApiDisposableObserver<BaseResponse<HandleExceptionList>>(this, 0) {
                override fun onResult(t: BaseResponse<HandleExceptionList>) {
                    // A missing data object or a missing row list both become an empty list, so a
                    // successful response never posts null.
                    callBackData.value = t.data?.data ?: emptyList()
                }

                override fun onError(e: Throwable) {
                    // The base observer's error handling runs first, before the null is posted.
                    super.onError(e)
                    callBackData.value = null
                }
            }))
    }
}
