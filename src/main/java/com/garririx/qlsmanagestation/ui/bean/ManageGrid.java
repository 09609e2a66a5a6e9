/*
 * Holds one grid record as plain data: an optional Long id, a polyline JSON String for its shape,
 * an objectId and five more String attributes, set through constructors or setters.
 */
package com.garririx.qlsmanagestation.ui.bean;

public class ManageGrid {
    /**
     * Null after the no-argument or seven-argument constructor; unboxing it to long throws
     * NullPointerException.
     */
    private Long id;
    private String polylineJson;
    private String objectId;
    private String gid;
    private String mid;
    private String mc;
    /**
     * total and sarea are Strings, so this class does no numeric checks; a caller that parses them
     * must handle null or non-numeric text.
     */
    private String total;
    private String sarea;

    public ManageGrid(Long id, String polylineJson, String objectId, String gid, String mid, String mc, String total, String sarea) {
        this.id = id;
        this.polylineJson = polylineJson;
        this.objectId = objectId;
        this.gid = gid;
        this.mid = mid;
        this.mc = mc;
        this.total = total;
        this.sarea = sarea;
    }
    public ManageGrid() {
    }
    /**
     * Same as the full constructor minus id, with the same argument order. Callers must keep the
     * seven Strings in order, since the compiler cannot catch swapped Strings.
     */
    public ManageGrid(String polylineJson, String objectId, String gid, String mid, String mc, String total, String sarea) {
        this.polylineJson = polylineJson;
        this.objectId = objectId;
        this.gid = gid;
        this.mid = mid;
        this.mc = mc;
        this.total = total;
        this.sarea = sarea;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getPolylineJson() {
        return this.polylineJson;
    }
    public void setPolylineJson(String polylineJson) {
        this.polylineJson = polylineJson;
    }
    public String getObjectId() {
        return this.objectId;
    }
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
    public String getGid() {
        return gid;
    }
    public void setGid(String gid) {
        this.gid = gid;
    }
    public String getSarea() {
        return sarea;
    }
    public void setSarea(String sarea) {
        this.sarea = sarea;
    }
    public String getMid() {
        return mid;
    }
    public void setMid(String mid) {
        this.mid = mid;
    }
    public String getMc() {
        return mc;
    }
    public void setMc(String mc) {
        this.mc = mc;
    }
    public String getTotal() {
        return total;
    }
    public void setTotal(String total) {
        this.total = total;
    }
}
