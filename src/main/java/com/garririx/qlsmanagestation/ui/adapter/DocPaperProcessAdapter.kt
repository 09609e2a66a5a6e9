/*
 * Shows each process step in an item_paper_process row as its handling result message and the
 * handler's real name.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.DocProcessBean

class DocPaperProcessAdapter :
    BaseQuickAdapter<DocProcessBean, BaseViewHolder>(R.layout.item_paper_process) {
    override fun convert(helper: BaseViewHolder?, item: DocProcessBean?) {
        // A null holder or item leaves the row as it is, because there is nothing to bind.
        if (helper == null || item == null) {
            return
        }

        helper.setText(R.id.tv_paper_process_name, item.handleResultMsg)
        helper.setText(R.id.tv_paper_process_username, item.handleUserRealName)

    }
}
