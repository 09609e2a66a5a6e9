// Stand-in for com.esri.arcgisruntime.mapping.LayerList (ArcGIS Runtime 100.x): layers of a map or basemap;
// a layer added to a map that is loaded starts loading.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.util.ListenableList;

public final class LayerList extends ListenableList<Layer> {
    LayerList(ArcGISMap owner) {
        super(added -> {
            if (added != null && owner != null && owner.isLoadStarted()) {
                added.loadAsync();
            }
        });
    }
}
