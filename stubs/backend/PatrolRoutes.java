// Part of the backend replacement (see BackendServer): the patrol endpoints (patrol map, start and
// end of a patrol, upload, my patrols, detail and rating).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class PatrolRoutes {
    private PatrolRoutes() {
    }

    static void install(BackendServer backend) {
        // A terminal's position report: the user is online at that place.
        backend.route("/qls-mgt-system/user/dynamic", call -> {
            JsonObject report = call.json();
            report.addProperty("userId", call.user.get("id").getAsInt());
            backend.list("dynamics").add(report);
            call.user.addProperty("latitude", report.get("latitude").getAsString());
            call.user.addProperty("longitude", report.get("longitude").getAsString());
            return new JsonPrimitive("成功");
        });
        // A patrol fix: the user's latest position.
        backend.route("/intellectual_forestry_qls/geoprotector/update", call -> {
            call.user.addProperty("latitude", call.param("lat"));
            call.user.addProperty("longitude", call.param("lon"));
            return new JsonPrimitive("成功");
        });
        // The users with a reported position.
        backend.route("/qls-mgt-system/user/getOnlineTerminals", call -> {
            JsonArray online = new JsonArray();
            for (JsonElement u : backend.list("users")) {
                if (u.getAsJsonObject().has("latitude")) online.add(Routes.publicUser(u.getAsJsonObject()));
            }
            return online;
        });
    }
}
