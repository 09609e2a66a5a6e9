/*
 * Pairs an integer type code with a Baidu SDK BDLocation value.
 */
package com.garririx.qlsmanagestation.bus.event

import com.baidu.location.BDLocation

data class LocationEvent(var type: Int, var location: BDLocation)
