// Stand-in for com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent (ArcGIS Runtime 100.x).
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class MapRotationChangedEvent extends EventObject {
    MapRotationChangedEvent(MapView source) {
        super(source);
    }

    @Override
    public MapView getSource() {
        return (MapView) super.getSource();
    }
}
