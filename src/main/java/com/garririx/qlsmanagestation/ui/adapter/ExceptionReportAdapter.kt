/*
 * Lists exception task records and shows each one's type, content, address and upload time in an
 * item_recyclerview_exception row.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.ExceptionTaskListBean

class ExceptionReportAdapter :
    BaseQuickAdapter<ExceptionTaskListBean, BaseViewHolder>(R.layout.item_recyclerview_exception) {
    override fun convert(helper: BaseViewHolder?, item: ExceptionTaskListBean?) {
        if (helper == null || item == null) return
        // Fields are filled only when status is the string "1". For any other status, the fields
        // are cleared.
        if(item.status == "1") {
            helper.setText(R.id.tvExceptionType, item.type)
            helper.setText(R.id.tvExceptionContent, item.content)
            helper.setText(R.id.tvExceptionAddress, item.address)
            helper.setText(R.id.tvExceptionUploadTime, item.uploadTime)
        } else {
            // Clearing each field matters because row holders are reused: without it, a record
            // with another status would show text left over from an earlier record.
            helper.setText(R.id.tvExceptionType, "")
            helper.setText(R.id.tvExceptionContent, "")
            helper.setText(R.id.tvExceptionAddress, "")
            helper.setText(R.id.tvExceptionUploadTime, "")
        }
    }

}
