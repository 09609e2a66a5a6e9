// Stand-in for com.esri.arcgisruntime.tasks.geodatabase.GeodatabaseSyncTask (ArcGIS Runtime 100.x) for a feature
// service: default parameters come from <url>?f=json (all layers; the service extent when none is given).
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ResultFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.Rest;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class GeodatabaseSyncTask {
    private final String url;

    public GeodatabaseSyncTask(String url) {
        this.url = url;
    }

    public ListenableFuture<GenerateGeodatabaseParameters> createDefaultGenerateGeodatabaseParametersAsync(Envelope extent) {
        return ResultFuture.run(() -> {
            // Service metadata is fetched anew on each call; ArcGIS Runtime's task is loadable and
            // keeps it once loaded.
            JSONObject info = Rest.postJson(url, new HashMap<>());
            GenerateGeodatabaseParameters parameters = new GenerateGeodatabaseParameters();
            JSONArray layers = info.optJSONArray("layers");
            for (int i = 0; layers != null && i < layers.length(); i++) {
                parameters.serviceLayerIds.add(layers.getJSONObject(i).getLong("id"));
            }
            JSONObject serviceExtent = info.optJSONObject("fullExtent");
            if (extent != null) {
                parameters.setExtent(extent);
            } else if (serviceExtent != null && serviceExtent.has("xmin")) {
                parameters.setExtent(Geometry.fromJson(serviceExtent.toString()));
            } else {
                throw new IllegalArgumentException("No extent for " + url);
            }
            return parameters;
        });
    }

    public GenerateGeodatabaseJob generateGeodatabaseAsync(GenerateGeodatabaseParameters parameters, String path) {
        return new GenerateGeodatabaseJob(url, parameters, path);
    }
}
