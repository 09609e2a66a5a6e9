/*
 * Carries end-of-patrol details as strings; endMile defaults to empty, so callers can leave it
 * out.
 */
package com.garririx.qlsmanagestation.bus.event

data class EndPatrolEvent(
    var type: Int,
    var trackName: String,
    var weather: String,
    var patrolRemark: String,
    var endTime: String,
    // 结束里程（结束页显示的巡查里程）
    var endMile: String = ""
)
