// Stand-in for com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheParameters (ArcGIS Runtime 100.x): the area
// and the levels of tiles to export.
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.geometry.Geometry;
import java.util.ArrayList;
import java.util.List;

public class ExportTileCacheParameters {
    private final List<Integer> levelIDs = new ArrayList<>();
    private Geometry areaOfInterest;

    public Geometry getAreaOfInterest() {
        return areaOfInterest;
    }

    public void setAreaOfInterest(Geometry areaOfInterest) {
        this.areaOfInterest = areaOfInterest;
    }

    public List<Integer> getLevelIDs() {
        return levelIDs;
    }
}
