/*
 * Shows each non-null string as a name in the item_member row with that row's checkbox hidden; a
 * null item or holder leaves the row unbound.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R

class ApplyAttachmentAdapter : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.item_member) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.let {
            item?:return
            helper.setText(R.id.tvProtectorName, item)
            helper.setVisible(R.id.cbCheckSingle, false)
        }
    }
}
