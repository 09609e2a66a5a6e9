/*
 * Binds a member row of a checkable tree. The constructor caches the name label once, bindView
 * fills it with the node's ProtectorBean nickname, and getCheckableViewId points at the
 * cbCheckSingle checkbox in the item_member layout.
 */
package com.garririx.qlsmanagestation.widget.treeview;

import android.view.View;
import android.widget.TextView;

import com.garririx.qlsmanagestation.R;
import com.garririx.qlsmanagestation.ui.bean.ProtectorBean;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.CheckableNodeViewBinder;

public class MemberNodeViewBinder extends CheckableNodeViewBinder {

    private TextView tvProtectorName;

    public MemberNodeViewBinder(View itemView) {
        super(itemView);
        tvProtectorName = itemView.findViewById(R.id.tvProtectorName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_member;
    }

    @Override
    public void bindView(TreeNode treeNode) {
        // Every node given to this binder must hold a ProtectorBean, or this cast throws
        // ClassCastException.
        ProtectorBean protectorBean = (ProtectorBean) treeNode.getValue();
        tvProtectorName.setText(protectorBean.getNickname());
    }

    @Override
    public int getCheckableViewId() {
        return R.id.cbCheckSingle;
    }

}
