/*
 * Models one page of documents as a list of rows. Each row holds an id, a title, a draft time, the
 * drafting user with a department, and the current process step. Rows implement MultiItemEntity so
 * a multi-type list adapter can choose a layout from getItemType. Nested values are reached by
 * chains such as getDraftUser().getDepartment().getName(), and any link in such a chain may be
 * null.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.util.List;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One page of documents.
 */
public class MangerDocBean {

    /**
     * Rows of this page. The list is null until set.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * A document row. itemType (0 pending, 1 reviewed, 2 draft) is set by the list, not the server.
     */
    public static class RecordsBean implements MultiItemEntity {

        /**
         * Primitive int id, 0 when unset.
         */
        private int id;
        private String title;
        private String draftDatetime;
        /**
         * Nested user object. It is null when absent, so guard it before reading the department.
         */
        private DraftUserBean draftUser;
        private CurrentProcessBean currentProcess;
        /**
         * Defaults to 0, so a row the list never tags renders with the pending layout.
         */
        private int itemType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDraftDatetime() {
            return draftDatetime;
        }

        public void setDraftDatetime(String draftDatetime) {
            this.draftDatetime = draftDatetime;
        }

        public DraftUserBean getDraftUser() {
            return draftUser;
        }

        public void setDraftUser(DraftUserBean draftUser) {
            this.draftUser = draftUser;
        }

        public CurrentProcessBean getCurrentProcess() {
            return currentProcess;
        }

        public void setCurrentProcess(CurrentProcessBean currentProcess) {
            this.currentProcess = currentProcess;
        }

        /**
         * Required by MultiItemEntity. The adapter calls it to choose the view type.
         */
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }

    /**
     * The drafting user.
     */
    public static class DraftUserBean {

        private String username;
        /**
         * Nested department. It may be null, and the chain to the name breaks at this point.
         */
        private DepartmentBean department;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public DepartmentBean getDepartment() {
            return department;
        }

        public void setDepartment(DepartmentBean department) {
            this.department = department;
        }
    }

    /**
     * The drafting user's department.
     */
    public static class DepartmentBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The document's current process step.
     */
    public static class CurrentProcessBean {

        /**
         * Start time of the current step, kept as text.
         */
        private String createTime;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
