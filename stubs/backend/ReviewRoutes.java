// Part of the backend replacement (see BackendServer): reviewing stored patrols (a patrol's track and
// discoveries, its rating). A patrol in "patrols" carries the fields the app posts to patrol/add
// (pointColl, discovers, trackUserId, trackName, startTime, duration, ...).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class ReviewRoutes {
    private static final String PATROL = "/qls-mgt-protection/patrol/";
    private static final String[] LEVELS = {"优秀", "良好", "中等", "差"};

    private ReviewRoutes() {
    }

    static void install(BackendServer backend) {
        backend.route(PATROL + "track", call -> {
            JsonObject p = patrol(backend, call.param("id"));
            return new JsonPrimitive(p.has("pointColl") ? p.get("pointColl").getAsString() : "");
        });
        // The discoveries posted with the patrol, each with an id of its own and the patrol's id.
        backend.route("/qls-mgt-protection/discover/detailByPatrolId", call -> {
            JsonObject p = patrol(backend, call.param("patrolId"));
            JsonArray discovers = p.has("discovers") ? p.getAsJsonArray("discovers") : new JsonArray();
            JsonArray found = new JsonArray();
            for (int i = 0; i < discovers.size(); i++) {
                JsonObject d = discovers.get(i).getAsJsonObject().deepCopy();
                if (!d.has("id")) d.addProperty("id", p.get("id").getAsLong() * 1000 + i + 1);
                d.add("patrolId", p.get("id"));
                found.add(d);
            }
            return found;
        });
        // Levels 1-4 (优秀, 良好, 中等, 差) and a suggestion, kept on the patrol.
        backend.route(PATROL + "evaluate", call -> {
            JsonObject p = patrol(backend, call.param("id"));
            String level = call.param("evaluate");
            if (level == null || !level.matches("[1-4]")) throw new BackendServer.Refused(500, "评价等级错误");
            p.addProperty("evaluate", Integer.parseInt(level));
            p.addProperty("evaluateMsg", LEVELS[Integer.parseInt(level) - 1]);
            p.addProperty("suggest", call.param("suggest") == null ? "" : call.param("suggest"));
            return new JsonPrimitive("评价成功");
        });
    }

    static JsonObject patrol(BackendServer backend, String id) {
        for (JsonElement p : backend.list("patrols")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id)) return p.getAsJsonObject();
        }
        throw new BackendServer.Refused(500, "巡护记录不存在");
    }
}
