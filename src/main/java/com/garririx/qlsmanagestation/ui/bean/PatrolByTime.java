/*
 * Holds one row of a patrol summary grouped by date for an annotation-driven SmartTable. Its seven
 * @SmartColumn fields become columns ordered by id: date, patrol count, total and valid duration,
 * total and valid kilometers, and the details count. Accessors pass values through unchanged.
 */
package com.garririx.qlsmanagestation.ui.bean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

@SmartTable(name = "")
public class PatrolByTime {

    /**
     * Columns follow the id values, so here duration comes before distance, the reverse of the
     * organization summary row.
     */
    @SmartColumn(id = 1, name = "日期")
    private String date;
    private String month;
    @SmartColumn(id = 2, name = "巡护次数")
    private int counts;
    @SmartColumn(id = 3, name = "巡护时长")
    private double duration;
    @SmartColumn(id = 4, name = "有效时长")
    private double validDuration;
    @SmartColumn(id = 5, name = "总公里数")
    private double distance;
    @SmartColumn(id = 6, name = "有效公里数")
    private double validDistance;
    @SmartColumn(id = 7, name = "发现明细")
    private int details;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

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

    public void setValidDistance(double validDistance) {
        this.validDistance = validDistance;
    }

    public int getDetails() {
        return details;
    }

    public void setDetails(int details) {
        this.details = details;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
