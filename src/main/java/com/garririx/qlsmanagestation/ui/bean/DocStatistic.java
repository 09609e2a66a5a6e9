/*
 * Wraps one page of read statistics as a list of reader rows. Each row gives the reader's user
 * name, department name and a creation time.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.util.List;

/**
 * One page of document read statistics.
 */
public class DocStatistic {

    /**
     * Rows of this page. The field is null until set, so callers must check it before iterating.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * One reader row.
     */
    public static class RecordsBean {

        private String userName;
        /**
         * Time kept as text exactly as received. No format is enforced.
         */
        private String createTime;
        private String departmentName;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }
    }
}
