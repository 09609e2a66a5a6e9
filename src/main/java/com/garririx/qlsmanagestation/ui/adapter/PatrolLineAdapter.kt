/*
 * Binds patrol route names and marks one row as selected.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.TrackSample

/**
 * 巡护路线Adapter
 */
class PatrolLineAdapter : BaseQuickAdapter<TrackSample, BaseViewHolder>(R.layout.item_recycleview_line) {

    /**
     * Holds the position of the marked row. It starts at 0, so the first row is marked before any
     * tap.
     */
    var clickPosition = 0

    override fun convert(helper: BaseViewHolder?, item: TrackSample?) {
        if (helper == null) return

        item?.let {
            helper.setText(R.id.tvPatrolLine, it.name)
        }

        // This runs even when item is null, so the marker is refreshed on every recycled row.
        if (helper.adapterPosition == clickPosition) {//显示选中标记
            helper.setVisible(R.id.ivTrackSelected, true)
        } else {
            helper.setVisible(R.id.ivTrackSelected, false)
        }
    }

    /**
     * Rebinds every row so the old mark clears and the new one appears.
     */
    fun setClickPostion(position: Int) {
        clickPosition = position
        notifyDataSetChanged()
    }

}
