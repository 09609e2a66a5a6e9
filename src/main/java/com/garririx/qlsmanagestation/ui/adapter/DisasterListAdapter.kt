/*
 * Binds each Disaster to a row, with detailplacebyweb in the address view and receivetime in the
 * time view; a null item or holder leaves the row unbound.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.Disaster

class DisasterListAdapter : BaseQuickAdapter<Disaster, BaseViewHolder>(R.layout.item_disaster) {
    override fun convert(helper: BaseViewHolder?, item: Disaster?) {
        helper?.let {
            item ?: return
            helper.setText(R.id.tv_fire_addr, item.detailplacebyweb)
            helper.setText(R.id.tv_fire_time, item.receivetime)
        }
    }
}
