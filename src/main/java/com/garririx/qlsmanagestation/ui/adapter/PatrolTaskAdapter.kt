/*
 * Binds patrol task rows with name, start and end times, distance, duration and sync status.
 */
package com.garririx.qlsmanagestation.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import com.garririx.qlsmanagestation.util.DateUtil

class PatrolTaskAdapter : BaseQuickAdapter<TraceRouteDataBean, BaseViewHolder>(R.layout.item_recycleview_patrol_task) {

    override fun convert(helper: BaseViewHolder?, item: TraceRouteDataBean?) {
        if (helper == null || item == null) return
        helper.setText(R.id.tvPatrolTaskName, item.routeName)
        helper.setText(R.id.tvPatrolStartTime, item.startTime)
        // A route with no end time shows the current time instead, formatted by
        // DateUtil.formatAccurateMinute.
        helper.setText(R.id.tvPatrolEndTime, item.endTime
                ?: DateUtil.formatAccurateMinute(System.currentTimeMillis()))
        // A missing distance is shown as "0" followed by the metre unit.
        helper.setText(R.id.tvPatrolDistance, (item.patrolDistance
                ?: "0") + "${mContext.getString(R.string.string_metre)}")
        helper.setText(R.id.tvPatrolDuration, item.patrolDuration)
        // Only isupdate "0" counts as unsynced, and any other value, null included, is shown as
        // synced. The text and the color use the same test.
        val status = if (item.isupdate == "0") mContext.getString(R.string.patrollist_no_sync) else {
            mContext.getString(R.string.patrollist_sync)
        }
        helper.setText(R.id.tvPatrolTrackStatus, status)
        helper.setTextColor(R.id.tvPatrolTrackStatus, if (item.isupdate == "0") Color.RED else Color.BLACK)
    }

}
