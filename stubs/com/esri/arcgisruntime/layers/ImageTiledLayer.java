// Stand-in for com.esri.arcgisruntime.layers.ImageTiledLayer (ArcGIS Runtime 100.x): base of custom tiled layers
// that supply tile bytes through getTile. The stand-in MapView draws no tiles, so nothing calls getTile here.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;

public abstract class ImageTiledLayer extends Layer {

    protected ImageTiledLayer(TileInfo tileInfo, Envelope fullExtent) {
        super(false);
        this.loadedExtent = fullExtent;
        this.loadedSpatialReference = tileInfo != null ? tileInfo.getSpatialReference()
                : fullExtent != null ? fullExtent.getSpatialReference() : null;
    }

    @Override
    void load() {
    }

    protected abstract byte[] getTile(TileKey tileKey);
}
