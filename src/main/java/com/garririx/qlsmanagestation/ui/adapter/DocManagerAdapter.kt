/*
 * Binds document records into a multi-type list and picks one of three row layouts from each
 * record's itemType. The base adapter looks up the layout registered for that itemType, then calls
 * convert. convert fills that layout's own view IDs with the record's draft time, title, drafter
 * name and department.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.MangerDocBean

class DocManagerAdapter(data: List<MangerDocBean.RecordsBean>) :
    BaseMultiItemQuickAdapter<MangerDocBean.RecordsBean, BaseViewHolder>(data) {

    /**
     * Each itemType has to be registered here before rows are shown. The view IDs written in
     * convert exist only in the matching layout, so change a type number, its layout and its
     * branch in convert together.
     */
    init {
        addItemType(0, R.layout.item_doc_daishen)//待审
        addItemType(1, R.layout.item_doc_yishen)//已审
        addItemType(2, R.layout.item_doc_qicao)//起草
    }

    override fun convert(helper: BaseViewHolder?, item: MangerDocBean.RecordsBean) {
        // An itemType outside 0, 1 and 2 matches no branch, so convert leaves that row's views
        // untouched.
        when (item.itemType) {
            0 -> {
                helper?.run {
                    setText(R.id.tv_daishen_time, item.draftDatetime)
                    setText(R.id.tv_daishen_nigao, item.draftUser.username)
                    setText(R.id.tv_daishen_title, item.title)
                    setText(R.id.tv_daishen_dept_name, item.draftUser.department.name)
                }
            }
            1 -> {
                helper?.run {
                    // While currentProcess is not null this field shows its createTime; once it is
                    // null it shows the literal 已完成.
                    setText(
                        R.id.tv_yishen_time,
                        if (item.currentProcess != null)
                            item.currentProcess?.createTime
                        else "已完成"
                    )
                    setText(R.id.tv_yishen_nigao_time, item.draftDatetime)
                    setText(R.id.tv_yishen_nigaoren, item.draftUser.username)
                    setText(R.id.tv_yishen_title, item.title)
                    setText(R.id.tv_yishen_dept_name, item.draftUser.department.name)
                }
            }
            2 -> {
                helper?.run {
                    setText(R.id.tv_doc_title, item.title)
                    setText(R.id.tv_doc_time, item.draftDatetime)
                    item.draftUser?.department?.let { setText(R.id.tv_doc_dept_name, it.name) }
                }
            }
        }
    }

}
