/*
 * Loads the discovery points saved for a patrol record, using the record's id converted to a
 * string as the mission id, and passes back the helper's nullable result unchanged.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.model.db.DiscoveryPointDbHelp
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointModel
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean

fun MainPatrolViewModel.queryDiscoveryPointsByMission(lastNotEndTraceData: TraceRouteDataBean): MutableList<DiscoverypointModel>? {
    return DiscoveryPointDbHelp.queryByMissionId(
        App.instance.applicationContext,
        lastNotEndTraceData.id.toString()
    )
}
