/*
 * Binds each log string into a row of the log list and colors it by its content.
 */
package com.garririx.qlsmanagestation.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R

class LogAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_recyclerview_log) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tvLogInfo, item)
        // Lines that contain "接收指令" get the first color, and every other line, including an empty
        // one, gets the second.
        if (item.contains("接收指令")) helper.setTextColor(R.id.tvLogInfo, Color.parseColor("#FFCF47")) else
            helper.setTextColor(R.id.tvLogInfo, Color.parseColor("#3FD0AD"))

    }
}
