/*
 * Holds one form row for upload as four strings: the form JSON, the owning icon id, the creation
 * time and the creator id.
 */
package com.garririx.qlsmanagestation.ui.bean;

/**
 * One discovery-point form row uploaded with a patrol track; content is the form JSON.
 */
public class IconDataList {

    /**
     * Form content as serialized JSON text. The bean neither parses nor checks it.
     */
    private String content;
    private String iconId;
    private String createTime;
    private String createPersonId;

    public IconDataList() {
    }

    /**
     * Fills all four fields in one call, in the order content, iconId, createTime, createPersonId.
     * All four are Strings, so swapping two arguments still compiles.
     */
    public IconDataList(String content, String iconId, String createTime, String createPersonId) {
        this.content = content;
        this.iconId = iconId;
        this.createTime = createTime;
        this.createPersonId = createPersonId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreatePersonId() {
        return createPersonId;
    }

    public void setCreatePersonId(String createPersonId) {
        this.createPersonId = createPersonId;
    }
}
