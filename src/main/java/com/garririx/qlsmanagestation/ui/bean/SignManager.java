/*
 * Carries three lists of name–count pairs as a mutable bean, each list built from the same nested
 * pair type. Callers set and read each list on its own, and a list never set stays null.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.util.List;

public class SignManager {
    /**
     * One name–count type serves all three lists, so a change here affects dept, user and type
     * entries alike.
     */
    public static class DeptCountBean {

        private int count;
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Setters store the given list reference as is, so later changes to that list by the caller
     * show through the getters.
     */
    private List<DeptCountBean> deptCount;
    private List<DeptCountBean> userCount;
    private List<DeptCountBean> typeCount;

    public List<DeptCountBean> getDeptCount() {
        return deptCount;
    }

    public void setDeptCount(List<DeptCountBean> deptCount) {
        this.deptCount = deptCount;
    }

    public List<DeptCountBean> getUserCount() {
        return userCount;
    }

    public void setUserCount(List<DeptCountBean> userCount) {
        this.userCount = userCount;
    }

    public List<DeptCountBean> getTypeCount() {
        return typeCount;
    }

    public void setTypeCount(List<DeptCountBean> typeCount) {
        this.typeCount = typeCount;
    }
}
