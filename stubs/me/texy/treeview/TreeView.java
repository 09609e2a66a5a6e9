// Stand-in for me.texy.treeview.TreeView (TreeView library, not on Maven Central).
package me.texy.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

/**
 * Shows the visible nodes of a tree as a scrolling list of rows. Each row is inflated from the
 * layout of the binder the factory returns for the node's level. Tapping a row with children
 * expands or collapses it. Selecting a node selects its subtree; a parent becomes selected when
 * all its children are.
 */
public class TreeView {
    private final TreeNode root;
    private final Context context;
    private final BaseNodeViewFactory factory;
    private ScrollView view;
    private LinearLayout rows;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
    }

    public View getView() {
        if (view == null) {
            view = new ScrollView(context);
            rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            view.addView(rows, new ScrollView.LayoutParams(
                    ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
            refreshTreeView();
        }
        return view;
    }

    /** Every node below the root, depth first. */
    public List<TreeNode> getAllNodes() {
        List<TreeNode> out = new ArrayList<>();
        collect(root, out, false, false);
        return out;
    }

    /** Selected nodes below the root, depth first. */
    public List<TreeNode> getSelectedNodes() {
        List<TreeNode> out = new ArrayList<>();
        collect(root, out, true, false);
        return out;
    }

    public void expandAll() {
        for (TreeNode n : getAllNodes()) n.setExpanded(true);
        refreshTreeView();
    }

    public void toggleNode(TreeNode node) {
        node.setExpanded(!node.isExpanded());
        refreshTreeView();
    }

    public void selectNode(TreeNode node) {
        setSubtree(node, true);
        for (TreeNode p = node.getParent(); p != null && p != root; p = p.getParent()) {
            boolean all = true;
            for (TreeNode c : p.getChildren()) all &= c.isSelected();
            p.setSelected(all);
        }
        refreshTreeView();
    }

    public void deselectNode(TreeNode node) {
        setSubtree(node, false);
        for (TreeNode p = node.getParent(); p != null && p != root; p = p.getParent()) {
            p.setSelected(false);
        }
        refreshTreeView();
    }

    /** Rebuilds the rows from the current expanded/selected state. */
    public void refreshTreeView() {
        if (rows == null) return;
        rows.removeAllViews();
        List<TreeNode> visible = new ArrayList<>();
        collect(root, visible, false, true);
        for (final TreeNode node : visible) {
            rows.addView(createRow(node));
        }
    }

    private View createRow(final TreeNode node) {
        int level = node.getLevel();
        // A probe binder over an empty view only tells which layout to inflate.
        BaseNodeViewBinder probe = factory.getNodeViewBinder(new View(context), level);
        View row;
        if (probe == null) {
            TextView text = new TextView(context);
            text.setText(String.valueOf(node.getValue()));
            row = text;
        } else {
            row = LayoutInflater.from(context).inflate(probe.getLayoutId(), rows, false);
            BaseNodeViewBinder binder = factory.getNodeViewBinder(row, level);
            binder.bind(this, node);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!node.getChildren().isEmpty()) toggleNode(node);
            }
        });
        return row;
    }

    private void setSubtree(TreeNode node, boolean selected) {
        node.setSelected(selected);
        for (TreeNode c : node.getChildren()) setSubtree(c, selected);
    }

    private void collect(TreeNode node, List<TreeNode> out, boolean selectedOnly, boolean visibleOnly) {
        for (TreeNode c : node.getChildren()) {
            if (!selectedOnly || c.isSelected()) out.add(c);
            if (!visibleOnly || c.isExpanded()) collect(c, out, selectedOnly, visibleOnly);
        }
    }
}
