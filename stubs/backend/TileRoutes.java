// Part of the backend replacement (see BackendServer): the tiled street basemap that the custom map export reads -
// its description (Web Mercator tiling scheme, 256 px tiles, levels 0-19) and its tiles, each a PNG coloured
// after its level, row and column. Tiles outside the scheme answer 404.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

final class TileRoutes {
    private static final String SERVICE = "/ArcGIS/rest/services/World_Street_Map/MapServer";
    private static final double ORIGIN = 20037508.342787;
    private static final int SIZE = 256;
    private static final int LEVELS = 20;

    private TileRoutes() {
    }

    static void install(BackendServer backend) {
        byte[] info = info().toString().getBytes(StandardCharsets.UTF_8);
        backend.fileRoute(SERVICE, call -> info);
        backend.fileRoute(SERVICE + "/tile/*", call -> {
            String[] key = call.path.substring((SERVICE + "/tile/").length()).split("/");
            if (key.length != 3 || !call.path.matches(".*/\\d+/\\d+/\\d+")) return null;
            int level = Integer.parseInt(key[0]), row = Integer.parseInt(key[1]), col = Integer.parseInt(key[2]);
            return level < LEVELS && row < 1 << level && col < 1 << level ? tile(level, row, col) : null;
        });
    }

    /**
     * Gives only part of the real service description: the spatial reference, the tiling scheme
     * and the full extent.
     */
    private static JsonObject info() {
        JsonObject sr = new JsonObject();
        sr.addProperty("wkid", 102100);
        sr.addProperty("latestWkid", 3857);
        JsonArray lods = new JsonArray();
        for (int level = 0; level < LEVELS; level++) {
            double resolution = 2 * ORIGIN / SIZE / (1 << level);
            JsonObject lod = new JsonObject();
            lod.addProperty("level", level);
            lod.addProperty("resolution", resolution);
            lod.addProperty("scale", resolution * 96 / 0.0254);
            lods.add(lod);
        }
        JsonObject origin = new JsonObject();
        origin.addProperty("x", -ORIGIN);
        origin.addProperty("y", ORIGIN);
        JsonObject tileInfo = new JsonObject();
        tileInfo.addProperty("rows", SIZE);
        tileInfo.addProperty("cols", SIZE);
        tileInfo.addProperty("dpi", 96);
        tileInfo.addProperty("format", "PNG");
        tileInfo.add("origin", origin);
        tileInfo.add("spatialReference", sr);
        tileInfo.add("lods", lods);
        JsonObject extent = new JsonObject();
        extent.addProperty("xmin", -ORIGIN);
        extent.addProperty("ymin", -ORIGIN);
        extent.addProperty("xmax", ORIGIN);
        extent.addProperty("ymax", ORIGIN);
        extent.add("spatialReference", sr);
        JsonObject service = new JsonObject();
        service.addProperty("singleFusedMapCache", true);
        service.add("spatialReference", sr);
        service.add("tileInfo", tileInfo);
        service.add("fullExtent", extent);
        return service;
    }

    /**
     * Unlike the ArcGIS World Street Map service, whose tiles show rendered streets, each tile
     * here is one flat colour derived from its level, row and column, with a grey top row and left
     * column.
     */
    private static byte[] tile(int level, int row, int col) {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        int rgb = (level * 0x0B0000 + row * 0x000D00 + col * 0x000011) & 0xFFFFFF;
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                image.setRGB(x, y, x == 0 || y == 0 ? 0x808080 : rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }
}
