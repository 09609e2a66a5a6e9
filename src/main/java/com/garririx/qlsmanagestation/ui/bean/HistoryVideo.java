/*
 * Wraps one page of history records as a list of XueBaoEntity rows. The list is null until set.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.util.List;

/**
 * One page of monitoring history records.
 */
public class HistoryVideo {

    private List<XueBaoEntity> records;

    public List<XueBaoEntity> getRecords() {
        return records;
    }

    public void setRecords(List<XueBaoEntity> records) {
        this.records = records;
    }
}
