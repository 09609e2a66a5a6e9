/*
 * Renders each document process step as a timeline row. The marker, the connecting line, the
 * identity label and the status text all depend on status and handleResult. Status 0 gets the off
 * drawables and pending-style suffixes; any other status gets the on drawables and an outcome
 * suffix chosen by handleResult.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.DocProcessBean

class DocProcessAdapter : BaseQuickAdapter<DocProcessBean, BaseViewHolder>(R.layout.item_doc_process) {
    override fun convert(helper: BaseViewHolder?, item: DocProcessBean?) {
        if (helper == null || item == null) return
        // A null or blank modifyTime is replaced by a waiting placeholder text instead of leaving
        // the time empty.
        helper.setText(
            R.id.tv_process_time,
            if (item.modifyTime != null && !item.modifyTime.isNullOrBlank()) item.modifyTime else "等待审批。。。"
        )
        helper.setText(R.id.tv_process_username, item.handleUserRealName)
        if (item.status == 0) {
            helper.setBackgroundRes(R.id.tag_circle, R.drawable.doc_process_off)
            helper.setBackgroundRes(R.id.tag_line, R.drawable.doc_process_off_line)
        } else {
            helper.setBackgroundRes(R.id.tag_circle, R.drawable.doc_process_on)
            helper.setBackgroundRes(R.id.tag_line, R.drawable.doc_process_on_line)
        }
        // The label is docProcessStatusMsg plus a suffix. For example, status 1 with handleResult
        // 4 and message 拟稿 gives 拟稿/退回 with identity 接收人, because the return check runs before the
        // 拟稿 check. A null message gives an empty label, and neither the identity text nor the
        // status colour is set for that row.
        val status: String = if (item.docProcessStatusMsg != null) {
            if (item.status == 0) {
                // Colours are written as ARGB Long literals and converted with toInt, because
                // values with the top bit set do not fit in a Kotlin Int literal.
                helper.setTextColor(R.id.tv_process_status, 0xffb6b6b6.toInt())
                if (item.docProcessStatusMsg == "拟稿") {
                    helper.setText(R.id.tv_process_identity, "拟稿人")
                    item.docProcessStatusMsg.toString() + "/待修改"
                } else {
                    helper.setText(R.id.tv_process_identity, "接收人")
                    item.docProcessStatusMsg.toString() + "/待审批"
                }
            } else {
                if (item.handleResult == 0 || item.handleResult == 4) {
                    helper.setText(R.id.tv_process_identity, "接收人")
                    helper.setTextColor(R.id.tv_process_status, 0xffff5151.toInt())
                    item.docProcessStatusMsg.toString() + "/退回"
                } else {
                    helper.setTextColor(R.id.tv_process_status, 0xff2c74ff.toInt())
                    if (item.docProcessStatusMsg == "拟稿") {
                        helper.setText(R.id.tv_process_identity, "拟稿人")
                        item.docProcessStatusMsg.toString() + "/申请已提交"
                    } else {
                        helper.setText(R.id.tv_process_identity, "接收人")
                        item.docProcessStatusMsg.toString() + "/批准"
                    }
                }
            }
        } else {
            ""
        }
        helper.setText(R.id.tv_process_status, status)
    }

}
