// Part of the backend replacement (see BackendServer): the home jobs' endpoints - station members, the seeded
// files (APK, form icons) and the GIS layers the resource package queries (ArcGIS REST query answers).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HomeRoutes {
    private static final Pattern EQUALS = Pattern.compile("^\\s*(\\w+)\\s*=\\s*'((?:[^']|'')*)'\\s*$");

    private HomeRoutes() {
    }

    static void install(BackendServer backend) {
        backend.route("/qls-mgt-system/user/getByDeptId", call -> {
            JsonArray members = new JsonArray();
            for (JsonElement user : backend.list("users")) {
                if (user.getAsJsonObject().get("departmentId").getAsString().equals(call.param("id"))) {
                    members.add(Routes.publicUser(user.getAsJsonObject()));
                }
            }
            return members;
        });
        // Seeded files by path, base64 encoded.
        for (Map.Entry<String, JsonElement> file : backend.data.getAsJsonObject("files").entrySet()) {
            backend.fileRoute(file.getKey(), call -> Base64.getDecoder().decode(file.getValue().getAsString()));
        }
        // GIS layers by path: the path answers the layer's description, <path>/query its features.
        for (Map.Entry<String, JsonElement> layer : backend.data.getAsJsonObject("gisLayers").entrySet()) {
            JsonObject service = layer.getValue().getAsJsonObject();
            backend.fileRoute(layer.getKey(), call -> {
                JsonObject info = service.deepCopy();
                info.remove("features");
                return json(info);
            });
            backend.fileRoute(layer.getKey() + "/query", call -> json(query(service, call.param("where"))));
        }
    }

    /** The features matching the where clause ("1=1" or FIELD='value'); other clauses answer a REST error. */
    static JsonObject query(JsonObject service, String where) {
        JsonObject answer = new JsonObject();
        Matcher match = EQUALS.matcher(where == null ? "1=1" : where);
        boolean all = where == null || where.trim().equals("1=1");
        if (!all && !match.matches()) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 400);
            error.addProperty("message", "Invalid where clause: " + where);
            answer.add("error", error);
            return answer;
        }
        JsonArray features = new JsonArray();
        for (JsonElement feature : service.getAsJsonArray("features")) {
            JsonElement value = feature.getAsJsonObject().getAsJsonObject("attributes").get(all ? "" : match.group(1));
            if (all || value != null && !value.isJsonNull() && value.getAsString().equals(match.group(2).replace("''", "'"))) {
                features.add(feature);
            }
        }
        if (service.has("fields")) answer.add("fields", service.get("fields"));
        if (service.has("spatialReference")) answer.add("spatialReference", service.get("spatialReference"));
        answer.add("features", features);
        return answer;
    }

    private static byte[] json(JsonObject object) {
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }
}
