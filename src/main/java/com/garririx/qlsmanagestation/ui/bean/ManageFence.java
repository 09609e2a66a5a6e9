/*
 * Holds one fence: an optional Long id, a name, an objectId and the fence geometry kept as a
 * polyline JSON String, with a toString that prints all four.
 */
package com.garririx.qlsmanagestation.ui.bean;

public class ManageFence {
    /**
     * Null unless the id constructor or setId assigns it; unboxing a null id to long throws
     * NullPointerException.
     */
    private Long id;

    public ManageFence(Long id, String fenceName, String objectId, String polylineJson) {
        this.id = id;
        this.fenceName = fenceName;
        this.objectId = objectId;
        this.polylineJson = polylineJson;
    }

    public ManageFence() {
    }

    private String fenceName;
    private String objectId;

    // the last argument is accepted but not stored
    public ManageFence(String fenceName, String objectId, String polylineJson, String partrolLines) {
        this.fenceName = fenceName;
        this.objectId = objectId;
        this.polylineJson = polylineJson;
    }

    /**
     * Fields can sit between constructors because none has an initializer here, so their position
     * has no effect on construction.
     */
    private String polylineJson;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFenceName() {
        return this.fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public String getObjectId() {
        return this.objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getPolylineJson() {
        return this.polylineJson;
    }

    public void setPolylineJson(String polylineJson) {
        this.polylineJson = polylineJson;
    }

    @Override
    public String toString() {
        return "ManageFence{" +
            "id=" + id +
            ", fenceName='" + fenceName + '\'' +
            ", objectId='" + objectId + '\'' +
            ", polylineJson='" + polylineJson + '\'' +
            '}';
    }
}
