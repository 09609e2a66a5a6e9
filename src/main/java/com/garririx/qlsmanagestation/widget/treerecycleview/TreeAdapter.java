/*
 * Expands and collapses a tree of ManagerTree rows held in one flat list, where getParentId serves
 * as each row's depth. doOpen puts a node's children, and its users converted into rows one level
 * deeper, right after the node. doClose removes the following rows that sit deeper than the node.
 * Both edit the inherited list first and then send the matching RecyclerView notifications, so the
 * data and what is shown stay in step.
 */
package com.garririx.qlsmanagestation.widget.treerecycleview;

import android.content.Context;

import com.garririx.qlsmanagestation.ui.bean.ManagerTree;
import com.garririx.qlsmanagestation.ui.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeAdapter extends CommonAdapter<ManagerTree> {
    public TreeAdapter(Context context) {
        super(context);
    }
    /**
     * Stores the callback in the inherited field; TreeImplAdapter's checkbox listener calls it on
     * every check change.
     */
    @Override
    public void setICheckPerson(ICheckPerson iCheckPerson){
        this.iCheckPerson=iCheckPerson;
    }
    /**
     * 打开
     *
     * @param position 行
     * @param data     数据
     */
    public void doOpen(int position, ManagerTree data) {
        data.setOpen(true);
        if (data.getChildren() != null && data.getChildren().size() > 0) {
            // Children and users are both inserted at position + 1, so users end up above the
            // children. With a node at 2, two children and three users, the children first fill
            // 3-4, then the users take 3-5 and push the children to 6-7.
            list.addAll(position + 1, data.getChildren());
            notifyItemRangeInserted(position + 1, data.getChildren().size());
        }
        if(data.getUsers()!=null&&data.getUsers().size()>0){
            list.addAll(position + 1, userToManager(data.getUsers(),list.get(position).getParentId()));
            notifyItemRangeInserted(position + 1, data.getUsers().size());
        }
        notifyItemChanged(position);
    }
    private List<ManagerTree> userToManager(List<UserBean> list,int parentId){
        List<ManagerTree> list1=new ArrayList<>();
        if(list!=null&&list.size()>0){
            // User rows sit one level below the node: a node at level 1 gives level 2, so doClose
            // treats them as descendants and removes them.
            int id2=parentId+1;
            for (UserBean user : list){
                list1.add(new ManagerTree(id2, user.getId(), user.getCreateTime(), user.getUsername(), user.getPassword()
                        , user.getNickname(), user.getTelphone(), user.getPicture(), user.getPosId(), user.getOfficeId(), user.getStatus(), user.getDepartmentId(), user.getClientType()
                        , user.getLongitude(), user.getLatitude(), user.getLoginTime(), user.getRemark()));
            }
        }
        return list1;
    }

    /**
     * 关闭
     *
     * @param position 行
     * @param data     数据
     */
    public void doClose(int position, ManagerTree data) {
        data.setOpen(false);
        // A node that never loaded children or users has nothing listed under it, so only the flag
        // and the row redraw change.
        if (data.getChildren() == null && data.getUsers() == null) {    // 可能有数据但是未展开，children为null。
        } else if (position + 1 < list.size()) {
            int lowLevelNum = data.getParentId();                // 当前节点等级
            int endRange = list.size();
            // The rows to remove run up to the next row at the same or a shallower level. Example: position 3,
            // same level found at 7, so rows 4 to 6 go. With none found, everything to the end
            // goes.
            for (int i = position + 1; i < list.size(); i ++) {
                int level = list.get(i).getParentId();          // 内部节点等级
                if (level <= lowLevelNum) {
                    endRange = i;
                    break;
                }
            }
            if (endRange > position) {
                // Walks backward so that removing a row never shifts the indices still to be
                // visited. Removed descendants are marked closed, so a subnode opened later starts
                // collapsed.
                for (int i = endRange - 1; i > position; i--) {
                    list.get(i).setOpen(false);
                    list.remove(i);
                }
                notifyItemRangeRemoved(position + 1, endRange - position - 1);
            }
        }
        // Redraws the node row so that its icon shows the closed state.
        notifyItemChanged(position);
    }
}
