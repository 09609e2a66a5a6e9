/*
 * Binds application records into item_garden_apply rows. Each row gets a tag whose text depends on
 * type, the reason message as its title, the creation time, and the activity area after a fixed
 * label.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.IntoApplyBean

class GardenApplyAdapter :
    BaseQuickAdapter<IntoApplyBean.RecordsBean, BaseViewHolder>(R.layout.item_garden_apply) {
    override fun convert(helper: BaseViewHolder?, item: IntoApplyBean.RecordsBean?) {
        if (helper == null || item == null) return
        // Only type 0 gets the 单位申请 text; every other value, including unexpected ones, gets 社会组织.
        if (item.type == 0) {
            helper.setText(R.id.tv_tag, "单位申请")
            helper.setBackgroundColor(R.id.tv_tag, App.instance.resources.getColor(R.color.color_3EDAAB))
        }else{
            helper.setText(R.id.tv_tag, "社会组织")
            helper.setBackgroundColor(R.id.tv_tag, App.instance.resources.getColor(R.color.color_3EDAAB))
        }
        helper.setText(R.id.tv_apply_title,item.reasonMsg)
        helper.setText(R.id.tv_apply_date,item.createTime)
        // The area is joined to the label by string concatenation, so a null activityAreaMsg
        // appears as the word null after the label.
        helper.setText(R.id.tv_apply_area,"活动区域："+item.activityAreaMsg)
    }
}
