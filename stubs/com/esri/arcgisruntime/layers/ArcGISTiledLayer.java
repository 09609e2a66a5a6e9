// Stand-in for com.esri.arcgisruntime.layers.ArcGISTiledLayer (ArcGIS Runtime 100.x): a tiled map service (loads
// by reading <url>?f=json for its full extent) or a local TileCache (loads when the file is there).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.Rest;
import java.util.HashMap;
import org.json.JSONObject;

public class ArcGISTiledLayer extends Layer {
    private final String uri;
    private final TileCache tileCache;

    public ArcGISTiledLayer(String uri) {
        super(true);
        this.uri = uri;
        this.tileCache = null;
    }

    public ArcGISTiledLayer(TileCache tileCache) {
        super(true);
        this.uri = null;
        this.tileCache = tileCache;
    }

    @Override
    void load() throws Exception {
        if (tileCache != null) {
            awaitLoad(tileCache);
            return;
        }
        JSONObject info = Rest.postJson(uri, new HashMap<>());
        JSONObject extent = info.optJSONObject("fullExtent");
        if (extent != null && extent.has("xmin")) {
            loadedExtent = (Envelope) Geometry.fromJson(extent.toString());
            loadedSpatialReference = loadedExtent.getSpatialReference();
        }
    }

    public String getUri() {
        return uri;
    }
}
