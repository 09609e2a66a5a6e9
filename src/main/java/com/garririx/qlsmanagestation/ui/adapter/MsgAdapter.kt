/*
 * Binds Message rows with a delete checkbox tied to the item's isChecked flag, the title, the
 * release time, a priority badge and an unread marker. Priority 0 and every other priority differ
 * only in the badge color. Within each, msgPushStatus 4 grays the row and hides both markers. Any
 * other status shows either the "new" label, for a message released today, or the red dot.
 */
package com.garririx.qlsmanagestation.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.Message
import java.text.SimpleDateFormat
import java.util.Date

class MsgAdapter : BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_message) {

    override fun convert(helper: BaseViewHolder?, item: Message?) {
        if (item == null || helper == null) return
        // The listener is attached before setChecked so that on a recycled row the state change
        // lands on this item and not on the row's previous one. Checked is stored as 1 and
        // unchecked as 0.
        helper.setOnCheckedChangeListener(R.id.cbDeleteMsg) { _, isChecked -> item.isChecked = if (isChecked) 1 else 0 }
        // Passing true to setGone shows the checkbox and false removes it from layout, so the
        // checkbox appears only when isVisible is 1.
        helper.setGone(R.id.cbDeleteMsg, item.isVisible == 1)
        helper.setChecked(R.id.cbDeleteMsg, item.isChecked == 1)

        helper.setText(R.id.tv_msg_title, item.msgTitle)
        helper.setText(R.id.tv_msg_time, item.releaseTime)

        helper.setText(R.id.tv_msg_status, item.priorityStr)
        // Priority 0 gets the first badge color, and any other value takes the else branch with
        // the second color.
        if (item.priority == 0) {
            helper.setBackgroundColor(R.id.tv_msg_status, mContext.resources.getColor(R.color.color_DBAC11))
            if (item.msgPushStatus == 4) {

                helper.setVisible(R.id.tv_red_new, false)
                //status 布尔是否显示小红点
                helper.setVisible(R.id.re_dot, false)
                //已读消息标题置灰
                helper.setTextColor(R.id.tv_msg_title, Color.GRAY)
                // For a read message the gray shade replaces the priority color that was set just
                // above.
                helper.setBackgroundColor(R.id.tv_msg_status, mContext.resources.getColor(R.color.thumb_cir_bg))
            } else {
                // With a null or empty release time, the unread message shows the red dot only.
                if (item.releaseTime == null || item.releaseTime.length == 0) {
                    helper.setVisible(R.id.tv_red_new, false)
                    helper.setVisible(R.id.re_dot, true)
                } else {
                    //当前时间戳
                    val date = Date(System.currentTimeMillis())
                    // releaseTime must follow the year-month-day hour:minute:second pattern. Text
                    // that does not parse makes parse throw, and the exception escapes convert.
                    val date1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.releaseTime)
                    // Day of month, month and year are compared in the default time zone. A
                    // message released earlier today shows "new", and one from any other day, even
                    // a future one, shows the red dot.
                    if (date.date == date1.date && date.month == date1.month && date.year == date1.year) {
                        //今天发布的消息只显示“最新”，不显示小红点
                        helper.setVisible(R.id.tv_red_new, true)
                        helper.setVisible(R.id.re_dot, false)
                    } else {
                        helper.setVisible(R.id.tv_red_new, false)
                        helper.setVisible(R.id.re_dot, true)
                    }
                }
                //未读消息标题为黑色
                helper.setTextColor(R.id.tv_msg_title, Color.BLACK)
            }
        } else {
            // This branch mirrors the priority-0 branch step for step, and only the badge color
            // differs.
            helper.setBackgroundColor(R.id.tv_msg_status, mContext.resources.getColor(R.color.color_DB4E11))
            if (item.msgPushStatus == 4) {
                helper.setVisible(R.id.tv_red_new, false)
                helper.setVisible(R.id.re_dot, false)
                helper.setTextColor(R.id.tv_msg_title, Color.GRAY)
                helper.setBackgroundColor(R.id.tv_msg_status, mContext.resources.getColor(R.color.thumb_cir_bg))
            } else {
                if (item.releaseTime == null || item.releaseTime.length == 0) {
                    helper.setVisible(R.id.tv_red_new, false)
                    helper.setVisible(R.id.re_dot, true)
                } else {
                    //当前时间戳
                    val date = Date(System.currentTimeMillis())
                    val date1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.releaseTime)
                    if (date.date == date1.date && date.month == date1.month && date.year == date1.year) {
                        //今天发布的消息只显示“最新”，不显示小红点
                        helper.setVisible(R.id.tv_red_new, true)
                        helper.setVisible(R.id.re_dot, false)
                    } else {
                        helper.setVisible(R.id.tv_red_new, false)
                        helper.setVisible(R.id.re_dot, true)
                    }

                }
                helper.setTextColor(R.id.tv_msg_title, Color.BLACK)
            }
        }
    }

}
