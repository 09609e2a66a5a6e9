// Part of the backend replacement (see BackendServer): park-entry applications (qls-mgt-wechat).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An application in seed "applications" waits for its "approver" while status is 3 (待审批).
 * Approval ends the flow with status 1 (已批准), a return with 2 (已退回); a forward hands it to the
 * first of the given people. An approved application is checked in (status 5, 已入园) and then
 * out (status 6, 已离园). "handledBy" lists who acted, "flowList" the steps, "records" the gate log.
 * Lists: 待办 the caller's pending ones, 已办 those the caller acted on that still wait, 办结
 * those the caller acted on that are decided.
 */
final class GardenRoutes {
    private static final String BASE = "/qls-mgt-wechat/entryPark/";
    private static final int PENDING = 3, APPROVED = 1, RETURNED = 2, ENTERED = 5, LEFT = 6;

    private GardenRoutes() {
    }

    static void install(BackendServer backend) {
        backend.route(BASE + "unAudioApply", call -> list(backend, call, a -> status(a) == PENDING && a.get("approver").getAsInt() == me(call)));
        backend.route(BASE + "alreadyAduio", call -> list(backend, call, a -> status(a) == PENDING && handledBy(a, me(call))));
        backend.route(BASE + "completeApply", call -> list(backend, call, a -> status(a) != PENDING && handledBy(a, me(call))));
        backend.route(BASE + "getOneDataAndProcess", call -> {
            JsonObject apply = apply(backend, call.param("id"));
            JsonObject detail = apply.deepCopy();
            detail.remove("handledBy");
            return detail;
        });
        backend.route(BASE + "approval", call -> decide(backend, call, APPROVED, "已批准", 2));
        backend.route(BASE + "applyBack", call -> decide(backend, call, RETURNED, "已退回", 3));
        backend.route(BASE + "applyProxy", call -> {
            JsonObject apply = pending(backend, call, call.param("applyId"));
            String[] ids = call.param("ids").split(",");
            JsonObject to = Routes.findUserById(backend, ids[0].trim());
            if (to == null) throw new BackendServer.Refused(500, "转发人员不存在");
            flow(apply, call.user, to, 4);
            apply.addProperty("approver", to.get("id").getAsInt());
            return new JsonPrimitive("转发成功");
        });
        backend.route(BASE + "incomePark", call -> gate(backend, call, APPROVED, ENTERED, "已入园", "申请未批准，不能入园"));
        backend.route(BASE + "leavePark", call -> gate(backend, call, ENTERED, LEFT, "已离园", "尚未入园，不能离园"));
        backend.route(BASE + "entryParkStatistic", call -> statistic(backend, call.param("year")));
        backend.route("/qls-mgt-wechat/attachment/upload", call -> upload(backend, call, "/upload/wechat/"));
    }

    /** Approve or return: remark (needed to return), leave time and uploaded attachment paths. */
    private static JsonElement decide(BackendServer backend, BackendServer.Call call, int status, String msg, int flowStatus) {
        JsonObject apply = pending(backend, call, call.param("applyId"));
        if (status == RETURNED && (call.param("remark") == null || call.param("remark").isEmpty())) {
            throw new BackendServer.Refused(500, "退回请填写原因");
        }
        flow(apply, call.user, null, flowStatus);
        apply.addProperty("status", status);
        apply.addProperty("statusMsg", msg);
        apply.addProperty("auditRemark", call.param("remark"));
        apply.addProperty("auditAttach", call.param("attachment"));
        if (call.param("limitTime") != null && !call.param("limitTime").isEmpty()) apply.addProperty("leaveTime", call.param("limitTime"));
        return new JsonPrimitive("操作成功");
    }

    /** Check-in or check-out at the gate, allowed only from the given status. */
    private static JsonElement gate(BackendServer backend, BackendServer.Call call, int from, int to, String msg, String refusal) {
        JsonObject apply = apply(backend, call.param("id"));
        if (status(apply) != from) throw new BackendServer.Refused(500, refusal);
        apply.addProperty("status", to);
        apply.addProperty("statusMsg", msg);
        JsonObject record = new JsonObject();
        record.addProperty("status", to == ENTERED ? 3 : 4);
        record.addProperty("operationTime", DocRoutes.now());
        record.addProperty("uid", call.param("uid"));
        apply.getAsJsonArray("records").add(record);
        return new JsonPrimitive("登记成功");
    }

    private static JsonElement statistic(BackendServer backend, String year) {
        int entered = 0, waiting = 0, units = 0, groups = 0, passed = 0, refused = 0;
        int[] entries = new int[12], leaves = new int[12], counts = new int[12];
        for (JsonElement e : backend.list("applications")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("createTime").getAsString().startsWith(year)) continue;
            counts[Integer.parseInt(a.get("createTime").getAsString().substring(5, 7)) - 1]++;
            if (a.get("type").getAsInt() == 0) units++;
            else groups++;
            if (status(a) == APPROVED) waiting++;
            if (status(a) == ENTERED || status(a) == LEFT) entered++;
            if (status(a) == APPROVED || status(a) == ENTERED || status(a) == LEFT) passed++;
            if (status(a) == RETURNED) refused++;
            for (JsonElement r : a.getAsJsonArray("records")) {
                String time = r.getAsJsonObject().get("operationTime").getAsString();
                if (!time.startsWith(year)) continue;
                int month = Integer.parseInt(time.substring(5, 7)) - 1;
                if (r.getAsJsonObject().get("status").getAsInt() == 3) entries[month]++;
                else leaves[month]++;
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("entryPark", entered);
        s.addProperty("unEntryPark", waiting);
        s.addProperty("kk", units);
        s.addProperty("personnel", groups);
        s.addProperty("alreadyPass", passed);
        s.addProperty("unPass", refused);
        JsonArray months = new JsonArray();
        for (int m = 0; m < 12; m++) {
            JsonObject month = new JsonObject();
            month.addProperty("year", year);
            month.addProperty("yearMonth", String.format("%s-%02d", year, m + 1));
            month.addProperty("count", counts[m]);
            month.addProperty("entryCount", entries[m]);
            month.addProperty("leaveCount", leaves[m]);
            months.add(month);
        }
        s.add("yearMonthCount", months);
        return s;
    }

    private static int uploads;

    /** Keeps a multipart upload's file name and answers the stored path. */
    static JsonElement upload(BackendServer backend, BackendServer.Call call, String folder) {
        Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(call.body);
        if (!name.find()) throw new BackendServer.Refused(500, "没有文件");
        String path = folder + (++uploads) + "/" + name.group(1);
        if (!backend.data.has("uploads")) backend.data.add("uploads", new JsonArray());
        backend.list("uploads").add(path);
        return new JsonPrimitive(path);
    }

    private static void flow(JsonObject apply, JsonObject from, JsonObject to, int status) {
        JsonObject step = new JsonObject();
        step.addProperty("status", status);
        step.addProperty("sendName", from.get("nickname").getAsString());
        if (to != null) step.addProperty("receiveName", to.get("nickname").getAsString());
        step.addProperty("createTime", DocRoutes.now());
        apply.getAsJsonArray("flowList").add(step);
        if (!handledBy(apply, from.get("id").getAsInt())) apply.getAsJsonArray("handledBy").add(from.get("id").getAsInt());
    }

    private static JsonObject pending(BackendServer backend, BackendServer.Call call, String id) {
        JsonObject apply = apply(backend, id);
        if (status(apply) != PENDING || apply.get("approver").getAsInt() != me(call)) {
            throw new BackendServer.Refused(500, "该申请不由您审批");
        }
        return apply;
    }

    private static JsonObject apply(BackendServer backend, String id) {
        for (JsonElement a : backend.list("applications")) {
            if (a.getAsJsonObject().get("id").getAsString().equals(id)) return a.getAsJsonObject();
        }
        throw new BackendServer.Refused(500, "申请不存在");
    }

    private static int me(BackendServer.Call call) {
        return call.user.get("id").getAsInt();
    }

    private static int status(JsonObject apply) {
        return apply.get("status").getAsInt();
    }

    private static boolean handledBy(JsonObject apply, int user) {
        for (JsonElement id : apply.getAsJsonArray("handledBy")) if (id.getAsInt() == user) return true;
        return false;
    }

    private interface Filter {
        boolean keep(JsonObject apply);
    }

    private static JsonElement list(BackendServer backend, BackendServer.Call call, Filter filter) {
        JsonArray rows = new JsonArray();
        for (JsonElement a : backend.list("applications")) {
            if (!filter.keep(a.getAsJsonObject())) continue;
            JsonObject row = a.getAsJsonObject().deepCopy();
            for (String key : new String[]{"handledBy", "flowList", "records"}) row.remove(key);
            rows.add(row);
        }
        JsonObject page = new JsonObject();
        page.add("records", Routes.page(rows, call));
        page.addProperty("total", rows.size());
        page.addProperty("pagesize", call.param("pageSize") == null ? rows.size() : Integer.parseInt(call.param("pageSize")));
        page.addProperty("current_page", call.param("pageIndex") == null ? 1 : Integer.parseInt(call.param("pageIndex")));
        return page;
    }
}
