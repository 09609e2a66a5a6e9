// Part of the backend replacement (see BackendServer): the EasyHttp task endpoints
// (/intellectual_forestry_qls/task/*): reported anomalies and their feedback; and the Retrofit ones
// of task dispatch (people lists, new tasks, anomalies to handle).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TaskRoutes {
    private static final String BASE = "/intellectual_forestry_qls/task/";
    private static final Pattern PART = Pattern.compile(
            "Content-Disposition: form-data; name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n");

    private TaskRoutes() {
    }

    /** Open routes: EasyHttp sends no login token (only the Retrofit client adds it). */
    static void install(BackendServer backend) {
        backend.openRoute(BASE + "findAll", call -> backend.list("tasks"));
        backend.openRoute(BASE + "findOne", call -> task(backend, call.param("id")));
        backend.openRoute(BASE + "add", call -> {
            Form form = form(call);
            JsonObject params = JsonParser.parseString(form.fields.get("params")).getAsJsonObject();
            JsonObject task = newTask(backend, "1");
            for (String key : new String[]{"type", "content", "address", "sendId", "isPatrol", "pathType"}) {
                task.add(key, params.get(key));
            }
            task.add("longitude", params.get("logitude"));
            task.add("latitude", params.get("latitude"));
            task.add("uploadTime", params.get("time"));
            task.addProperty("path", String.join("|", form.files));
            return new JsonPrimitive("上报成功");
        });
        backend.openRoute(BASE + "update", call -> {
            Form form = form(call);
            JsonObject params = JsonParser.parseString(form.fields.get("params")).getAsJsonObject();
            JsonObject task = task(backend, params.get("id").getAsString());
            for (Map.Entry<String, JsonElement> e : params.entrySet()) {
                if (!e.getKey().equals("id")) task.add(e.getKey(), e.getValue());
            }
            if (!form.files.isEmpty()) task.addProperty("feedbackPath", String.join("|", form.files));
            return new JsonPrimitive("更新成功");
        });
        // Task dispatch, called through the Retrofit Api (with the login token): the caller's
        // department's 林长 (everyone but the rangers) and 护林员 (posName 管护员), and new tasks.
        backend.route(BASE + "findLzList", call -> people(backend, call, false));
        backend.route(BASE + "findHlyList", call -> people(backend, call, true));
        backend.route(BASE + "addTask", call -> {
            JsonObject body = call.json();
            JsonArray receivers = new JsonArray();
            receivers.addAll(body.getAsJsonArray("lzIds"));
            receivers.addAll(body.getAsJsonArray("hlyIds"));
            JsonObject task = newTask(backend, "2");
            for (String key : new String[]{"taskTitle", "taskContent", "urgencyDegree", "endTime"}) {
                task.add(key, body.get(key));
            }
            task.add("releaseTime", body.get("startTime"));
            task.add("sendId", body.get("creatorId"));
            task.add("sendName", call.user.get("nickname"));
            task.add("receivers", receivers);
            return new JsonPrimitive("下发成功");
        });
        // Anomalies reported by the caller's department: type 1 still open (status 1), else handled (status 4).
        backend.route(BASE + "findOwnerHandleList", call -> {
            String status = "1".equals(call.param("type")) ? "1" : "4";
            JsonArray rows = new JsonArray();
            for (JsonElement t : backend.list("tasks")) {
                JsonObject task = t.getAsJsonObject();
                JsonObject reporter = Routes.findUserById(backend, task.get("sendId").getAsString());
                if (!task.get("status").getAsString().equals(status) || reporter == null
                        || !reporter.get("departmentId").equals(call.user.get("departmentId"))) continue;
                JsonObject row = new JsonObject();
                row.add("id", task.get("id"));
                row.add("typeName", task.get("type"));
                row.add("createdate", task.get("uploadTime"));
                row.add("userName", reporter.get("nickname"));
                rows.add(row);
            }
            JsonObject list = new JsonObject();
            list.addProperty("count", rows.size());
            list.add("data", Routes.page(rows, call));
            return list;
        });
    }

    /** One page of the caller's department's rangers or the others, found by nickname. */
    static JsonObject people(BackendServer backend, BackendServer.Call call, boolean rangers) {
        String name = call.param("name");
        JsonArray all = new JsonArray();
        for (JsonElement u : backend.list("users")) {
            JsonObject user = u.getAsJsonObject();
            if (user.get("departmentId").equals(call.user.get("departmentId"))
                    && "管护员".equals(user.get("posName").getAsString()) == rangers
                    && (name == null || user.get("nickname").getAsString().contains(name))) {
                all.add(Routes.publicUser(user));
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", all.size());
        page.addProperty("current_page", Integer.parseInt(call.param("page")));
        page.addProperty("page_size", Integer.parseInt(call.param("rows")));
        page.add("records", Routes.page(all, call));
        return page;
    }

    /** A new task with the next free id and the status, added to "tasks". */
    static JsonObject newTask(BackendServer backend, String status) {
        JsonArray tasks = backend.list("tasks");
        long id = 1;
        for (JsonElement t : tasks) id = Math.max(id, t.getAsJsonObject().get("id").getAsLong() + 1);
        JsonObject task = new JsonObject();
        task.addProperty("id", id);
        task.addProperty("status", status);
        tasks.add(task);
        return task;
    }

    static JsonObject task(BackendServer backend, String id) {
        for (JsonElement t : backend.list("tasks")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(id)) return t.getAsJsonObject();
        }
        throw new BackendServer.Refused(500, "任务不存在");
    }

    /** The text fields and the names of the uploaded files of a url-encoded or multipart body. */
    static final class Form {
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<String> files = new ArrayList<>();
    }

    static Form form(BackendServer.Call call) {
        Form form = new Form();
        form.fields.putAll(call.params);
        if (!call.body.startsWith("--")) return form;
        String boundary = "\r\n" + call.body.substring(0, call.body.indexOf("\r\n"));
        Matcher m = PART.matcher(call.body);
        while (m.find()) {
            if (m.group(2) != null) {
                form.files.add(m.group(2));
            } else {
                int end = call.body.indexOf(boundary, m.end());
                form.fields.put(m.group(1), call.body.substring(m.end(), end));
            }
        }
        return form;
    }
}
