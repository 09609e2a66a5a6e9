// Stand-in for com.esri.arcgisruntime.mapping.Basemap (ArcGIS Runtime 100.x): the base layers of a map.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;

public class Basemap {
    private LayerList baseLayers = new LayerList(null);

    public Basemap() {
    }

    public Basemap(Layer baseLayer) {
        baseLayers.add(baseLayer);
    }

    public LayerList getBaseLayers() {
        return baseLayers;
    }

    /** Re-creates the list for the map that takes this basemap, so its later additions load too. */
    void attachTo(ArcGISMap map) {
        LayerList list = new LayerList(map);
        list.addAll(baseLayers);
        baseLayers = list;
    }
}
