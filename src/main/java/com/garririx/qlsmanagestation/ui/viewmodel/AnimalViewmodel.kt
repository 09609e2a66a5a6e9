/*
 * Fetches the components for one id from the HTTP model, saves each one locally through
 * ComponentDbHelp tagged with that id, then publishes the list. The request is wrapped by subWithT
 * and handed to excute. Success writes the list into allComponent and failure writes null, so
 * observers must handle a null value.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.model.db.ComponentDbHelp
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.bean.Component

class AnimalViewmodel(httpModel: HttpModel, dbModel: DbModel) :
    BaseViewModel(httpModel, dbModel) {
    fun getAllComponetById(id:String,context: Context) {
        excute(subWithT(mHttpModel.findComponentById(id),
            object : ApiDisposableObserver<BaseResponse<List<Component>>>(this, 22) {
                override fun onResult(t: BaseResponse<List<Component>>) {
                    // Each bean gets the requested id before insertion, so stored rows can be
                    // matched to the id they were fetched for.
                    for (bean in t.data){
                        bean.iconId=id
                        ComponentDbHelp.insertDate(context,bean)
                    }
                    // Published only after every insert in the loop has run.
                    allComponent.value = t.data
                }

                override fun onError(e: Throwable) {
                    allComponent.value = null
                }
            }))
    }

    var allComponent = MediatorLiveData<List<Component>>()
}
