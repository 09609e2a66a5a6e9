/*
 * Fires five view-model loads as async jobs on the caller's scope and suspends until all of them
 * finish. The digging-area load also receives the activity's list and adapter, and every job's
 * return value is discarded.
 */
package com.garririx.qlsmanagestation.ui.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Starts all downloads in parallel, then waits for each one in turn.
internal suspend fun downloadAll(
    activity: MainActivity,
    scope: CoroutineScope
){
    val patrolTemplate = scope.async {
        activity.vm.getAllPatrolTemplate(activity.baseContext)
    }
    val diggingArea = scope.async {
        activity.vm.showDiggingArea(
            "http://mapserver.example:9080/gis//GEO_MINEDETANDCOL2021/MapServer",
            activity.baseContext,
            activity.diggingList,
            activity.diggingAdapter
        )
    }
    val lineDownload = scope.async {
        activity.vm.showfeatureMapLayout(
            "http://mapserver.example:9080/gis//GEO_PATROLLINE/FeatureServer/0",
            activity.baseContext
        )
    }

    val areaDownload = scope.async {
        activity.vm.showManageArea(
            "http://mapserver.example:9080/gis//GEO_MANAGEAREA/FeatureServer/0",
            activity.baseContext
        )
    }

    val memberDownload = scope.async {
        activity.vm.getStationMember(activity.baseContext)
    }
    // Each await rethrows its job's exception, so a failure ends this function before the later
    // awaits run.
    diggingArea.await()
    lineDownload.await()
    areaDownload.await()
    memberDownload.await()
    patrolTemplate.await()
}
