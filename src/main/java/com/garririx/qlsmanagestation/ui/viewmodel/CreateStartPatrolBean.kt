/*
 * Builds the record for a newly started patrol from the protector list, the route and the
 * formatted mStartTime, inserts it into the trace-route table, and returns it.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.SharedUtil

fun MainPatrolViewModel.createStartPatrolBean(
    protectorListId: String,
    protectorListName: String,
    currentRoutId: String,
    currentRouteName: String
):TraceRouteDataBean{
    val bean = TraceRouteDataBean(
        protectorListId,
        protectorListName,
        currentRoutId,
        currentRouteName,
        "0",
        DateUtil.formatAccurateMinute(this.mStartTime),
        ""
    )
    // The row id returned by the insert becomes currentTraceId and is also saved under
    // "sp_trace_id"; stopPatrolFinish later resets the field to 0.
    currentTraceId = TraceRouteDateDbHelp.insertDate(
        App.instance.applicationContext,
        bean
    )
    SharedUtil.save("sp_trace_id", currentTraceId)

    return bean
}
