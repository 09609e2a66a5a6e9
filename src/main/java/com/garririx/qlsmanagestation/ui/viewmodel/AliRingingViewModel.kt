/*
 * Holds a ViewModel that exposes a hang-off status as MediatorLiveData and a hangOff call taking a
 * protector id.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel

open class AliRingingViewModel(httpModel: HttpModel, dbModel: DbModel) :
    BaseViewModel(httpModel, dbModel) {
    /**
     * Declared open so a subclass can override the status holder.
     */
    open var hangOffStatus = MediatorLiveData<String>()
    fun hangOff(protectorId: Long) {
    }
}
