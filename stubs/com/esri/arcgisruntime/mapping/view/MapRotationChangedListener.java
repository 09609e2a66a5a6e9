// Stand-in for com.esri.arcgisruntime.mapping.view.MapRotationChangedListener (ArcGIS Runtime 100.x).
package com.esri.arcgisruntime.mapping.view;

public interface MapRotationChangedListener {
    void mapRotationChanged(MapRotationChangedEvent event);
}
