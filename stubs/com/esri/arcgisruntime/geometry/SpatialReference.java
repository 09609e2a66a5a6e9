// Stand-in for com.esri.arcgisruntime.geometry.SpatialReference (ArcGIS Runtime 100.x): a WKID; Web Mercator
// aliases (102100, 102113, 900913) equal 3857.
package com.esri.arcgisruntime.geometry;

public final class SpatialReference {
    private final int wkid;

    private SpatialReference(int wkid) {
        this.wkid = wkid;
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid);
    }

    public int getWkid() {
        return wkid;
    }

    public boolean isGeographic() {
        // Decided by WKID range alone, unlike the real class, so geographic WKIDs outside
        // 4000-4999 give false.
        return wkid >= 4000 && wkid < 5000;
    }

    boolean isWebMercator() {
        return normal() == 3857;
    }

    private int normal() {
        return wkid == 102100 || wkid == 102113 || wkid == 900913 ? 3857 : wkid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpatialReference && ((SpatialReference) o).normal() == normal();
    }

    @Override
    public int hashCode() {
        return normal();
    }

    @Override
    public String toString() {
        return "SpatialReference[wkid=" + wkid + "]";
    }
}
