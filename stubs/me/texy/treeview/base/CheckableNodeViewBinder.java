// Stand-in for me.texy.treeview.base.CheckableNodeViewBinder (TreeView library, not on Maven Central).
package me.texy.treeview.base;

import android.view.View;
import android.widget.Checkable;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;

/** A row with a checkable view that shows and toggles the node's selection. */
public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

    public CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract int getCheckableViewId();

    @Override
    public void bind(final TreeView treeView, final TreeNode treeNode) {
        super.bind(treeView, treeNode);
        final View check = itemView.findViewById(getCheckableViewId());
        if (check instanceof Checkable) {
            ((Checkable) check).setChecked(treeNode.isSelected());
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox has already flipped its state when the click arrives.
                    if (((Checkable) check).isChecked()) {
                        treeView.selectNode(treeNode);
                    } else {
                        treeView.deselectNode(treeNode);
                    }
                }
            });
        }
    }
}
