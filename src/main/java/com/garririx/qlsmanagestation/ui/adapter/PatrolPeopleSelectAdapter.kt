/*
 * Lists chosen tree nodes as rows of selected patrol people, shows each node's nickname and
 * forwards taps on the delete button to the child click listener.
 */
package com.garririx.qlsmanagestation.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.ProtectorBean
import me.texy.treeview.TreeNode

class PatrolPeopleSelectAdapter : BaseQuickAdapter<TreeNode, BaseViewHolder>(R.layout.item_select_patrol_people) {
    override fun convert(helper: BaseViewHolder?, item: TreeNode?) {
        if (helper != null && item != null) {
            // This cast throws ClassCastException for any node whose value is not a ProtectorBean.
            val value = item.value as ProtectorBean
            helper.setText(R.id.tv_select_name, value.nickname)
            helper.addOnClickListener(R.id.btn_delete_select)
        }
    }

}
