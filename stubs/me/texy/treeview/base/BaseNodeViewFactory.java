// Stand-in for me.texy.treeview.base.BaseNodeViewFactory (TreeView library, not on Maven Central).
package me.texy.treeview.base;

import android.view.View;

/** Gives the binder for a row; viewType is the node's level. */
public abstract class BaseNodeViewFactory {
    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int viewType);
}
