/*
 * Lists the records of an application detail, showing each operationTime labelled as an entry time
 * when status is 3 and as a leaving time for any other status, including unknown values.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.ApplyDetailBean

class ApplyFlowAdapter : BaseQuickAdapter<ApplyDetailBean.RecordBean?, BaseViewHolder>(R.layout.item_apply_flow) {
    override fun convert(helper: BaseViewHolder?, item: ApplyDetailBean.RecordBean?) {
        helper?.let {
            item?:return
            when {
                item.status==3 -> helper.setText(R.id.tv_apply_reg_type, "入园时间：")
                else -> helper.setText(R.id.tv_apply_reg_type, "离园时间：")
            }
            helper.setText(R.id.tv_apply_reg_time, item.operationTime)
        }
    }

}
