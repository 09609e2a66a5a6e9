/*
 * Shows each ProtectorBean nickname in the item_rv_detail_station row, the same row and text view
 * that DetailManagesiteAdapter uses for site names.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.ProtectorBean

class DetailProtectorAdapter: BaseQuickAdapter<ProtectorBean?, BaseViewHolder?>(R.layout.item_rv_detail_station) {
    override fun convert(helper: BaseViewHolder?, item: ProtectorBean?) {
        helper?.let {
            item?:return
            helper.setText(R.id.ty_detail_station_name,item.nickname)
        }
    }

}
