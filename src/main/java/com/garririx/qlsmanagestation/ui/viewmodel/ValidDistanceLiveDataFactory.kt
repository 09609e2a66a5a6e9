/*
 * Each invoke returns a new, empty MutableLiveData<Double>, usable as a factory function.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MutableLiveData

object ValidDistanceLiveDataFactory : () -> MutableLiveData<Double> {
    override fun invoke(): MutableLiveData<Double> = MutableLiveData()
}
