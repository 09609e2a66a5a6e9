/*
 * Lists ParkChooseBean names as single-choice rows. The row whose adapter position equals
 * clickPosition shows the check icon and uses the primary color, and all other rows hide the icon
 * and use black. setClickPostion moves the mark and redraws the whole list.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.ParkChooseBean

class ParkTypeChooseAdapter : BaseQuickAdapter<ParkChooseBean, BaseViewHolder>(R.layout.item_choose_park_type) {
    /**
     * Starts at 0, so the first row is marked before any click.
     */
    var clickPosition: Int = 0

    fun setClickPostion(position: Int) {
        this.clickPosition = position
        this.notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: ParkChooseBean?) {
        if (null != helper) {
            if (null != item) {
                helper.setText(R.id.tv_park_type_name, item.name)
            }
            // This is checked even when the item is null, so the mark depends only on position.
            if (helper.adapterPosition == this.clickPosition) {
                helper.setVisible(R.id.iv_park_choose, true)
                helper.setTextColor(R.id.tv_park_type_name, mContext.resources.getColor(R.color.colorPrimary))
            } else {
                helper.setVisible(R.id.iv_park_choose, false)
                helper.setTextColor(R.id.tv_park_type_name, mContext.resources.getColor(R.color.black))
            }
        }
    }
}
