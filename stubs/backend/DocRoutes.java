// Part of the backend replacement (see BackendServer): the document endpoints (qls-mgt-integrate).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A document in seed "documents" carries its step: documentState (0 drafter, 1 核稿, 2 审稿, 3 签发,
 * 4 机要编号, 5 用印, 6 done), handleResult and status of the current step, "handlers" (user id per
 * state; state 0 is the drafter), "handledBy" (users who acted), "history" (done steps) and "visits".
 * A refusal sends it back to the drafter for checking (handleResult 2 after 核稿, 4 later); the
 * drafter agreeing starts 核稿 again, not agreeing leaves it for editing on the web. After 签发 the
 * drafter sets the red head (handleResult 3), then come the serial number and the seal.
 */
final class DocRoutes {
    private static final String BASE = "/qls-mgt-integrate/document/";
    private static final String[] STEP = {"拟稿", "核稿", "审稿", "签发", "机要编号", "用印"};

    private DocRoutes() {
    }

    static void install(BackendServer backend) {
        backend.route(BASE + "receive/myAudio", call -> list(backend, call, doc -> !done(doc) && handler(doc) == me(call)));
        backend.route(BASE + "receive/alreadyAudio", call -> list(backend, call, doc -> handledBy(doc, me(call))));
        backend.route(BASE + "receive/myDraft", call -> list(backend, call, doc -> doc.get("draftUserId").getAsInt() == me(call)));
        backend.route(BASE + "manager/currentDocSatatus", call -> {
            JsonObject doc = doc(backend, call.param("docId"));
            JsonObject visit = new JsonObject();
            visit.addProperty("type", 0);
            visit.addProperty("userName", call.user.get("nickname").getAsString());
            visit.addProperty("departmentName", call.user.get("departmentName").getAsString());
            visit.addProperty("createTime", now());
            doc.getAsJsonArray("visits").add(visit);
            return detail(backend, doc);
        });
        backend.route(BASE + "manager/tracking", call -> doc(backend, call.param("id")).getAsJsonArray("history"));
        backend.route(BASE + "manager/processExamp", call -> {
            JsonObject doc = doc(backend, call.param("docId"));
            JsonArray all = doc.getAsJsonArray("history").deepCopy();
            if (!done(doc)) all.add(currentFlow(backend, doc));
            return all;
        });
        backend.route(BASE + "manager/docCount", call -> {
            JsonArray visits = new JsonArray();
            for (JsonElement v : doc(backend, call.param("id")).getAsJsonArray("visits")) {
                if (v.getAsJsonObject().get("type").getAsString().equals(call.param("type"))) visits.add(v);
            }
            JsonObject page = new JsonObject();
            page.add("records", Routes.page(visits, call));
            return page;
        });
        backend.route("/qls-mgt-system/attachment/upload", call -> GardenRoutes.upload(backend, call, "/upload/system/"));
        backend.route("/qls-mgt-integrate/doc/redhead/list", call -> backend.list("redHeads"));
        backend.route(BASE + "manager/audioDoc", call -> review(backend, call, 1, 2));
        backend.route(BASE + "manager/checkDoc", call -> review(backend, call, 2, 3));
        backend.route(BASE + "manager/issueDoc", call -> review(backend, call, 3, 0));
        backend.route(BASE + "manager/drafterCheckDoc", call -> {
            JsonObject doc = turn(backend, call, call.param("docId"), 0);
            boolean agree = "1".equals(call.param("agree"));
            act(backend, call, doc, agree ? 1 : 0, "");
            move(doc, agree ? 1 : 0, 0);
            return new JsonPrimitive("操作成功");
        });
        backend.route(BASE + "manager/setRed", call -> {
            JsonObject doc = turn(backend, call, call.param("id"), 0);
            if (doc.get("handleResult").getAsInt() != 3) throw new BackendServer.Refused(500, "未到套红步骤");
            for (JsonElement head : backend.list("redHeads")) {
                if (head.getAsJsonObject().get("id").getAsString().equals(call.param("thId"))) doc.add("redHead", head);
            }
            if (!doc.has("redHead")) throw new BackendServer.Refused(500, "红头不存在");
            doc.addProperty("thId", Integer.parseInt(call.param("thId")));
            act(backend, call, doc, 1, "");
            move(doc, 4, 1);
            return new JsonPrimitive("操作成功");
        });
        backend.route(BASE + "manager/serialNumber", call -> {
            JsonObject doc = turn(backend, call, call.param("id"), 4);
            doc.addProperty("docJyNum", call.param("docJyNum"));
            act(backend, call, doc, 1, call.param("docJyNum"));
            move(doc, 5, 1);
            return new JsonPrimitive("操作成功");
        });
        backend.route(BASE + "manager/waterMarker", call -> {
            JsonObject doc = turn(backend, call, call.param("id"), 5);
            doc.addProperty("waterMarker", call.param("waterMarker"));
            act(backend, call, doc, 1, "");
            move(doc, 6, 1);
            return new JsonPrimitive("操作成功");
        });
    }

    /** 核稿, 审稿 and 签发: handleResult 1 moves on to the next state, 0 sends the document back. */
    private static JsonElement review(BackendServer backend, BackendServer.Call call, int state, int next) {
        JsonObject doc = turn(backend, call, call.param("documentId"), state);
        boolean pass = "1".equals(call.param("handleResult"));
        if (!pass && (call.param("remark") == null || call.param("remark").trim().isEmpty())) {
            throw new BackendServer.Refused(500, "请填写拒绝理由");
        }
        act(backend, call, doc, pass ? 1 : 0, call.param("remark"));
        if (call.param("content") != null && !call.param("content").isEmpty()) doc.addProperty("content", call.param("content"));
        if (pass) move(doc, next, next == 0 ? 3 : 1);
        else move(doc, 0, state == 1 ? 2 : 4);
        return new JsonPrimitive("操作成功");
    }

    private static int me(BackendServer.Call call) {
        return call.user.get("id").getAsInt();
    }

    private static boolean done(JsonObject doc) {
        return doc.get("documentState").getAsInt() >= STEP.length;
    }

    private static int handler(JsonObject doc) {
        return doc.getAsJsonObject("handlers").get(doc.get("documentState").getAsString()).getAsInt();
    }

    private static boolean handledBy(JsonObject doc, int user) {
        for (JsonElement id : doc.getAsJsonArray("handledBy")) if (id.getAsInt() == user) return true;
        return false;
    }

    static JsonObject doc(BackendServer backend, String id) {
        for (JsonElement d : backend.list("documents")) {
            if (d.getAsJsonObject().get("id").getAsString().equals(id)) return d.getAsJsonObject();
        }
        throw new BackendServer.Refused(500, "公文不存在");
    }

    /** The document when it stands at the given state and the caller handles it. */
    private static JsonObject turn(BackendServer backend, BackendServer.Call call, String id, int state) {
        JsonObject doc = doc(backend, id);
        if (doc.get("documentState").getAsInt() != state || handler(doc) != me(call)) {
            throw new BackendServer.Refused(500, "当前步骤不由您处理");
        }
        return doc;
    }

    /** Records the caller's step in the history. */
    private static void act(BackendServer backend, BackendServer.Call call, JsonObject doc, int result, String remark) {
        JsonObject step = new JsonObject();
        step.addProperty("status", 1);
        step.addProperty("handleResult", result);
        step.addProperty("documentState", doc.get("documentState").getAsInt());
        step.addProperty("handleResultMsg", result == 1 ? "通过" : "不通过");
        step.addProperty("docProcessStatusMsg", STEP[doc.get("documentState").getAsInt()]);
        step.addProperty("handleUserRealName", call.user.get("nickname").getAsString());
        step.addProperty("modifyTime", now());
        step.addProperty("remark", remark);
        doc.getAsJsonArray("history").add(step);
        if (!handledBy(doc, me(call))) doc.getAsJsonArray("handledBy").add(me(call));
        doc.addProperty("processTime", now());
    }

    private static void move(JsonObject doc, int state, int handleResult) {
        doc.addProperty("documentState", state);
        doc.addProperty("handleResult", handleResult);
        doc.addProperty("status", 0);
    }

    /** The pending step, as the detail's currentFlow. */
    private static JsonObject currentFlow(BackendServer backend, JsonObject doc) {
        JsonObject flow = new JsonObject();
        flow.addProperty("status", doc.get("status").getAsInt());
        flow.addProperty("handleResult", doc.get("handleResult").getAsInt());
        flow.addProperty("documentState", doc.get("documentState").getAsInt());
        flow.addProperty("docProcessStatusMsg", STEP[doc.get("documentState").getAsInt()]);
        for (JsonElement u : backend.list("users")) {
            if (u.getAsJsonObject().get("id").getAsInt() == handler(doc)) {
                flow.addProperty("handleUserRealName", u.getAsJsonObject().get("nickname").getAsString());
            }
        }
        return flow;
    }

    private static JsonObject detail(BackendServer backend, JsonObject doc) {
        JsonObject detail = doc.deepCopy();
        for (String key : new String[]{"handlers", "handledBy", "history", "visits"}) detail.remove(key);
        detail.add("currentFlow", done(doc) ? JsonNull.INSTANCE : currentFlow(backend, doc));
        return detail;
    }

    private interface Filter {
        boolean keep(JsonObject doc);
    }

    /** A page of the documents the filter keeps, titles containing the "title" parameter. */
    private static JsonElement list(BackendServer backend, BackendServer.Call call, Filter filter) {
        String title = call.param("title") == null ? "" : call.param("title");
        JsonArray rows = new JsonArray();
        for (JsonElement d : backend.list("documents")) {
            JsonObject doc = d.getAsJsonObject();
            if (!filter.keep(doc) || !doc.get("title").getAsString().contains(title)) continue;
            JsonObject row = new JsonObject();
            row.add("id", doc.get("id"));
            row.add("title", doc.get("title"));
            row.add("draftDatetime", doc.get("draftDatetime"));
            JsonObject department = new JsonObject();
            department.add("name", doc.get("sendOfficeId"));
            JsonObject user = new JsonObject();
            user.add("username", doc.get("draftUserName"));
            user.add("department", department);
            row.add("draftUser", user);
            if (!done(doc) && doc.has("processTime")) {
                JsonObject process = new JsonObject();
                process.add("createTime", doc.get("processTime"));
                row.add("currentProcess", process);
            }
            rows.add(row);
        }
        JsonObject page = new JsonObject();
        page.add("records", Routes.page(rows, call));
        page.addProperty("total", rows.size());
        return page;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
