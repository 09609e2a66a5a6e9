/*
 * Keeps one observable string, brand, that setBrand fills and screens can observe.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel

open class SystemPermissionViewModel(httpModel: HttpModel, dbModel: DbModel) :
    BaseViewModel(httpModel, dbModel) {
    var brand: MediatorLiveData<String> = MediatorLiveData<String>()

    fun setBrand(phone: String) {
        // postValue may be called from any thread. If several posts land before the main thread
        // runs, observers see only the last one.
        brand.postValue(phone)
    }
}
