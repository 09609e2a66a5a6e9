/*
 * Plain ViewModel that shares location fixes and patrol route data between observers through two
 * MutableLiveData fields.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.location.BDLocation
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean

class EventViewModel : ViewModel() {
    val locationEvent = MutableLiveData<BDLocation>()
    val patrolEvent = MutableLiveData<TraceRouteDataBean>()
}
