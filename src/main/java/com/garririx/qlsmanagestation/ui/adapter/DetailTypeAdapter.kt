/*
 * Lists report types from OnlineDiscoveryBean records, one row per item showing rptTypeName and
 * rptCount as text; a null item or holder leaves the row unbound.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.OnlineDiscoveryBean

class DetailTypeAdapter: BaseQuickAdapter<OnlineDiscoveryBean?, BaseViewHolder?>(R.layout.item_rv_detail_type) {
    override fun convert(helper: BaseViewHolder?, item: OnlineDiscoveryBean?) {
        helper?.let {
            item?:return
            helper.setText(R.id.ty_detail_type_name,item.rptTypeName)
            helper.setText(R.id.ty_detail_type_count,"${item.rptCount}")
        }
    }
}
