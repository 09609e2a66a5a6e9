/*
 * Describes one offline map package by name, file path and size text, plus a flag for whether its
 * row's panel is expanded.
 */
package com.garririx.qlsmanagestation.ui.bean;

/**
 * An offline map package (.tpk). visible toggles the row's detail panel.
 */
public class MapBean {

    private String name;
    private String path;
    /**
     * The size is display text, not a byte count. It cannot be compared or summed without parsing.
     */
    private String size;
    private boolean visible;

    public MapBean() {
    }

    /**
     * Leaves visible at false, so new rows start with the panel closed.
     */
    public MapBean(String name, String path, String size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
