/*
 * Renders TaskDetailBean rows as an urgency badge, prefixed start and end times, a title, content
 * and a state label. The badge text comes from urgencyDegree, and two when blocks in convert pick
 * its background and text color from the same code. The state label comes from taskStates and is
 * colored separately from the same state code. Both mapping functions send every code past the
 * listed ones into their last label.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.TaskDetailBean

class TaskAdapter : BaseQuickAdapter<TaskDetailBean, BaseViewHolder>(R.layout.item_task_finish_layout) {
    private var isReceiverTask = false

    fun changeType(type: Boolean) {
        isReceiverTask = type
    }

    override fun convert(helper: BaseViewHolder?, item: TaskDetailBean?) {
        if (item != null && helper != null) {
             // The badge text, background and color each switch on urgencyDegree with the same
             // split: 0, 1, and everything else. A new code has to be added to all three of them
             // and to urgencyDegree() to stay consistent.
             helper.setText(R.id.urgencyDegree, urgencyDegree(item.urgencyDegree))
                 .setBackgroundRes(R.id.urgencyDegree, when(item.urgencyDegree){
                     0-> R.drawable.task_degree_dot_bg_ordinary
                     1-> R.drawable.task_degree_dot_bg_urgent
                     else -> R.drawable.task_degree_dot_bg_extra_urgent
                 })
                .setTextColor(R.id.urgencyDegree, when (item.urgencyDegree) {
                    0 ->mContext.resources.getColor(R.color.app_color_blue)
                    1 ->mContext.resources.getColor(R.color.radiusImageView_border_color)
                    else ->  mContext.resources.getColor(R.color.app_color_theme_1)
                
                })
                
                .setText(R.id.startTime, "下达时间："+item.startTime)
                .setText(R.id.taskTitle, item.taskTitle)
                .setText(R.id.taskContent, item.taskContent)
                .setText(R.id.endData,  "截止时间："+item.endTime)
                .setText(R.id.taskContent, item.taskContent)
                .setText(R.id.state, taskStates(item.taskState))
                .setTextColor(R.id.state, when (item.taskState) {
                    // Only state 1 (in progress) uses the content_text color, and every other
                    // state uses colorPrimary.
                    1 ->mContext.resources.getColor(R.color.content_text)
                    else ->  mContext.resources.getColor(R.color.colorPrimary)
                })

        }
    }

    /**
     * Example: 0 gives "not received", 1 gives "in progress", and 2 or any other value, negatives
     * included, gives "completed".
     */
    fun taskStates(type: Int): String {
        return when (type) {
            0 -> "未接收"
            1 -> "进行中"
            else -> {
                "已完成"
            }
        }
    }

    /**
     * Example: 0 gives "ordinary", 1 gives "urgent", and any other value gives "extra urgent".
     * This matches the fallback drawable and color that convert picks for the same codes.
     */
    fun urgencyDegree(type: Int): String {
        return when (type) {
            0 -> "普通"
            1 -> "紧急"
            else -> {
                "特急"
            }
        }
    }

}
