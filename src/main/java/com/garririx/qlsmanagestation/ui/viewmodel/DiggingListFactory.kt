/*
 * A function object that creates a fresh MutableLiveData for lists of DiggingBean, with no value,
 * on every invocation.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.garririx.qlsmanagestation.ui.bean.DiggingBean

internal object DiggingListFactory : () -> MutableLiveData<List<DiggingBean>> {
    override fun invoke() = MutableLiveData<List<DiggingBean>>()
}
