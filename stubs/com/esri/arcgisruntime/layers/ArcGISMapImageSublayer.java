// Stand-in for com.esri.arcgisruntime.layers.ArcGISMapImageSublayer (ArcGIS Runtime 100.x): one layer of a map
// image service, by id.
package com.esri.arcgisruntime.layers;

public class ArcGISMapImageSublayer extends ArcGISSublayer {
    ArcGISMapImageSublayer(long id) {
        super(id);
    }
}
