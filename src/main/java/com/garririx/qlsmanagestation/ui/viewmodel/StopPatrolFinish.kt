/*
 * Ends the current patrol by marking the end point on the map and filling in the in-memory patrol
 * record. The record gets the end-of-patrol details, distance, speed and duration, and is then
 * saved. Afterwards the patrol state is cleared on the view model and in shared preferences, and
 * the status is refreshed. The record is written only when the map helper exists, but the reset
 * always runs.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.bus.event.EndPatrolEvent
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.SharedUtil
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

fun MainPatrolViewModel.stopPatrolFinish(event: EndPatrolEvent, context: Context) {
    val arcgisMapUtil = this.mArcgisMapUtil
    if (arcgisMapUtil != null) {
        // Point takes x first, so wgsLatLng[1] is used as the longitude and wgsLatLng[0] as the
        // latitude.
        val wgsLatLng = CoordinateConvert.gcj2WGSExactly(ManageStation.latitude, ManageStation.longitude)
        val graphic = arcgisMapUtil.drawEndPatrol(
            GeometryEngine.project(
                Point(wgsLatLng[1], wgsLatLng[0]), SpatialReferences.getWgs84()
            ) as Point
        )
        val applicationContext = App.instance.applicationContext
        val curPatrolBean = this.mCurPatrolBean
        if (curPatrolBean != null) {
            curPatrolBean.weather = event.weather
            curPatrolBean.remark = event.patrolRemark
            curPatrolBean.endTime = event.endTime
            curPatrolBean.placeName = event.trackName
            // This holds the parsed startTime, so the duration below is the number of whole
            // minutes from the start until now.
            val endTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(curPatrolBean.startTime)
            val curData = Date(System.currentTimeMillis())
            // 巡查时长（分钟）
            val timeDuration: Int = ((curData.time - endTime.time) / (1000 * 60)).toInt()
            val currentPatrolDistance: Polyline? = arcgisMapUtil.getCurrentPatrolDistance()
            if (currentPatrolDistance != null) {
                // The length is taken as an absolute value and truncated to a whole number before
                // it is stored as text.
                val distance: Int = abs(CoordinateConvert.lengthPolyline(currentPatrolDistance)).toInt()
                curPatrolBean.patrolDistance = distance.toString()
                // This is integer division, so 1250 over 20 minutes gives 62. The zero checks
                // avoid dividing by zero and leave the speed unset for patrols shorter than one
                // minute.
                if (distance != 0 && timeDuration != 0) {
                    curPatrolBean.speed = "${(distance / timeDuration)}米/分钟"
                }
            }
            curPatrolBean.patrolDuration = DateUtil.timeFormatter(timeDuration, context)
            curPatrolBean.pointCollection = graphic
        }
        TraceRouteDateDbHelp.saveData(applicationContext, curPatrolBean)
    }

    // The timers, counters, GPS points and current record are reset so that the next patrol starts
    // from an empty state.
    this.durationSubscribe?.dispose()
    this.durationSubscribe = null
    currentTraceId = 0
    this.mLastLocTime = 0
    this.mCurrentLocTime = 0
    mValidDistance = 0.0
    mValidDuration = 0.0
    gpsList.clear()
    this.mCurPatrolBean = null
    this.mLastLatLng = null
    ManageStation.isPatrol = false
    this.mArcgisMapUtil?.trackClear()
    SharedUtil.save("is_patrol", false)
    this.upDateStatus()
}
