// Part of the backend replacement (see BackendServer): the patrol records. An uploaded patrol is kept in
// "patrols" with what the app posts (pointColl, discovers, startTime, weather, ...) and the fields the
// statistics read (userId, user, departmentId, dept, date, duration h, distance km, valid_duration h,
// valid_distance km, details); its discoveries also go to "discoveries". Lists give metres and minutes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RecordRoutes {
    private static final String PATROL = "/qls-mgt-protection/patrol/";
    private static final Pattern HOURS = Pattern.compile("(\\d+)小时");
    private static final Pattern MINUTES = Pattern.compile("(\\d+)(分钟)?$");

    private RecordRoutes() {
    }

    static void install(BackendServer backend) {
        backend.route(PATROL + "add", call -> {
            JsonObject patrol = call.json();
            JsonObject user = Routes.findUserById(backend, patrol.get("trackUserId").getAsString());
            if (user == null) throw new BackendServer.Refused(500, "巡护人不存在");
            int id = 0;
            for (JsonElement p : backend.list("patrols")) id = Math.max(id, p.getAsJsonObject().get("id").getAsInt());
            patrol.addProperty("id", id + 1);
            patrol.add("userId", user.get("id"));
            patrol.add("user", user.get("nickname"));
            patrol.add("departmentId", user.get("departmentId"));
            patrol.add("dept", user.get("departmentName"));
            patrol.addProperty("date", patrol.get("startTime").getAsString().substring(0, 10));
            patrol.addProperty("duration", StatisticRoutes.round(minutes(patrol.get("duration").getAsString()) / 60.0));
            patrol.addProperty("distance", StatisticRoutes.round(patrol.get("distance").getAsDouble() / 1000));
            patrol.addProperty("valid_duration", StatisticRoutes.round(patrol.get("validDuration").getAsDouble() / 3600000));
            patrol.addProperty("valid_distance", StatisticRoutes.round(patrol.get("validDistance").getAsDouble() / 1000));
            JsonArray discovers = patrol.getAsJsonArray("discovers");
            patrol.addProperty("details", discovers.size());
            for (JsonElement d : discovers) {
                JsonObject found = d.getAsJsonObject();
                found.addProperty("id", backend.list("discoveries").size() + 1);
                found.addProperty("patrolId", id + 1);
                found.addProperty("rptDate", found.get("rptDatetime").getAsString().substring(0, 10));
                found.add("rptUser", user.get("nickname"));
                found.add("rptDepartment", user.get("departmentName"));
                backend.list("discoveries").add(found);
            }
            backend.list("patrols").add(patrol);
            return new JsonPrimitive("上传成功");
        });
        // The user's patrols between startDate and endDate, newest first.
        backend.route(PATROL + "getByUserId", call -> rows(backend, StatisticRoutes.inRange(call)
                .and(p -> p.get("userId").getAsString().equals(call.param("userId")))));
        // The patrols of the user's station not rated yet, a page of them.
        backend.route(PATROL + "selectAllUnEvaluateTrailPage", call -> Routes.page(rows(backend, p ->
                p.get("departmentId").equals(call.user.get("departmentId"))
                        && (!p.has("evaluate") || p.get("evaluate").getAsInt() == 0)), call));
    }

    /** "1小时25分钟", "25分钟" or a bare number of minutes, in minutes. */
    static int minutes(String duration) {
        Matcher h = HOURS.matcher(duration), m = MINUTES.matcher(duration);
        return (h.find() ? Integer.parseInt(h.group(1)) * 60 : 0) + (m.find() ? Integer.parseInt(m.group(1)) : 0);
    }

    /** The patrols as the app's list bean reads them: metres and minutes, the user's and station's names. */
    static JsonArray rows(BackendServer backend, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement p : StatisticRoutes.patrols(backend, filter)) {
            JsonObject row = p.getAsJsonObject().deepCopy();
            row.addProperty("patrolId", row.get("id").getAsInt());
            row.add("trackUserId", row.get("userId"));
            row.add("username", row.get("user"));
            row.add("trackUserName", row.get("user"));
            row.add("trackDeptName", row.get("dept"));
            row.add("trackDate", row.get("date"));
            // An unrated patrol has an empty rating and suggestion: the detail screen reads both as text.
            if (!row.has("evaluateMsg")) row.addProperty("evaluateMsg", "");
            if (!row.has("suggest")) row.addProperty("suggest", "");
            if (row.has("transectId") && !row.get("transectId").getAsString().matches("\\d+")) row.remove("transectId");
            row.addProperty("distance", row.get("distance").getAsDouble() * 1000);
            row.addProperty("duration", row.get("duration").getAsDouble() * 60);
            row.addProperty("validDistance", row.get("valid_distance").getAsDouble() * 1000);
            row.addProperty("validDuration", row.get("valid_duration").getAsDouble() * 60);
            found.add(row);
        }
        found.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        JsonArray rows = new JsonArray();
        found.forEach(rows::add);
        return rows;
    }
}
