/*
 * Wraps one page of messages as a list of Message rows. The list is null until set.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.util.List;

/**
 * One page of messages.
 */
public class MessageBean {

    private List<Message> records;

    public List<Message> getRecords() {
        return records;
    }

    public void setRecords(List<Message> records) {
        this.records = records;
    }
}
