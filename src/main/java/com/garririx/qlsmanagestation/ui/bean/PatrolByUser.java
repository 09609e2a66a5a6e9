/*
 * Holds one row of a patrol summary per person for a SmartTable. Eight @SmartColumn fields become
 * columns in id order: name and station first, then count, duration, distance, valid duration,
 * valid distance and details. userId is not annotated and only travels with the row. Accessors
 * pass values through unchanged.
 */
package com.garririx.qlsmanagestation.ui.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

@SmartTable(name = "")
public class PatrolByUser {

    @SmartColumn(id = 1, name = "姓名")
    private String user;
    @SmartColumn(id = 2, name = "管护站")
    private String dept;
    @SmartColumn(id = 3, name = "巡护次数")
    private int counts;
    @SmartColumn(id = 4, name = "巡护时长")
    private double duration;
    @SmartColumn(id = 5, name = "巡护距离")
    private double distance;
    /**
     * The snake-case names carry into the accessors (getValid_duration, setValid_distance), so
     * they don't match the validDuration and validDistance names used in the time and organization
     * rows.
     */
    @SmartColumn(id = 6, name = "有效巡护时长")
    private double valid_duration;
    @SmartColumn(id = 7, name = "有效巡护距离")
    private double valid_distance;
    @SmartColumn(id = 8, name = "发现明细数")
    private int details;

    private int userId;


    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getValid_duration() {
        return valid_duration;
    }

    public void setValid_duration(double valid_duration) {
        this.valid_duration = valid_duration;
    }

    public double getValid_distance() {
        return valid_distance;
    }

    public void setValid_distance(double valid_distance) {
        this.valid_distance = valid_distance;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getDetails() {
        return details;
    }

    public void setDetails(int details) {
        this.details = details;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }
}
