/*
 * Binds BtnMsgState items to text tabs, showing each title; checked items get the primary color
 * and the selected background, and all others get black text and the unselected background. The
 * adapter only reads checked and never changes it, so after a selection changes the list must be
 * updated and redrawn for the highlight to move.
 */
package com.garririx.qlsmanagestation.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.BtnMsgState

class BtnAdapter(data: List<BtnMsgState?>) :
    BaseQuickAdapter<BtnMsgState?, BaseViewHolder?>(R.layout.item_btn_msg_state, data)
{
    override fun convert(helper: BaseViewHolder?, item: BtnMsgState?) {
        item?.let {
            val btn = helper?.getView<TextView>(R.id.rbCheckMsgState)
            btn?.text = item.title
            helper?.setText(R.id.rbCheckMsgState, item.title)
            when {
                item.checked -> {
                    btn?.setTextColor(mContext.resources.getColor(R.color.colorPrimary))
                    btn?.setBackgroundResource(R.drawable.bg_text_selected)
                }
                else -> {
                    btn?.setTextColor(mContext.resources.getColor(R.color.black))
                    btn?.setBackgroundResource(R.drawable.bg_text_un_selected)
                }
            }
        }
    }
}
