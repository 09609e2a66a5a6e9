// Stand-in for com.esri.arcgisruntime.mapping.view.MapScaleChangedListener (ArcGIS Runtime 100.x).
package com.esri.arcgisruntime.mapping.view;

public interface MapScaleChangedListener {
    void mapScaleChanged(MapScaleChangedEvent event);
}
