/*
 * Models a node that can stand for either an organisation branch or a single user, so one list can
 * hold both kinds. Branch data arrives as a name, children and users. User data sits in the u_
 * fields, which have getters but no setters, so they are fixed once the long constructor runs.
 * Expand and selection flags live on the node object itself, so changing them affects every place
 * that holds a reference to it.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.util.List;

/**
 * Org tree node from the server (name, children, users). A user row is a ManagerTree made by the
 * 17-arg constructor from a UserBean: u_id != 0 marks it, parentId is its depth. open and check
 * are UI state.
 */
public class ManagerTree {

    /**
     * For user rows this holds the depth. On branch nodes it stays 0 unless setParentId is called.
     */
    private int parentId;
    private String name;
    /**
     * Sub-branches. The list is null on user rows built by the long constructor and on any node
     * where it was never set.
     */
    private List<ManagerTree> children;
    /**
     * Users of this branch as UserBean entries. A displayed user row is not this list but a
     * separate ManagerTree built from one entry.
     */
    private List<UserBean> users;
    /**
     * Expand state. It defaults to false, so each node starts collapsed.
     */
    private boolean open;
    /**
     * Selection state. It defaults to false.
     */
    private boolean check;
    /**
     * This is 0 on every node not built by the long constructor, and that is what marks the node
     * as a branch.
     */
    private int u_id;
    private String u_createTime;
    private String u_username;
    private String u_password;
    private String u_nickname;
    private String u_telphone;
    private String u_picture;
    private int u_posId;
    private int u_officeId;
    private int u_status;
    private int u_departmentId;
    private int u_clientType;
    /**
     * Coordinates as text, copied unchanged from the user record.
     */
    private String u_longitude;
    private String u_latitude;
    private String u_loginTime;
    private String u_remark;

    public ManagerTree() {
    }

    /**
     * Builds a user row: parentId receives the depth and each u_ field is copied from its
     * argument. The name, children and users fields stay null, so getName returns null for this
     * row.
     */
    public ManagerTree(int parentId,
            int u_id,
            String u_createTime,
            String u_username,
            String u_password,
            String u_nickname,
            String u_telphone,
            String u_picture,
            int u_posId,
            int u_officeId,
            int u_status,
            int u_departmentId,
            int u_clientType,
            String u_longitude,
            String u_latitude,
            String u_loginTime,
            String u_remark) {
        this.parentId = parentId;
        this.u_id = u_id;
        this.u_createTime = u_createTime;
        this.u_username = u_username;
        this.u_password = u_password;
        this.u_nickname = u_nickname;
        this.u_telphone = u_telphone;
        this.u_picture = u_picture;
        this.u_posId = u_posId;
        this.u_officeId = u_officeId;
        this.u_status = u_status;
        this.u_departmentId = u_departmentId;
        this.u_clientType = u_clientType;
        this.u_longitude = u_longitude;
        this.u_latitude = u_latitude;
        this.u_loginTime = u_loginTime;
        this.u_remark = u_remark;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ManagerTree> getChildren() {
        return children;
    }

    public void setChildren(List<ManagerTree> children) {
        this.children = children;
    }

    public List<UserBean> getUsers() {
        return users;
    }

    public void setUsers(List<UserBean> users) {
        this.users = users;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getU_id() {
        return u_id;
    }

    public String getU_createTime() {
        return u_createTime;
    }

    public String getU_username() {
        return u_username;
    }

    public String getU_password() {
        return u_password;
    }

    public String getU_nickname() {
        return u_nickname;
    }

    public String getU_telphone() {
        return u_telphone;
    }

    public String getU_picture() {
        return u_picture;
    }

    public int getU_posId() {
        return u_posId;
    }

    public int getU_officeId() {
        return u_officeId;
    }

    public int getU_status() {
        return u_status;
    }

    public int getU_departmentId() {
        return u_departmentId;
    }

    public int getU_clientType() {
        return u_clientType;
    }

    public String getU_longitude() {
        return u_longitude;
    }

    public String getU_latitude() {
        return u_latitude;
    }

    public String getU_loginTime() {
        return u_loginTime;
    }

    public String getU_remark() {
        return u_remark;
    }
}
