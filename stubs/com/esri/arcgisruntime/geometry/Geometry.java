// Stand-in for com.esri.arcgisruntime.geometry.Geometry (ArcGIS Runtime 100.x): coordinates plus spatial
// reference, read from and written to ArcGIS JSON (x/y, paths, rings, xmin..ymax, spatialReference.wkid).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Geometry {
    private final SpatialReference spatialReference;

    Geometry(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public abstract Envelope getExtent();

    public abstract boolean isEmpty();

    /** Same shape with every vertex mapped by the function and the given spatial reference. */
    abstract Geometry map(CoordinateMap f, SpatialReference sr);

    abstract void writeJson(JSONObject json) throws JSONException;

    interface CoordinateMap {
        double[] apply(double x, double y);
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            writeJson(json);
            if (spatialReference != null) {
                JSONObject sr = new JSONObject();
                if (spatialReference.isWebMercator()) {
                    sr.put("wkid", 102100).put("latestWkid", 3857);
                } else {
                    sr.put("wkid", spatialReference.getWkid());
                }
                json.put("spatialReference", sr);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Geometry fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            SpatialReference sr = null;
            JSONObject srJson = o.optJSONObject("spatialReference");
            if (srJson != null && (srJson.has("latestWkid") || srJson.has("wkid"))) {
                sr = SpatialReference.create(srJson.has("latestWkid") ? srJson.getInt("latestWkid") : srJson.getInt("wkid"));
            }
            if (o.has("x")) {
                return new Point(o.getDouble("x"), o.getDouble("y"), sr);
            }
            if (o.has("xmin")) {
                return new Envelope(o.getDouble("xmin"), o.getDouble("ymin"), o.getDouble("xmax"), o.getDouble("ymax"), sr);
            }
            if (o.has("paths")) {
                return new Polyline(readParts(o.getJSONArray("paths"), sr), sr);
            }
            if (o.has("rings")) {
                return new Polygon(readParts(o.getJSONArray("rings"), sr), sr);
            }
            // Multipoint JSON ("points") lands here and throws, while the Runtime's
            // Geometry.fromJson also reads multipoints.
            throw new IllegalArgumentException("Unsupported geometry JSON: " + json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid geometry JSON", e);
        }
    }

    private static List<List<Point>> readParts(JSONArray parts, SpatialReference sr) throws JSONException {
        List<List<Point>> result = new ArrayList<>();
        for (int i = 0; i < parts.length(); i++) {
            JSONArray part = parts.getJSONArray(i);
            List<Point> points = new ArrayList<>();
            for (int j = 0; j < part.length(); j++) {
                JSONArray xy = part.getJSONArray(j);
                // Only the first two numbers of each vertex are read, so any z or m values are
                // dropped, while the Runtime keeps them when the JSON sets hasZ or hasM.
                points.add(new Point(xy.getDouble(0), xy.getDouble(1), sr));
            }
            result.add(points);
        }
        return result;
    }
}
