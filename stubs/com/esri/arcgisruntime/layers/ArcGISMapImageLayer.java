// Stand-in for com.esri.arcgisruntime.layers.ArcGISMapImageLayer (ArcGIS Runtime 100.x): a map service; loading
// reads <url>?f=json for its full extent and its layers, which become the sublayers.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ResultFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.Rest;
import com.esri.arcgisruntime.loadable.LoadStatus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class ArcGISMapImageLayer extends Layer {
    private final String uri;
    private final List<ArcGISSublayer> sublayers = new ArrayList<>();

    public ArcGISMapImageLayer(String uri) {
        super(true);
        this.uri = uri;
    }

    @Override
    void load() throws Exception {
        JSONObject info = Rest.postJson(uri, new HashMap<>());
        JSONObject extent = info.optJSONObject("fullExtent");
        if (extent != null && extent.has("xmin")) {
            loadedExtent = (Envelope) Geometry.fromJson(extent.toString());
            loadedSpatialReference = loadedExtent.getSpatialReference();
        }
        JSONArray layers = info.optJSONArray("layers");
        List<ArcGISSublayer> found = new ArrayList<>();
        // Every entry of the flat layers list becomes a top-level sublayer holding only its id,
        // whereas the real getSublayers nests group children under their parents.
        for (int i = 0; layers != null && i < layers.length(); i++) {
            JSONObject layer = layers.getJSONObject(i);
            found.add(new ArcGISMapImageSublayer(layer.getLong("id")));
        }
        synchronized (sublayers) {
            sublayers.addAll(found);
        }
    }

    public List<ArcGISSublayer> getSublayers() {
        synchronized (sublayers) {
            return Collections.unmodifiableList(new ArrayList<>(sublayers));
        }
    }

    /** Loads the layer (with its sublayers); fails with the load error. */
    public ListenableFuture<Void> loadTablesAndLayersAsync() {
        ResultFuture<Void> future = new ResultFuture<>();
        loadAsync();
        addDoneLoadingListener(() -> {
            if (getLoadStatus() == LoadStatus.LOADED) {
                future.set(null);
            } else {
                future.setError(getLoadError());
            }
        });
        return future;
    }
}
