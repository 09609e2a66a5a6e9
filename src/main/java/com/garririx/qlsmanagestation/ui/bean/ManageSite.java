/*
 * Holds a management station's id and name, plus its coordinates kept as strings.
 */
package com.garririx.qlsmanagestation.ui.bean;

/**
 * A management station. longitude and latitude are strings and may be blank or "-".
 */
public class ManageSite {

    private int id;
    private String name;
    /**
     * These are text, not numbers. Parsing must guard against blank or "-" values, or
     * Double.parseDouble throws a NumberFormatException.
     */
    private String longitude;
    private String latitude;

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

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
