/*
 * Binds the tree rows for a RecyclerView. Node rows, which have u_id 0, show an expand/collapse
 * icon that calls doOpen or doClose. All other rows are users and show a checkbox. Each check
 * change saves the state on the row, rebuilds a position-to-checked map over every user row in the
 * list, and passes it to the ICheckPerson callback, so setICheckPerson must be called before any
 * box is toggled.
 */
package com.garririx.qlsmanagestation.widget.treerecycleview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.garririx.qlsmanagestation.R;
import com.garririx.qlsmanagestation.ui.bean.ManagerTree;

import java.util.HashMap;
import java.util.Map;

public class TreeImplAdapter extends TreeAdapter {
    /**
     * One instance is cleared and refilled on each change, so the callback receives the same map
     * object every time.
     */
    private Map<Integer,Boolean> selectMap=new HashMap<>();
    public TreeImplAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_tree, parent, false);
            return new CommonAdapter<ManagerTree>.TypeViewHolder(view) {
                @Override
                public void bindHolder(ManagerTree data, int position) {
                    setVisible(R.id.cb_tree, View.GONE);
                    setText(R.id.id_treenode_label, data.getName());
                    getView(R.id.id_treenode_icon).setOnClickListener(view -> {
                        // Reads the live position because opening or closing rows above shifts
                        // this row after it is bound. NO_POSITION means the row is being removed
                        // or has not been laid out yet.
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        if(data.isOpen()){
                            doClose(pos,data);
                        }else {
                            doOpen(pos,data);
                        }
                    });
                    // doOpen and doClose call notifyItemChanged, which rebinds this row so the
                    // icon flips between tree_narrow (open) and tree_expand (closed).
                    if(data.isOpen()){
                        setImageResource(R.id.id_treenode_icon,R.drawable.tree_narrow);
                    }else {
                        setImageResource(R.id.id_treenode_icon,R.drawable.tree_expand);
                    }
                }
            };
        } else {
            View view = inflater.inflate(R.layout.item_tree, parent, false);
            return new CommonAdapter<ManagerTree>.TypeViewHolder(view) {
                @Override
                public void bindHolder(ManagerTree data, int position) {
                    setVisible(R.id.cb_tree, View.VISIBLE);
                    setVisible(R.id.id_treenode_icon,View.GONE);
                    setText(R.id.id_treenode_label, data.getU_nickname());
                    CheckBox checkBox=(CheckBox) getView(R.id.cb_tree);
                    // The old listener is detached before setChecked. Otherwise a recycled view
                    // would fire the previous row's listener and write this row's state into that
                    // other row.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(data.isCheck());
                    // Keys are the current positions of the user rows, taken again on each change
                    // as rows above may have been opened or closed, and values their check state,
                    // so unchecking the last one empties the selection. The whole map is passed.
                    checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
                        data.setCheck(b);
                        selectMap.clear();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getU_id() != 0) selectMap.put(i, list.get(i).isCheck());
                        }
                        iCheckPerson.getCheckPerson(selectMap);
                    });
                }
            };
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Zero marks a tree node and gets the icon holder. Any other value marks a user row and
        // gets the checkbox holder.
        if (list.get(position).getU_id() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

}
