// Stand-in for com.esri.arcgisruntime.geometry.Polygon (ArcGIS Runtime 100.x); rings are closed when written.
package com.esri.arcgisruntime.geometry;

import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class Polygon extends Multipart {
    public Polygon(PointCollection points) {
        super(Collections.singletonList((List<Point>) points), points.getSpatialReference());
    }

    Polygon(List<List<Point>> rings, SpatialReference sr) {
        super(rings, sr);
    }

    @Override
    Geometry map(CoordinateMap f, SpatialReference sr) {
        return new Polygon(mapParts(f, sr), sr);
    }

    @Override
    void writeJson(JSONObject json) throws JSONException {
        writeParts(json, "rings", true);
    }
}
