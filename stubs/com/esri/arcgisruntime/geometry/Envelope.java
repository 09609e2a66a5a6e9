// Stand-in for com.esri.arcgisruntime.geometry.Envelope (ArcGIS Runtime 100.x).
package com.esri.arcgisruntime.geometry;

import org.json.JSONException;
import org.json.JSONObject;

public class Envelope extends Geometry {
    private final double xMin;
    private final double yMin;
    private final double xMax;
    private final double yMax;

    public Envelope(double x1, double y1, double x2, double y2, SpatialReference spatialReference) {
        super(spatialReference);
        xMin = Math.min(x1, x2);
        yMin = Math.min(y1, y2);
        xMax = Math.max(x1, x2);
        yMax = Math.max(y1, y2);
    }

    public Envelope(Point min, Point max) {
        this(min.getX(), min.getY(), max.getX(), max.getY(), min.getSpatialReference());
    }

    public double getXMin() {
        return xMin;
    }

    public double getYMin() {
        return yMin;
    }

    public double getXMax() {
        return xMax;
    }

    public double getYMax() {
        return yMax;
    }

    public double getWidth() {
        return xMax - xMin;
    }

    public double getHeight() {
        return yMax - yMin;
    }

    public Point getCenter() {
        return new Point((xMin + xMax) / 2, (yMin + yMax) / 2, getSpatialReference());
    }

    @Override
    public Envelope getExtent() {
        return this;
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(xMin) || Double.isNaN(yMin);
    }

    @Override
    Geometry map(CoordinateMap f, SpatialReference sr) {
        double[] a = f.apply(xMin, yMin);
        double[] b = f.apply(xMax, yMax);
        return new Envelope(a[0], a[1], b[0], b[1], sr);
    }

    @Override
    void writeJson(JSONObject json) throws JSONException {
        json.put("xmin", xMin).put("ymin", yMin).put("xmax", xMax).put("ymax", yMax);
    }
}
