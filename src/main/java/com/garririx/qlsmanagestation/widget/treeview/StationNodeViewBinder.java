/*
 * Binds a station row of a checkable tree. The constructor caches the station label, bindView
 * shows the department name from the node's ProtectorBean, and getCheckableViewId points at the
 * cbCheckAll checkbox in the item_station layout.
 */
package com.garririx.qlsmanagestation.widget.treeview;

import android.view.View;
import android.widget.TextView;

import com.garririx.qlsmanagestation.R;
import com.garririx.qlsmanagestation.ui.bean.ProtectorBean;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.CheckableNodeViewBinder;

public class StationNodeViewBinder extends CheckableNodeViewBinder {

    private TextView tvStationName;

    public StationNodeViewBinder(View itemView) {
        super(itemView);
        tvStationName = itemView.findViewById(R.id.tvStationName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_station;
    }

    @Override
    public void bindView(TreeNode treeNode) {
        // Station nodes also carry a ProtectorBean, which is read here only for its department
        // name. Any other value type makes this cast throw.
        ProtectorBean protectorBean = (ProtectorBean) treeNode.getValue();
        tvStationName.setText(protectorBean.getDepartmentName());
    }

    @Override
    public int getCheckableViewId() {
        return R.id.cbCheckAll;
    }

}
