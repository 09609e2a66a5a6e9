// Stand-in for me.texy.treeview.base.BaseNodeViewBinder (TreeView library, not on Maven Central).
package me.texy.treeview.base;

import android.view.View;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;

/** Fills one row view (inflated from getLayoutId()) from its node. */
public abstract class BaseNodeViewBinder {
    protected final View itemView;

    public BaseNodeViewBinder(View itemView) {
        this.itemView = itemView;
    }

    public abstract int getLayoutId();

    public abstract void bindView(TreeNode treeNode);

    /** Called by TreeView for each row it builds. */
    public void bind(TreeView treeView, TreeNode treeNode) {
        bindView(treeNode);
    }
}
