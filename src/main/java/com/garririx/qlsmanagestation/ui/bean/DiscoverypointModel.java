/*
 * Holds one discovery point as plain mutable data: an optional Long id, strings linking it to a
 * mission, route and marker, an icon reference and a latitude/logitude pair. Callers pick one of
 * four constructors depending on how much they know, then read or change fields through getters
 * and setters. No method here validates or derives anything.
 */
package com.garririx.qlsmanagestation.ui.bean;

public class DiscoverypointModel {
    /**
     * Boxed Long, so it can be null. Only the full constructor and setId assign it, and unboxing a
     * null id into a long throws NullPointerException.
     */
    private Long id;
    private String addTime;
    /**
     * Kept as a String, so this class applies no rule to its value and callers must compare text.
     */
    private String canChange;
    private String icon;
    private String key;
    private String name;
    private String missionId;
    private String markerId;
    private String pointType;
    private String routeId;
    private long iconId;
    /**
     * Both coordinates default to 0.0 when a constructor does not supply them, which cannot be
     * told apart from a real point at 0,0.
     */
    private double latitude;
    private double logitude;

    /**
     * Sets all thirteen fields, so it is the only constructor that assigns id, icon, markerId and
     * pointType.
     */
    public DiscoverypointModel(Long id, String addTime, String canChange,
            String icon, String key, String name, String missionId,
            String markerId, String pointType, String routeId, long iconId,
            double latitude, double logitude) {
        this.id = id;
        this.addTime = addTime;
        this.canChange = canChange;
        this.icon = icon;
        this.key = key;
        this.name = name;
        this.missionId = missionId;
        this.markerId = markerId;
        this.pointType = pointType;
        this.routeId = routeId;
        this.iconId = iconId;
        this.latitude = latitude;
        this.logitude = logitude;
    }

    /**
     * Leaves id, icon, markerId and pointType null, and leaves iconId, latitude and logitude at
     * zero.
     */
    public DiscoverypointModel(String addTime, String canChange, String key, String name, String missionId, String routeId) {
        this.addTime = addTime;
        this.canChange = canChange;
        this.key = key;
        this.name = name;
        this.missionId = missionId;
        this.routeId = routeId;
    }

    /**
     * iconId arrives as an int and is widened to long on assignment, so any int value fits. id,
     * icon, markerId and pointType stay null.
     */
    public DiscoverypointModel(String addTime, String canChange, String key, String name, String missionId, String routeId, int iconId, double latitude, double logitude) {
        this.addTime = addTime;
        this.canChange = canChange;
        this.key = key;
        this.name = name;
        this.missionId = missionId;
        this.routeId = routeId;
        this.iconId = iconId;
        this.latitude = latitude;
        this.logitude = logitude;
    }

    /**
     * Leaves every reference field null and every numeric field zero until setters run.
     */
    public DiscoverypointModel() {
    }

    public Long getId() {
        return this.id;
    }


    public void setId(Long id) {
        this.id = id;
    }


    public String getAddTime() {
        return this.addTime;
    }


    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }


    public String getCanChange() {
        return this.canChange;
    }


    public void setCanChange(String canChange) {
        this.canChange = canChange;
    }


    public String getIcon() {
        return this.icon;
    }


    public void setIcon(String icon) {
        this.icon = icon;
    }


    public String getKey() {
        return this.key;
    }


    public void setKey(String key) {
        this.key = key;
    }


    public String getName() {
        return this.name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getMissionId() {
        return this.missionId;
    }


    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }


    public String getMarkerId() {
        return this.markerId;
    }


    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }


    public String getPointType() {
        return this.pointType;
    }


    public void setPointType(String pointType) {
        this.pointType = pointType;
    }


    public String getRouteId() {
        return this.routeId;
    }


    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public long getIconId() {
        return iconId;
    }

    public void setIconId(long iconId) {
        this.iconId = iconId;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLogitude() {
        return this.logitude;
    }

    public void setLogitude(double logitude) {
        this.logitude = logitude;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null icon prints as icon='null', while a null
        // id prints as id=null without quotes.
        return "DiscoverypointModel{" +
                "id=" + id +
                ", addTime='" + addTime + '\'' +
                ", canChange='" + canChange + '\'' +
                ", icon='" + icon + '\'' +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", missionId='" + missionId + '\'' +
                ", markerId='" + markerId + '\'' +
                ", pointType='" + pointType + '\'' +
                ", routeId='" + routeId + '\'' +
                ", iconId=" + iconId +
                ", latitude=" + latitude +
                ", logitude=" + logitude +
                '}';
    }
}
