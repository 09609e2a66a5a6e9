/*
 * Holds one news item: a title, HTML content, a unit and a creation time, with plain getters and
 * setters.
 */
package com.garririx.qlsmanagestation.ui.bean;

/**
 * A news item. content is HTML.
 */
public class HomeDynamic {

    private String title;
    /**
     * The content is HTML markup, not plain text. A plain text view would show the raw tags.
     */
    private String content;
    private String unit;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
