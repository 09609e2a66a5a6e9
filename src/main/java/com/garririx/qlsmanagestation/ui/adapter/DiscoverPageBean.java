/*
 * Holds the record list of one page; getRecords returns whatever list was last set, or null if
 * setRecords was never called.
 */
package com.garririx.qlsmanagestation.ui.adapter;

import java.util.List;
import com.garririx.qlsmanagestation.ui.bean.OnlineDiscoveryBean;

/**
 * One page of discovery records.
 */
public class DiscoverPageBean {

    private List<OnlineDiscoveryBean> records;

    public List<OnlineDiscoveryBean> getRecords() {
        return records;
    }

    public void setRecords(List<OnlineDiscoveryBean> records) {
        this.records = records;
    }
}
