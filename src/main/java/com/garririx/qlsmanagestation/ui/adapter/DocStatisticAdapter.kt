/*
 * Fills each statistics row with a 1-based sequence number, the user name, the creation time and
 * the department name.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.DocStatistic

class DocStatisticAdapter : BaseQuickAdapter<DocStatistic.RecordsBean, BaseViewHolder>(R.layout.item_doc_statistics) {
    override fun convert(helper: BaseViewHolder?, item: DocStatistic.RecordsBean?) {
        if (helper ==null || item ==null) return
        // The number is the holder's layoutPosition plus one, so the row at position 0 shows 1 and
        // the row at position 9 shows 10.
        helper.setText(R.id.tv_doc_statistic_number,(helper.layoutPosition+1).toString())
        helper.setText(R.id.tv_doc_statistic_people,item.userName)
        helper.setText(R.id.tv_doc_statistic_time,item.createTime)
        helper.setText(R.id.tv_doc_statistic_dept,item.departmentName)
    }
}
