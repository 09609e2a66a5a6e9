/*
 * Shows each monitoring record as a row holding the camera ID, the area and the since time, each
 * written straight into its TextView.
 */
package com.garririx.qlsmanagestation.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.XueBaoEntity

class HistoryMonitorAdapter :
    BaseQuickAdapter<XueBaoEntity, BaseViewHolder>(R.layout.item_history_monitor) {
    override fun convert(helper: BaseViewHolder?, item: XueBaoEntity?) {
        if (helper == null || item == null) return
        val tvNumber = helper.getView<TextView>(R.id.tv_history_number)
        // Values are assigned directly, so a null field blanks its view instead of keeping the
        // text of a previously bound record.
        tvNumber.text = item.cameraId
        val tvArea = helper.getView<TextView>(R.id.tv_history_area)
        tvArea.text = item.area
        val tvTime = helper.getView<TextView>(R.id.tv_history_time)
        tvTime.text = item.since
    }

}
