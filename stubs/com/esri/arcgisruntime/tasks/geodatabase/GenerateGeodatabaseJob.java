// Stand-in for com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseJob (ArcGIS Runtime 100.x): asks the
// feature service for a SQLite replica (<url>/createReplica, synchronous) and downloads it to the path.
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.Rest;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class GenerateGeodatabaseJob extends Job {
    private final String url;
    private final GenerateGeodatabaseParameters parameters;
    private final String path;

    GenerateGeodatabaseJob(String url, GenerateGeodatabaseParameters parameters, String path) {
        this.url = url;
        this.parameters = parameters;
        this.path = path;
    }

    @Override
    protected void execute() throws Exception {
        Geometry extent = parameters.getExtent().getExtent();
        StringBuilder layers = new StringBuilder();
        for (Long id : parameters.serviceLayerIds) {
            layers.append(layers.length() == 0 ? "" : ",").append(id);
        }
        Map<String, String> form = new HashMap<>();
        form.put("geometry", extent.toJson());
        form.put("geometryType", "esriGeometryEnvelope");
        if (extent.getSpatialReference() != null) {
            form.put("inSR", String.valueOf(extent.getSpatialReference().getWkid()));
        }
        form.put("layers", layers.toString());
        // Attachments and sync model are fixed here, whereas ArcGIS Runtime takes
        // returnAttachments and syncModel from the parameters.
        form.put("returnAttachments", "false");
        form.put("syncModel", "none");
        form.put("dataFormat", "sqlite");
        form.put("transportType", "esriTransportTypeUrl");
        form.put("async", "false");
        JSONObject answer = Rest.postJson(url + "/createReplica", form);
        String download = answer.optString("responseUrl", answer.optString("URL", ""));
        if (download.isEmpty()) {
            throw new IOException("No replica URL in answer");
        }
        setProgress(50);
        File file = new File(path);
        try {
            Rest.download(download, file);
        } catch (IOException e) {
            file.delete();
            throw e;
        }
    }
}
