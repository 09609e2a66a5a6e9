package com.garririx.qlsmanagestation.ui.bean;

/**
 * Available RAM sampled at a time; stored as JSON on the track record.
 */
public class MemoryBean {

    private String time;
    private String availMemory;

    public MemoryBean() {
    }

    public MemoryBean(String time, String availMemory) {
        this.time = time;
        this.availMemory = availMemory;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAvailMemory() {
        return availMemory;
    }

    public void setAvailMemory(String availMemory) {
        this.availMemory = availMemory;
    }
}
