/*
 * A plain bean whose fields are read and written only through their own accessors, with no checks
 * or conversion. Each field stays null, or 0 for the status ints, until it is set. flowList holds
 * FlowListBean steps. RecordBean is nested here, but no field of this class refers to it.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.util.List;

/**
 * Park-entry application detail with its approval flow (flowList). Attachment fields hold server paths.
 */
public class ApplyDetailBean {

    private String applyName;
    private String connact;
    private String typeMsg;
    private String dname;
    private String reasonMsg;
    /**
     * The three times are kept as strings exactly as set; no format is parsed or checked.
     */
    private String createTime;
    private String applyTime;
    private String leaveTime;
    /**
     * These four attachment fields are single strings, so each holds one path or null.
     */
    private String applyRepart;
    private String cooperationProtol;
    private String entryPerson;
    private String entryPlan;
    private String projectFile;
    /**
     * Null until setFlowList is called.
     */
    private List<FlowListBean> flowList;

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getConnact() {
        return connact;
    }

    public void setConnact(String connact) {
        this.connact = connact;
    }

    public String getTypeMsg() {
        return typeMsg;
    }

    public void setTypeMsg(String typeMsg) {
        this.typeMsg = typeMsg;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getReasonMsg() {
        return reasonMsg;
    }

    public void setReasonMsg(String reasonMsg) {
        this.reasonMsg = reasonMsg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public String getApplyRepart() {
        return applyRepart;
    }

    public void setApplyRepart(String applyRepart) {
        this.applyRepart = applyRepart;
    }

    public String getCooperationProtol() {
        return cooperationProtol;
    }

    public void setCooperationProtol(String cooperationProtol) {
        this.cooperationProtol = cooperationProtol;
    }

    public String getEntryPerson() {
        return entryPerson;
    }

    public void setEntryPerson(String entryPerson) {
        this.entryPerson = entryPerson;
    }

    public String getEntryPlan() {
        return entryPlan;
    }

    public void setEntryPlan(String entryPlan) {
        this.entryPlan = entryPlan;
    }

    public String getProjectFile() {
        return projectFile;
    }

    public void setProjectFile(String projectFile) {
        this.projectFile = projectFile;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this bean.
     */
    public List<FlowListBean> getFlowList() {
        return flowList;
    }

    /**
     * Stores the caller's list as given, without a copy.
     */
    public void setFlowList(List<FlowListBean> flowList) {
        this.flowList = flowList;
    }

    /**
     * One approval step: status 4 means forwarded to receiveName.
     */
    public static class FlowListBean {

        /**
         * 0 until set. Only 4 is given a meaning here; other values are passed through unchanged.
         */
        private int status;
        private String sendName;
        private String receiveName;
        private String createTime;

        /**
         * Any step whose status is not 4 has no receiver meaning defined in this class.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getSendName() {
            return sendName;
        }

        public void setSendName(String sendName) {
            this.sendName = sendName;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * One entry or leave registration; status 3 is entry.
     */
    public static class RecordBean {

        /**
         * 0 until set, which is not the entry value 3.
         */
        private int status;
        private String operationTime;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Kept as the string set, with no time parsing.
         */
        public String getOperationTime() {
            return operationTime;
        }

        public void setOperationTime(String operationTime) {
            this.operationTime = operationTime;
        }
    }
}
