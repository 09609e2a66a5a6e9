// Part of the backend replacement (see BackendServer): the settings screen's "data update" reads the patrol
// lines from the /server service folder, which serves the same patrol line layer as /parkgis.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class SettingRoutes {
    private SettingRoutes() {
    }

    static void install(BackendServer backend) {
        JsonObject lines = backend.data.getAsJsonObject("gisLayers").getAsJsonObject("/parkgis/GEO_PATROLLINE/FeatureServer/0");
        backend.fileRoute("/server/GEO_PATROLLINE/FeatureServer/0/query",
                call -> HomeRoutes.query(lines, call.param("where")).toString().getBytes(StandardCharsets.UTF_8));
    }
}
