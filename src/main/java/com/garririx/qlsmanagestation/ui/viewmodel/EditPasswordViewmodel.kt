/*
 * Exposes a commit call for a password and a commitFlag LiveData whose type admits null as well as
 * true and false.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel

class EditPasswordViewmodel(httpModel: HttpModel, dbModel: DbModel) :
    BaseViewModel(httpModel, dbModel) {
    fun commit(password:String){
    }
    var commitFlag=MediatorLiveData<Boolean?>()
}
