/*
 * Carries park statistics as six int counters plus a list of per-period YearMonthCountBean rows.
 * The outer class only stores what it is given. Each row keeps its own counts, a type flag and
 * three maximum values that start at 50 and change only through setters.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.util.List;

/**
 * 园区数据统计统计数据
 */
public class GardenStatistics {

    /**
     * 已进园数量
     */
    private int entryPark;
    /**
     * 未进园数量
     */
    private int unEntryPark;
    /**
     * 连续在园人员数量
     */
    private int personnel;
    /**
     * 重点关注人员数量
     */
    private int kk;
    /**
     * 已通过
     */
    private int alreadyPass;
    /**
     * 未通过
     */
    private int unPass;

    /**
     * Null until setYearMonthCount runs. The setter keeps the caller's list reference, so later
     * changes to that list show through the getter.
     */
    private List<YearMonthCountBean> yearMonthCount;

    public int getEntryPark() {
        return entryPark;
    }

    public void setEntryPark(int entryPark) {
        this.entryPark = entryPark;
    }

    public int getUnEntryPark() {
        return unEntryPark;
    }

    public void setUnEntryPark(int unEntryPark) {
        this.unEntryPark = unEntryPark;
    }

    public int getPersonnel() {
        return personnel;
    }

    public void setPersonnel(int personnel) {
        this.personnel = personnel;
    }

    public int getKk() {
        return kk;
    }

    public void setKk(int kk) {
        this.kk = kk;
    }

    public int getAlreadyPass() {
        return alreadyPass;
    }

    public void setAlreadyPass(int alreadyPass) {
        this.alreadyPass = alreadyPass;
    }

    public int getUnPass() {
        return unPass;
    }

    public void setUnPass(int unPass) {
        this.unPass = unPass;
    }

    public List<YearMonthCountBean> getYearMonthCount() {
        return yearMonthCount;
    }

    public void setYearMonthCount(List<YearMonthCountBean> yearMonthCount) {
        this.yearMonthCount = yearMonthCount;
    }

    /**
     * No no-argument constructor exists, so every row must be built with all six values through
     * the constructor below.
     */
    public static class YearMonthCountBean {
        /**
         * Any int is accepted, and the constructor always overwrites this default with its last
         * argument.
         */
        private int type = 0;//0为其他，1为当前最高峰
        /**
         * The three max fields start at 50 and the constructor never touches them, so a row built
         * with count 80 still reports getMax_count() as 50 until setMax_count is called.
         */
        private int max_count = 50;
        private int max_entryCount = 50;
        private int max_leaveCount = 50;
        /**
         * year : 2018
         * count : 5
         * type : 0
         * entryCount : 3
         * leaveCount : 2
         */
        private String year;
        /**
         * year and yearMonth are separate Strings with no link enforced between them; both come
         * straight from the constructor or setters.
         */
        private String yearMonth;
        private int count;
        private int entryCount;
        private int leaveCount;

        /**
         * Stores count as given; it is not derived from entryCount and leaveCount, so a row built
         * with count 7, entryCount 4 and leaveCount 2 keeps all three values. type is the last
         * parameter, though it is the first field.
         */
        public YearMonthCountBean(String year, String yearMonth, int count, int entryCount, int leaveCount, int type) {
            this.year = year;
            this.yearMonth = yearMonth;
            this.count = count;
            this.entryCount = entryCount;
            this.leaveCount = leaveCount;
            this.type = type;
        }

        public int getMax_count() {
            return max_count;
        }

        public void setMax_count(int max_count) {
            this.max_count = max_count;
        }

        public int getMax_entryCount() {
            return max_entryCount;
        }

        public void setMax_entryCount(int max_entryCount) {
            this.max_entryCount = max_entryCount;
        }

        public int getMax_leaveCount() {
            return max_leaveCount;
        }

        public void setMax_leaveCount(int max_leaveCount) {
            this.max_leaveCount = max_leaveCount;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getEntryCount() {
            return entryCount;
        }

        public void setEntryCount(int entryCount) {
            this.entryCount = entryCount;
        }

        public int getLeaveCount() {
            return leaveCount;
        }

        public void setLeaveCount(int leaveCount) {
            this.leaveCount = leaveCount;
        }

        public String getYearMonth() {
            return yearMonth;
        }

        public void setYearMonth(String yearMonth) {
            this.yearMonth = yearMonth;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
