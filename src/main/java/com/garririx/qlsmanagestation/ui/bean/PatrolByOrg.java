/*
 * Holds one row of a patrol summary grouped by organization for an annotation-driven SmartTable.
 * Each @SmartColumn field becomes a column ordered by its id: organization name, patrol count,
 * total and valid kilometers, then total and valid duration. Accessors pass values through
 * unchanged.
 */
package com.garririx.qlsmanagestation.ui.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

@SmartTable(name = "")
public class PatrolByOrg {

    @SmartColumn(id = 1, name = "组织机构")
    private String dept;
    @SmartColumn(id = 2, name = "巡护次数")
    private int counts;
    @SmartColumn(id = 3, name = "总公里数")
    private double distance;
    @SmartColumn(id = 4, name = "有效公里数")
    private double validDistance;
    @SmartColumn(id = 5, name = "巡护时长")
    private double duration;
    @SmartColumn(id = 6, name = "有效时长")
    private double validDuration;

    private int details;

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

    public double getValidDuration() {
        return validDuration;
    }

    public void setValidDuration(double validDuration) {
        this.validDuration = validDuration;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getValidDistance() {
        return validDistance;
    }

    /**
     * Takes an int that is widened into the double field, so 12 is stored as 12.0 and no
     * fractional value can be set through this method.
     */
    public void setValidDistance(int validDistance) {
        this.validDistance = validDistance;
    }

    public int getDetails() {
        return details;
    }

    public void setDetails(int details) {
        this.details = details;
    }


    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }
}
