// Stand-in for com.esri.arcgisruntime.geometry.Polyline (ArcGIS Runtime 100.x).
package com.esri.arcgisruntime.geometry;

import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class Polyline extends Multipart {
    public Polyline(PointCollection points) {
        super(Collections.singletonList((List<Point>) points), points.getSpatialReference());
    }

    Polyline(List<List<Point>> parts, SpatialReference sr) {
        super(parts, sr);
    }

    @Override
    Geometry map(CoordinateMap f, SpatialReference sr) {
        return new Polyline(mapParts(f, sr), sr);
    }

    @Override
    void writeJson(JSONObject json) throws JSONException {
        writeParts(json, "paths", false);
    }
}
