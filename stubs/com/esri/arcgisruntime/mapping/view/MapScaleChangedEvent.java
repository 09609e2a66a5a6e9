// Stand-in for com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent (ArcGIS Runtime 100.x).
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class MapScaleChangedEvent extends EventObject {
    MapScaleChangedEvent(MapView source) {
        super(source);
    }

    @Override
    public MapView getSource() {
        return (MapView) super.getSource();
    }
}
