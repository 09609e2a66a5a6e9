/*
 * Renders safety record rows, each showing the record date and a status line chosen by
 * Records.status. Status 0 and status 2 get red text with the message icon hidden. Status 1 gets
 * the fill time in black and is the only case that shows the icon. Any other value gets gray text.
 */
package com.garririx.qlsmanagestation.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.Records

class SafeRecordAdapter : BaseQuickAdapter<Records, BaseViewHolder>(R.layout.item_apply_safe_flow) {
    override fun convert(helper: BaseViewHolder?, item: Records?) {
        if (null != helper && item != null) {
            // setText returns the holder itself, so tvSafeTime is the BaseViewHolder and not a
            // text view, and every chained call below acts on that same row.
            val tvSafeTime = helper.setText(R.id.tv_apply_safe_time, item.recordDate)
            when (item.status) {
                0 -> {
                    tvSafeTime.setText(R.id.tv_apply_safe_status, "缺填")
                        .setTextColor(R.id.tv_apply_safe_status, Color.RED)
                        .setVisible(R.id.iv_safe_msg, false)
                }

                1 -> {
                    // Example: a recordTime of 09:30 puts that time right after the label prefix.
                    tvSafeTime.setText(R.id.tv_apply_safe_status, "填报时间：${item.recordTime}")
                        .setTextColor(R.id.tv_apply_safe_status, Color.BLACK)
                        .setVisible(R.id.iv_safe_msg, true)
                }

                2 -> {
                    tvSafeTime.setText(R.id.tv_apply_safe_status, "未填")
                        .setTextColor(R.id.tv_apply_safe_status, Color.RED)
                        .setVisible(R.id.iv_safe_msg, false)
                }
                else -> {
                    tvSafeTime.setText(R.id.tv_apply_safe_status, "未到填报日期")
                        .setTextColor(R.id.tv_apply_safe_status, Color.GRAY)
                        .setVisible(R.id.iv_safe_msg, false)
                }
            }
        }
    }
}
