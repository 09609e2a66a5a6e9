/*
 * Each invocation returns a separate MutableLiveData of Boolean with no value.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MutableLiveData

internal object LoginAgainFactory : () -> MutableLiveData<Boolean>{
    override fun invoke() = MutableLiveData<Boolean>()
}
