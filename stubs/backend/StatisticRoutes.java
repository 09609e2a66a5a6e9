// Part of the backend replacement (see BackendServer): patrol statistics, computed from the patrols
// it holds (seed key "patrols": userId, user, departmentId, dept, date yyyy-MM-dd, duration h,
// distance km, valid_duration, valid_distance, details), and the monitoring endpoints.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

final class StatisticRoutes {
    private static final String PATROL = "/qls-mgt-protection/patrol/";

    private StatisticRoutes() {
    }

    static void install(BackendServer backend) {
        backend.route(PATROL + "countByDeptAll", call -> sum(patrols(backend, inRange(call).and(inDept(call)))));
        backend.route(PATROL + "countByDate", call -> group(patrols(backend, inRange(call).and(inDept(call))), "date",
                p -> p.get("date").getAsString()));
        backend.route(PATROL + "countByDept", call -> group(patrols(backend, inRange(call)), "dept",
                p -> p.get("dept").getAsString()));
        backend.route(PATROL + "countByDeptPersonStatistics", call -> {
            JsonArray rows = group(patrols(backend, inRange(call).and(inDept(call))), "user", p -> p.get("user").getAsString());
            for (JsonElement row : rows) {
                JsonObject r = row.getAsJsonObject();
                JsonObject first = patrols(backend, p -> p.get("user").getAsString().equals(r.get("user").getAsString())).get(0).getAsJsonObject();
                r.add("userId", first.get("userId"));
                r.add("dept", first.get("dept"));
            }
            return rows;
        });
        backend.route(PATROL + "countByMonth", call -> {
            String dept = call.user.get("departmentId").getAsString();
            JsonArray rows = group(patrols(backend, p -> p.get("departmentId").getAsString().equals(dept)), "yearMonth",
                    p -> p.get("date").getAsString().substring(0, 7));
            JsonArray last = new JsonArray();
            for (int i = Math.max(0, rows.size() - 6); i < rows.size(); i++) {
                JsonObject r = rows.get(i).getAsJsonObject();
                r.addProperty("month", r.get("yearMonth").getAsString().substring(5));
                last.add(r);
            }
            return last;
        });
        backend.route(PATROL + "getCountDistanceDistanceById", call ->
                sum(patrols(backend, p -> p.get("userId").getAsString().equals(call.param("id")))));
        backend.route("/qls-mgt-protection/discover/count", call -> {
            Map<String, JsonObject> types = new TreeMap<>();
            for (JsonElement d : discoveries(backend, call)) {
                JsonObject found = d.getAsJsonObject();
                JsonObject type = types.computeIfAbsent(found.get("rptTypeId").getAsString(), k -> {
                    JsonObject t = new JsonObject();
                    t.add("rptTypeId", found.get("rptTypeId"));
                    t.add("rptTypeName", found.get("rptTypeName"));
                    t.addProperty("rptCount", 0);
                    return t;
                });
                type.addProperty("rptCount", type.get("rptCount").getAsInt() + 1);
            }
            JsonArray counts = new JsonArray();
            types.values().forEach(counts::add);
            return counts;
        });
        backend.route("/qls-mgt-protection/discover/pageList", call -> {
            String user = call.param("userId"), type = call.param("rptType");
            JsonArray found = new JsonArray();
            for (JsonElement d : discoveries(backend, call)) {
                JsonObject o = d.getAsJsonObject();
                if ((user == null || user.isEmpty() || o.get("rptUserId").getAsString().equals(user))
                        && (type == null || type.isEmpty() || o.get("rptTypeId").getAsString().equals(type))) found.add(o);
            }
            JsonObject page = new JsonObject();
            page.add("records", Routes.page(found, call));
            page.addProperty("total", found.size());
            return page;
        });
        backend.route("/qls-mgt-system/dept/selectProtectStation", call -> backend.list("protectStations"));
        backend.route("/qls-mgt-system/equip/station/list", call -> backend.list("weatherStations"));
        // The disaster (ZHYJ) and camera (lsjc) servers are other hosts, reached without our login.
        backend.openRoute("/zrzh/list", call -> {
            String start = call.param("startTime"), end = call.param("endTime"), district = call.param("districtid");
            JsonArray fires = new JsonArray();
            for (JsonElement f : backend.list("fires")) {
                JsonObject fire = f.getAsJsonObject();
                String time = fire.get("satellitereporttime").getAsString();
                if (fire.get("districtid").getAsString().startsWith(district.substring(0, 2))
                        && time.compareTo(start) >= 0 && time.compareTo(end) <= 0) fires.add(fire);
            }
            return fires;
        });
        // The weather (QXZ) server answers a bare list: the station's readings in the time window.
        backend.rawRoute("/weather/selectWeatherInformationByTime", call -> {
            JsonArray found = new JsonArray();
            for (JsonElement w : backend.list("weather")) {
                JsonObject reading = w.getAsJsonObject();
                String time = reading.get("time").getAsString();
                if (reading.get("idfac").getAsString().equals(call.param("idfac"))
                        && time.compareTo(call.param("startTime")) >= 0 && time.compareTo(call.param("endTime")) <= 0) {
                    found.add(reading);
                }
            }
            return found;
        });
        backend.openRoute("/plugin-camera/history/search", call -> {
            String begin = call.param("beginDate"), end = call.param("endDate") + " 23:59:59";
            JsonArray found = new JsonArray();
            for (JsonElement v : backend.list("cameraVideos")) {
                String since = v.getAsJsonObject().get("since").getAsString();
                if (since.compareTo(begin) >= 0 && since.compareTo(end) <= 0) found.add(v);
            }
            JsonObject page = new JsonObject();
            page.add("records", Routes.page(found, call));
            page.addProperty("total", found.size());
            return page;
        });
    }

    /** The discoveries reported between startDate and endDate (yyyy-MM-dd, both included). */
    static JsonArray discoveries(BackendServer backend, BackendServer.Call call) {
        String start = call.param("startDate"), end = call.param("endDate");
        JsonArray found = new JsonArray();
        for (JsonElement d : backend.list("discoveries")) {
            String date = d.getAsJsonObject().get("rptDate").getAsString();
            if (date.compareTo(start) >= 0 && date.compareTo(end) <= 0) found.add(d);
        }
        return found;
    }

    static Predicate<JsonObject> inRange(BackendServer.Call call) {
        String start = call.param("startDate"), end = call.param("endDate");
        return p -> {
            String date = p.get("date").getAsString();
            return (start == null || date.compareTo(start) >= 0) && (end == null || date.compareTo(end) <= 0);
        };
    }

    static Predicate<JsonObject> inDept(BackendServer.Call call) {
        String dept = call.param("departmentId");
        return p -> dept == null || p.get("departmentId").getAsString().equals(dept);
    }

    static JsonArray patrols(BackendServer backend, Predicate<JsonObject> filter) {
        JsonArray found = new JsonArray();
        for (JsonElement p : backend.list("patrols")) {
            if (filter.test(p.getAsJsonObject())) found.add(p);
        }
        return found;
    }

    /** Counts and totals of the patrols, under the names both bean styles read. */
    static JsonObject sum(JsonArray patrols) {
        int details = 0;
        double duration = 0, distance = 0, validDuration = 0, validDistance = 0;
        for (JsonElement e : patrols) {
            JsonObject p = e.getAsJsonObject();
            details += p.get("details").getAsInt();
            duration += p.get("duration").getAsDouble();
            distance += p.get("distance").getAsDouble();
            validDuration += p.get("valid_duration").getAsDouble();
            validDistance += p.get("valid_distance").getAsDouble();
        }
        JsonObject total = new JsonObject();
        total.addProperty("counts", patrols.size());
        total.addProperty("details", details);
        total.addProperty("duration", round(duration));
        total.addProperty("distance", round(distance));
        total.addProperty("valid_duration", round(validDuration));
        total.addProperty("valid_distance", round(validDistance));
        total.addProperty("validDuration", round(validDuration));
        total.addProperty("validDistance", round(validDistance));
        return total;
    }

    /** One sum per key, in key order, with the key under the given name. */
    static JsonArray group(JsonArray patrols, String name, Function<JsonObject, String> key) {
        Map<String, JsonArray> groups = new TreeMap<>();
        for (JsonElement p : patrols) groups.computeIfAbsent(key.apply(p.getAsJsonObject()), k -> new JsonArray()).add(p);
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject row = sum(g.getValue());
            row.addProperty(name, g.getKey());
            rows.add(row);
        }
        return rows;
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
