/*
 * Holds one page of application records: the paging numbers total, pagesize and current_page, plus
 * a list of RecordsBean entries. Each record is a flat mutable set of fields whose names match the
 * keys in the sample record shown in its comment. No method computes, validates or links any of
 * the values; they are read and written only through getters and setters.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.util.List;

public class IntoApplyBean {

    /**
     * Plain ints defaulting to 0. The class does not check that records holds at most pagesize
     * entries or that current_page is in range.
     */
    private int total;
    private int pagesize;
    private int current_page;
    /**
     * Null until setRecords runs. The setter keeps the caller's list reference rather than a copy.
     */
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * current_page is returned exactly as set; this class does not say whether counting starts at
     * 0 or 1.
     */
    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * Only the implicit no-argument constructor exists, so a record is filled field by field
     * through setters. Unset ints read as 0 and unset Strings as null.
     */
    public static class RecordsBean {
        /**
         * id : 4
         * title : dwad
         * code : AP190313450661
         * type : 4
         * typeMsg : 入园申请
         * applicationPerson :
         * applyName : 系统管理员
         * reason :
         * reasonMsg : 活动
         * startTime : 2019-03-15
         * endTime : 2019-03-16
         * relationProject :
         * entryPerson :
         * connact :
         * applyTime :
         * attach :
         * day : 0
         * createTime : 2019-03-13 06:21:52
         * status : 3
         * statusMsg : 待审批
         * expireMsg :
         * createUserMsg : 部门名称
         * entryPlan : null
         * reasonText :
         * applyRepart :
         * projectFile : null
         * cooperationProtol : null
         * uid : 1113
         * activityAreaMsg : null
         * dname : 部门名称
         * createUserId : 1113
         * limitTime : null
         * leaveTime : null
         * unAudioMsg : null
         */

        private int id;
        /**
         * title and code are free Strings; no format of code is checked here.
         */
        private String title;
        private String code;
        /**
         * type and status are int codes stored beside the display texts typeMsg and statusMsg. The
         * class never maps one to the other, so changing a code through setType or setStatus
         * leaves the matching text as it was.
         */
        private int type;
        private String typeMsg;
        /**
         * applicationPerson, applyName and entryPerson are separate Strings; setting one does not
         * change the others.
         */
        private String applicationPerson;
        private String applyName;
        /**
         * reason, reasonMsg and reasonText are three separate Strings with no link kept between
         * them.
         */
        private String reason;
        private String reasonMsg;
        /**
         * startTime, endTime, applyTime, createTime and leaveTime are kept as Strings. No parsing
         * happens here, so any ordering or arithmetic on them needs the caller to parse first.
         */
        private String startTime;
        private String endTime;
        private String relationProject;
        private String entryPerson;
        private String connact;
        private String applyTime;
        private String attach;
        /**
         * day is an int and reads 0 both when a source gives 0 and when the field was never set.
         */
        private int day;
        private String createTime;
        private int status;
        private String statusMsg;
        private String expireMsg;
        /**
         * createUserMsg and dname are stored separately, even where the sample gives both the same
         * text.
         */
        private String createUserMsg;
        /**
         * entryPlan, projectFile and cooperationProtol are Strings that the sample shows as null,
         * so their getters can return null and callers must guard before calling methods on them.
         */
        private String entryPlan;
        private String reasonText;
        private String applyRepart;
        private String projectFile;
        private String cooperationProtol;
        /**
         * uid and createUserId are independent fields. The sample shows the same number in both,
         * but nothing here keeps them equal.
         */
        private int uid;
        private String activityAreaMsg;
        private String dname;
        private int createUserId;
        /**
         * Typed as Object, unlike every other field in this record, so it accepts any value
         * including null.
         */
        private Object limitTime;
        private String leaveTime;
        private String unAudioMsg;

        public String getActivityAreaMsg() {
            return activityAreaMsg;
        }

        public void setActivityAreaMsg(String activityAreaMsg) {
            this.activityAreaMsg = activityAreaMsg;
        }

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

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getApplicationPerson() {
            return applicationPerson;
        }

        public void setApplicationPerson(String applicationPerson) {
            this.applicationPerson = applicationPerson;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getRelationProject() {
            return relationProject;
        }

        public void setRelationProject(String relationProject) {
            this.relationProject = relationProject;
        }

        public String getEntryPerson() {
            return entryPerson;
        }

        public void setEntryPerson(String entryPerson) {
            this.entryPerson = entryPerson;
        }

        public String getConnact() {
            return connact;
        }

        public void setConnact(String connact) {
            this.connact = connact;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public String getAttach() {
            return attach;
        }

        public void setAttach(String attach) {
            this.attach = attach;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public String getTypeMsg() {
            return typeMsg;
        }

        public void setTypeMsg(String typeMsg) {
            this.typeMsg = typeMsg;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusMsg() {
            return statusMsg;
        }

        public void setStatusMsg(String statusMsg) {
            this.statusMsg = statusMsg;
        }

        public String getExpireMsg() {
            return expireMsg;
        }

        public void setExpireMsg(String expireMsg) {
            this.expireMsg = expireMsg;
        }

        public String getCreateUserMsg() {
            return createUserMsg;
        }

        public void setCreateUserMsg(String createUserMsg) {
            this.createUserMsg = createUserMsg;
        }

        public String getApplyName() {
            return applyName;
        }

        public void setApplyName(String applyName) {
            this.applyName = applyName;
        }

        public String getDname() {
            return dname;
        }

        public void setDname(String dname) {
            this.dname = dname;
        }

        public String getReasonText() {
            return reasonText;
        }

        public void setReasonText(String reasonText) {
            this.reasonText = reasonText;
        }

        public String getApplyRepart() {
            return applyRepart;
        }

        public void setApplyRepart(String applyRepart) {
            this.applyRepart = applyRepart;
        }

        public String getLeaveTime() {
            return leaveTime;
        }

        public void setLeaveTime(String leaveTime) {
            this.leaveTime = leaveTime;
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

        public String getCooperationProtol() {
            return cooperationProtol;
        }

        public void setCooperationProtol(String cooperationProtol) {
            this.cooperationProtol = cooperationProtol;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(int createUserId) {
            this.createUserId = createUserId;
        }

        /**
         * Returns the value as stored; a caller casting it to a type it does not hold gets a
         * ClassCastException.
         */
        public Object getLimitTime() {
            return limitTime;
        }

        public void setLimitTime(Object limitTime) {
            this.limitTime = limitTime;
        }

        public String getUnAudioMsg() {
            return unAudioMsg;
        }

        public void setUnAudioMsg(String unAudioMsg) {
            this.unAudioMsg = unAudioMsg;
        }

        public String getReasonMsg() {
            return reasonMsg;
        }

        public void setReasonMsg(String reasonMsg) {
            this.reasonMsg = reasonMsg;
        }
    }
}
