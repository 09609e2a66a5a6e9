// Stand-in for com.esri.arcgisruntime.layers.ArcGISSublayer (ArcGIS Runtime 100.x).
package com.esri.arcgisruntime.layers;

public abstract class ArcGISSublayer {
    private final long id;

    ArcGISSublayer(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
