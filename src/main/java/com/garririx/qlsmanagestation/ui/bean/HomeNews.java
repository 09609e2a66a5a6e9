/*
 * Wraps one page of news as a list of HomeDynamic items held under the message field. The list is
 * null until set.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.util.List;

/**
 * One page of news items.
 */
public class HomeNews {

    private List<HomeDynamic> message;

    public List<HomeDynamic> getMessage() {
        return message;
    }

    public void setMessage(List<HomeDynamic> message) {
        this.message = message;
    }
}
