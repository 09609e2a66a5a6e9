/*
 * Binds patrol tracks for the evaluation list. Each row shows the route name, the user name and
 * either a placeholder or the recorded evaluation.
 */
package com.garririx.qlsmanagestation.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.PatrolTrackList2

class PatrolUnEvAdapter : BaseQuickAdapter<PatrolTrackList2, BaseViewHolder>(R.layout.item_patrol_unevaluate) {

    override fun convert(helper: BaseViewHolder?, item: PatrolTrackList2?) {
        if (helper == null || item == null) return
        helper.setText(R.id.tv_evaluate_route_name, item.trackName)
        helper.setText(R.id.tv_evaluate_username, item.username)
        helper.setText(R.id.tv_evaluate_username, item.username)

        // evaluate 0 fills both the status and the message with "未评价" in red. Any other value
        // shows evaluateMsg and suggest, with the status in black.
        if (item.evaluate == 0) {
            helper.setText(R.id.tv_evaluate_status,"未评价")
            helper.setText(R.id.tv_evaluate_msg,"未评价")
            helper.setTextColor(R.id.tv_evaluate_status, Color.RED)
        } else {
            helper.setText(R.id.tv_evaluate_status, item.evaluateMsg)
            helper.setText(R.id.tv_evaluate_msg, item.suggest)
            helper.setTextColor(R.id.tv_evaluate_status, Color.BLACK)
        }
    }

}
