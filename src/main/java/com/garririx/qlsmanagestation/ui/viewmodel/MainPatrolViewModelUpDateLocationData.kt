/*
 * Handles one location fix during a patrol. It drops missing or implausible fixes, reports the fix
 * to the server while a patrol record exists, then updates the distance and duration counters held
 * on MainPatrolViewModel. The first accepted fix only sets the baseline point and time. A later
 * fix that repeats the previous coordinates only refreshes and saves the record. A fix whose
 * distance lies within MIN_DISTANSE..MAX_DRIFT_DISTANSE extends the trace and adds valid distance
 * before saving; other distances are not counted.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.model.api.ResponseFunction
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * bdLocation supplies the coordinates used for the change and distance checks, while wgs84Point is
 * reported, tested against the fence and passed to the map; a null bdLocation ends the call with
 * no change.
 */
internal suspend fun MainPatrolViewModel.upDateLocationData(bdLocation: BDLocation?, wgs84Point: Point) {
    val location: BDLocation = bdLocation ?: return
    // Rejects a fix with a zero coordinate, a latitude of Double.MIN_VALUE, or equal latitude and
    // longitude; such a fix is neither reported nor used as a baseline.
    if (location.latitude == 0.0 || location.longitude == 0.0
        || location.latitude == Double.MIN_VALUE
        || location.latitude == location.longitude
    ) {
        return
    }
    // Each fix of a patrol is reported as the user's real-time position.
    mCurPatrolBean?.let {
        // The point goes up as JSON plus its x and y as strings, and the callback ignores the
        // reply.
        excute(subWithT(mHttpModel.updataLocation(ManageStation.getUserId().toString(), wgs84Point.toJson(),
            wgs84Point.x.toString(), wgs84Point.y.toString()), object : ResponseFunction<String>() {
            override fun callBack(t: String?) {
            }
        }))
    }
    // First fix since mLastLatLng was cleared: nothing is counted for it.
    if (mLastLatLng == null) {
        //如果是第一次定位
        mLastLocTime = System.currentTimeMillis()
        mLastLatLng = LatLng(location.latitude, location.longitude)
    } else { //如果不是第一次定位
        mCurrentLocTime = System.currentTimeMillis()
        //当前位置坐标
        val currentLatLng = LatLng(location.latitude, location.longitude)
        //计算有效时长
        if (fenceGeometry != null) {
            //如果在范围内
            if (GeometryEngine.contains(fenceGeometry, wgs84Point)) {
                // The whole interval since the previous fix counts when the current point is
                // inside the fence, wherever the previous fix was; fixes 3000 ms apart add 3000 to
                // mValidDuration.
                mValidDuration += (mCurrentLocTime - mLastLocTime).toDouble()
                validDurationLiveData.postValue(mValidDuration)
            }
        }

        // 和上一次定位点坐标一样
        if (mLastLatLng!!.latitude == currentLatLng.latitude
            && mLastLatLng!!.longitude == currentLatLng.longitude
        ) {
            withContext(Dispatchers.IO) {
                mCurPatrolBean?.let { curBean ->
                    curBean.weather = ""
                    // Altitude keeps the highest reading: Double.MIN_VALUE gives "0.0", an empty
                    // stored value takes the reading, otherwise the larger wins; stored "35.2"
                    // with reading 30.0 keeps "35.2".
                    curBean.altitude =
                        if (location.altitude == Double.MIN_VALUE) {
                            "0.0"
                        } else {
                            if (curBean.altitude.isNullOrEmpty()) {
                                location.altitude.toString()
                            } else {
                                if (location.altitude > curBean.altitude.toDouble()) {
                                    location.altitude.toString()
                                } else {
                                    curBean.altitude
                                }
                            }
                        }
                    curBean.placeName = ""
                    curBean.remark = ""
                    curBean.endTime =
                        DateUtil.formatAccurateMinute(mCurrentLocTime)
                    curBean.validDistance = mValidDistance
                    curBean.validTime = mValidDuration
                    // Without a value in durationLiveData the text falls back to a fixed zero
                    // string.
                    curBean.patrolDuration = if (durationLiveData.value == null) "0分钟" else DateUtil.timeFormatter(durationLiveData.value!!.toInt())
                    // This branch stores gpsList here, whereas the moving branch clears
                    // gpsCollection and stores the map trace in pointCollection.
                    curBean.gpsCollection = GsonUtil.toJsonStr(gpsList)
                }
                // The save runs inside withContext(Dispatchers.IO), so the write is off the
                // caller's dispatcher.
                TraceRouteDateDbHelp.saveData(
                    App.instance.applicationContext,
                    mCurPatrolBean
                )
            }

            mLastLatLng = currentLatLng
            mLastLocTime = mCurrentLocTime
            return
        }


        // Fixes outside the range are not drawn or counted, but they still become the new baseline
        // below.
        var distance = DistanceUtil.getDistance(mLastLatLng, currentLatLng)
        //上一次定位点与当前定位点距离满足条件则将当前定位点进行插值
        if (distance in MIN_DISTANSE..MAX_DRIFT_DISTANSE) {
            mArcgisMapUtil?.let {
                // startPatrol runs before the trace length is read on the next lines.
                it.startPatrol(wgs84Point, true)
            }
            withContext(Dispatchers.IO) {

                // The total comes from the length of the trace polyline, not from a sum of per-fix
                // distances.
                val totalDistance: Double =
                    abs(CoordinateConvert.lengthPolyline(mArcgisMapUtil?.getCurrentPatrolDistance()))

                if (fenceGeometry != null) {
                    //如果在范围内
                    if (GeometryEngine.contains(fenceGeometry, wgs84Point)) {
                        // Per-fix distance is capped at the trace length, because the two are
                        // measured differently; 120.0 + 15.0 against a 130.0 trace gives 130.0.
                        mValidDistance += distance
                        mValidDistance =
                            if (mValidDistance > totalDistance) totalDistance else mValidDistance
                        validDistanceLiveData.postValue(mValidDistance)
                        Logger.e("范围内")
                    } else {
                        Logger.e("范围外")
                    }
                }

                // postValue is used because this runs on the IO dispatcher.
                distanceLiveData.postValue(totalDistance)
                mCurPatrolBean?.let { curBean ->
                    curBean.weather = ""
                    curBean.altitude =
                        if (location.altitude == Double.MIN_VALUE) {
                            "0.0"
                        } else {
                            if (curBean.altitude.isNullOrEmpty()) {
                                location.altitude.toString()
                            } else {
                                if (location.altitude > curBean.altitude.toDouble()
                                ) {
                                    location.altitude.toString()
                                } else {
                                    curBean.altitude
                                }
                            }
                        }
                    curBean.placeName = ""
                    curBean.remark = ""
                    curBean.endTime =
                        DateUtil.formatAccurateMinute(mCurrentLocTime)
                    curBean.validDistance = mValidDistance
                    curBean.validTime = mValidDuration
                    // Truncated to whole units: 130.9 is stored as "130".
                    curBean.patrolDistance = totalDistance.toInt().toString()
                    curBean.patrolDuration =
                        if (durationLiveData.value == null) "0分钟" else DateUtil.timeFormatter(
                            durationLiveData.value!!.toInt()
                        )
                    curBean.gpsCollection = ""
                    curBean.pointCollection = mArcgisMapUtil?.getCurTraceJson()
                }
                TraceRouteDateDbHelp.saveData(
                    App.instance.applicationContext,
                    mCurPatrolBean
                )

            }
        }
        //更新上一次定位点与定位时间
        mLastLatLng = currentLatLng
        mLastLocTime = mCurrentLocTime

    }
}
