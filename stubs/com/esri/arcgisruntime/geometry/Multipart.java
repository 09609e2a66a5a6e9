// Stand-in for com.esri.arcgisruntime.geometry.Multipart (ArcGIS Runtime 100.x): parts of vertices shared by
// Polyline (paths) and Polygon (rings).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Multipart extends Geometry {
    final List<List<Point>> vertexParts;

    Multipart(List<List<Point>> vertexParts, SpatialReference sr) {
        super(sr);
        List<List<Point>> copy = new ArrayList<>();
        for (List<Point> part : vertexParts) {
            List<Point> points = new ArrayList<>();
            for (Point p : part) {
                points.add(p.getSpatialReference() == sr ? p : new Point(p.getX(), p.getY(), sr));
            }
            copy.add(Collections.unmodifiableList(points));
        }
        this.vertexParts = Collections.unmodifiableList(copy);
    }

    public ImmutablePartCollection getParts() {
        return new ImmutablePartCollection(vertexParts);
    }

    @Override
    public Envelope getExtent() {
        double x1 = Double.NaN, y1 = Double.NaN, x2 = Double.NaN, y2 = Double.NaN;
        for (List<Point> part : vertexParts) {
            for (Point p : part) {
                x1 = Double.isNaN(x1) ? p.getX() : Math.min(x1, p.getX());
                y1 = Double.isNaN(y1) ? p.getY() : Math.min(y1, p.getY());
                x2 = Double.isNaN(x2) ? p.getX() : Math.max(x2, p.getX());
                y2 = Double.isNaN(y2) ? p.getY() : Math.max(y2, p.getY());
            }
        }
        return new Envelope(x1, y1, x2, y2, getSpatialReference());
    }

    @Override
    public boolean isEmpty() {
        for (List<Point> part : vertexParts) {
            if (!part.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    List<List<Point>> mapParts(CoordinateMap f, SpatialReference sr) {
        List<List<Point>> result = new ArrayList<>();
        for (List<Point> part : vertexParts) {
            List<Point> mapped = new ArrayList<>();
            for (Point p : part) {
                mapped.add((Point) p.map(f, sr));
            }
            result.add(mapped);
        }
        return result;
    }

    void writeParts(JSONObject json, String key, boolean close) throws JSONException {
        JSONArray all = new JSONArray();
        for (List<Point> part : vertexParts) {
            JSONArray coords = new JSONArray();
            for (Point p : part) {
                coords.put(new JSONArray().put(p.getX()).put(p.getY()));
            }
            if (close && part.size() > 2) {
                Point first = part.get(0);
                Point last = part.get(part.size() - 1);
                if (first.getX() != last.getX() || first.getY() != last.getY()) {
                    coords.put(new JSONArray().put(first.getX()).put(first.getY()));
                }
            }
            all.put(coords);
        }
        json.put(key, all);
    }
}
