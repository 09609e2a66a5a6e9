// Stand-in for com.esri.arcgisruntime.data.Feature (ArcGIS Runtime 100.x): attributes (mutable) and geometry
// of one row of a table.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import java.util.Map;

public class Feature {
    private final Map<String, Object> attributes;
    private final Geometry geometry;

    Feature(Map<String, Object> attributes, Geometry geometry) {
        this.attributes = attributes;
        this.geometry = geometry;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
