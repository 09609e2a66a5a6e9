// Stand-in for com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheTask (ArcGIS Runtime 100.x) for a tiled map
// service: reads the service's tileInfo (<url>?f=json) and picks the levels between the two scales.
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ResultFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.Rest;
import java.io.IOException;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExportTileCacheTask {
    private final String url;
    private JSONObject serviceInfo;

    public ExportTileCacheTask(String url) {
        this.url = url;
    }

    public String getUri() {
        return url;
    }

    /**
     * Fetched on first use and kept; a failed fetch leaves it null, so the next call tries again,
     * whereas ArcGIS Runtime's task is loadable and fetches it through loadAsync.
     */
    synchronized JSONObject serviceInfo() throws IOException {
        if (serviceInfo == null) {
            serviceInfo = Rest.postJson(url, new HashMap<>());
        }
        return serviceInfo;
    }

    /** Levels whose scale lies in [maxScale, minScale]; the level nearest maxScale when none does. */
    public ListenableFuture<ExportTileCacheParameters> createDefaultExportTileCacheParametersAsync(
            Geometry areaOfInterest, double minScale, double maxScale) {
        return ResultFuture.run(() -> {
            JSONArray lods = serviceInfo().getJSONObject("tileInfo").getJSONArray("lods");
            ExportTileCacheParameters parameters = new ExportTileCacheParameters();
            parameters.setAreaOfInterest(areaOfInterest);
            int nearest = -1;
            double nearestGap = Double.MAX_VALUE;
            for (int i = 0; i < lods.length(); i++) {
                JSONObject lod = lods.getJSONObject(i);
                double scale = lod.getDouble("scale");
                if (scale >= maxScale && scale <= minScale) {
                    parameters.getLevelIDs().add(lod.getInt("level"));
                }
                if (Math.abs(scale - maxScale) < nearestGap) {
                    nearestGap = Math.abs(scale - maxScale);
                    nearest = lod.getInt("level");
                }
            }
            if (parameters.getLevelIDs().isEmpty() && nearest >= 0) {
                parameters.getLevelIDs().add(nearest);
            }
            return parameters;
        });
    }

    public ExportTileCacheJob exportTileCache(ExportTileCacheParameters parameters, String downloadFilePath) {
        return new ExportTileCacheJob(this, parameters, downloadFilePath);
    }
}
