/*
 * Observer for a patrol-track upload that records the outcome in the view model's
 * upLoadPatrolTrack value and saves the track locally in both cases. On success the track's
 * isupdate is set to "1" before saving. On failure the base error handling runs first, and the
 * track is then saved with its flag unchanged.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context

import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean

/**
 * 实时上传巡视轨迹的监听事件
 */
class UpLoadPatrolTrackObserver(private val viewmodel: MainViewmodel, private val traceRouteData: TraceRouteDataBean, private val context: Context) : ApiDisposableObserver<BaseResponse<String>>(viewmodel,53) {
    override fun onResult(t: BaseResponse<String>) {
        viewmodel.upLoadPatrolTrack.value = true

        didLoadPatrolTrack(traceRouteData, context)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        viewmodel.upLoadPatrolTrack.value = false

        TraceRouteDateDbHelp.saveData(context, traceRouteData)
    }

    private fun didLoadPatrolTrack(traceRouteData: TraceRouteDataBean, context: Context) {
        traceRouteData.isupdate = "1"
        TraceRouteDateDbHelp.saveData(context, traceRouteData)
    }
}
