/*
 * Looks up the stored track sample for a patrol record by passing its routeId as the object id,
 * and returns the helper's result, which may be null.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.model.db.TrackSampleDbHelp
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import com.garririx.qlsmanagestation.ui.bean.TrackSample

fun MainPatrolViewModel.queryTrackSample(lastNotEndTraceData: TraceRouteDataBean):TrackSample?{
    return TrackSampleDbHelp.queryByObjectId(
        App.instance.applicationContext,
        lastNotEndTraceData.routeId
    )
}
