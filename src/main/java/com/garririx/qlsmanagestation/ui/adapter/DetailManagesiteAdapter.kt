/*
 * Shows each ManageSite name in the item_rv_detail_station row, the same row and text view that
 * DetailProtectorAdapter uses for nicknames.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.ManageSite

class DetailManagesiteAdapter: BaseQuickAdapter<ManageSite?, BaseViewHolder?>(R.layout.item_rv_detail_station) {
    override fun convert(helper: BaseViewHolder?, item: ManageSite?) {
        helper?.let {
            item?:return
            helper.setText(R.id.ty_detail_station_name,item.name)
        }
    }

}
