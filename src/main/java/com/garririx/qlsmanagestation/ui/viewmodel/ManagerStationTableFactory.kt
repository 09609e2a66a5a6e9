package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.esri.arcgisruntime.data.GeodatabaseFeatureTable

/**
 * Each call returns a new holder that stays empty until a table is posted.
 */
internal object ManagerStationTableFactory : () -> MutableLiveData<GeodatabaseFeatureTable> {
    override fun invoke() = MutableLiveData<GeodatabaseFeatureTable>()
}
