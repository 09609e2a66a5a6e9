/*
 * Describes one weather station by id, name, code and a single location string, all set through
 * setters with no parsing.
 */
package com.garririx.qlsmanagestation.ui.bean;

/**
 * A weather station. location is "lon/lat".
 */
public class WeatherStation {

    private int id;
    private String name;
    private String code;
    /**
     * Stored as one string; to use the coordinates, split it at '/', longitude first.
     */
    private String location;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
