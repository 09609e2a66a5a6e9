// Stand-in for com.esri.arcgisruntime.data.QueryParameters (ArcGIS Runtime 100.x).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;

public class QueryParameters {
    /**
     * Only INTERSECTS is defined, while the Runtime enum also has CONTAINS, WITHIN, TOUCHES and
     * other relations. The queries shown here always filter by intersection.
     */
    public enum SpatialRelationship {
        INTERSECTS
    }

    private String whereClause = "";
    private boolean returnGeometry = true;
    private Geometry geometry;
    private SpatialRelationship spatialRelationship = SpatialRelationship.INTERSECTS;

    public String getWhereClause() {
        return whereClause;
    }

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }

    public boolean isReturnGeometry() {
        return returnGeometry;
    }

    /** Same as isReturnGeometry(); Kotlin callers also write `returnGeometry = true`. */
    public boolean getReturnGeometry() {
        return returnGeometry;
    }

    public void setReturnGeometry(boolean returnGeometry) {
        this.returnGeometry = returnGeometry;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public SpatialRelationship getSpatialRelationship() {
        return spatialRelationship;
    }

    public void setSpatialRelationship(SpatialRelationship spatialRelationship) {
        this.spatialRelationship = spatialRelationship;
    }
}
