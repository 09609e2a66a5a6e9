// Stand-in for com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheJob (ArcGIS Runtime 100.x): downloads the
// tiles of the area at the chosen levels from <url>/tile/{level}/{row}/{col} into a zip file (tileInfo.json plus
// tiles/{level}/{row}/{col}); the result is a TileCache of that file. It fails (and removes the file) when no
// tile could be fetched, when more than 20000 tiles are asked for, or when cancelled.
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.Rest;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unlike the ArcGIS Runtime job, which has the tiled service itself build a tile package through
 * its export-tiles operation and then downloads that one package, this stub requests each tile on
 * its own from the tile endpoint and packs the tiles into a zip on the device.
 */
public class ExportTileCacheJob extends Job {
    private static final int MAX_TILES = 20000;
    private final ExportTileCacheTask task;
    private final ExportTileCacheParameters parameters;
    private final String path;
    private volatile TileCache result;

    ExportTileCacheJob(ExportTileCacheTask task, ExportTileCacheParameters parameters, String path) {
        this.task = task;
        this.parameters = parameters;
        this.path = path;
    }

    public TileCache getResult() {
        return result;
    }

    @Override
    protected void execute() throws Exception {
        JSONObject tileInfo = task.serviceInfo().getJSONObject("tileInfo");
        JSONObject srJson = tileInfo.getJSONObject("spatialReference");
        SpatialReference sr = SpatialReference.create(srJson.optInt("latestWkid", srJson.optInt("wkid")));
        Geometry area = parameters.getAreaOfInterest();
        if (area == null) {
            throw new IllegalArgumentException("No area of interest");
        }
        Envelope aoi = GeometryEngine.project(area, sr).getExtent();
        double ox = tileInfo.getJSONObject("origin").getDouble("x");
        double oy = tileInfo.getJSONObject("origin").getDouble("y");
        int tw = tileInfo.getInt("cols");
        int th = tileInfo.getInt("rows");
        JSONArray lods = tileInfo.getJSONArray("lods");
        List<int[]> tiles = new ArrayList<>();
        for (int i = 0; i < lods.length(); i++) {
            JSONObject lod = lods.getJSONObject(i);
            if (!parameters.getLevelIDs().contains(lod.getInt("level"))) {
                continue;
            }
            double res = lod.getDouble("resolution");
            int c0 = (int) Math.floor((aoi.getXMin() - ox) / (res * tw));
            int c1 = (int) Math.floor((aoi.getXMax() - ox) / (res * tw));
            int r0 = (int) Math.floor((oy - aoi.getYMax()) / (res * th));
            int r1 = (int) Math.floor((oy - aoi.getYMin()) / (res * th));
            if ((long) (c1 - c0 + 1) * (r1 - r0 + 1) + tiles.size() > MAX_TILES) {
                throw new IOException("Too many tiles requested");
            }
            for (int r = r0; r <= r1; r++) {
                for (int c = c0; c <= c1; c++) {
                    tiles.add(new int[]{lod.getInt("level"), r, c});
                }
            }
        }
        File file = new File(path);
        int saved = 0;
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("tileInfo.json"));
            zip.write(tileInfo.toString().getBytes(Charset.forName("UTF-8")));
            for (int i = 0; i < tiles.size(); i++) {
                if (isCancelRequested()) {
                    throw new InterruptedException("Job cancelled");
                }
                int[] t = tiles.get(i);
                byte[] bytes = Rest.getBytes(task.getUri() + "/tile/" + t[0] + "/" + t[1] + "/" + t[2]);
                if (bytes != null) {
                    zip.putNextEntry(new ZipEntry("tiles/" + t[0] + "/" + t[1] + "/" + t[2]));
                    zip.write(bytes);
                    saved++;
                }
                setProgress((i + 1) * 100 / tiles.size());
            }
        } catch (Exception e) {
            file.delete();
            throw e;
        }
        if (saved == 0) {
            file.delete();
            throw new IOException("No tile could be downloaded");
        }
        result = new TileCache(path);
    }
}
