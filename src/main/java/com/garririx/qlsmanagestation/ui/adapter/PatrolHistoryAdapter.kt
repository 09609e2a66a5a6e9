/*
 * Binds patrol track history rows into the same layout that the patrol task list uses.
 */
package com.garririx.qlsmanagestation.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.PatrolTrackList2
import com.garririx.qlsmanagestation.util.DateUtil

class PatrolHistoryAdapter : BaseQuickAdapter<PatrolTrackList2, BaseViewHolder>(R.layout.item_recycleview_patrol_task) {

    override fun convert(helper: BaseViewHolder?, item: PatrolTrackList2?) {

        if (helper == null || item == null) return
        helper.setText(R.id.tvPatrolTaskName, item.trackName)
        helper.setText(R.id.tvPatrolStartTime, item.startTime)
        helper.setText(R.id.tvPatrolEndTime, item.endTime)
        // Shows the distance's string form directly followed by the localized metre unit.
        helper.setText(R.id.tvPatrolDistance, item.distance.toString() + "${mContext.getString(R.string.string_metre)}")
        // duration is truncated to Int before DateUtil.timeFormatter turns it into display text
        // using the application instance.
        helper.setText(R.id.tvPatrolDuration, "${DateUtil.timeFormatter(item.duration.toInt(), App.instance)}")
        // Every history row is shown as synced in black, and no field of the item affects this.
        val status = mContext.getString(R.string.patrollist_sync)
        helper.setText(R.id.tvPatrolTrackStatus, status)
        helper.setTextColor(R.id.tvPatrolTrackStatus, Color.BLACK)
    }

}
