// Stand-in for com.esri.arcgisruntime.geometry.Point (ArcGIS Runtime 100.x).
package com.esri.arcgisruntime.geometry;

import org.json.JSONException;
import org.json.JSONObject;

public class Point extends Geometry {
    private final double x;
    private final double y;

    public Point(double x, double y) {
        this(x, y, null);
    }

    public Point(double x, double y, SpatialReference spatialReference) {
        super(spatialReference);
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public Envelope getExtent() {
        return new Envelope(x, y, x, y, getSpatialReference());
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(x) || Double.isNaN(y);
    }

    @Override
    Geometry map(CoordinateMap f, SpatialReference sr) {
        double[] p = f.apply(x, y);
        return new Point(p[0], p[1], sr);
    }

    @Override
    void writeJson(JSONObject json) throws JSONException {
        json.put("x", x).put("y", y);
    }

    @Override
    public String toString() {
        return "Point[x=" + x + ", y=" + y + ", sr=" + (getSpatialReference() == null ? null : getSpatialReference().getWkid()) + "]";
    }
}
