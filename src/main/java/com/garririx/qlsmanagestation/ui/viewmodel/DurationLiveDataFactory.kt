/*
 * Creates a new MutableLiveData of Int, initially holding no value.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MutableLiveData

internal object DurationLiveDataFactory : () -> MutableLiveData<Int>{
    override fun invoke() = MutableLiveData<Int>()
}
