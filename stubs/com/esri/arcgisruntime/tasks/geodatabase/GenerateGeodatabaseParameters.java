// Stand-in for com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters (ArcGIS Runtime 100.x):
// the extent and the service layers to take offline.
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.geometry.Geometry;
import java.util.ArrayList;
import java.util.List;

public class GenerateGeodatabaseParameters {
    final List<Long> serviceLayerIds = new ArrayList<>();
    private Geometry extent;

    public Geometry getExtent() {
        return extent;
    }

    public void setExtent(Geometry extent) {
        this.extent = extent;
    }
}
