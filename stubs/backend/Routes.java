// Part of the backend replacement (see BackendServer): the endpoints the app's jobs call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class Routes {
    private Routes() {
    }

    static void install(BackendServer backend) {
        backend.openRoute("/qls-mgt-system/home/login", call -> {
            JsonObject user = findUser(backend, call.param("username"));
            if (user == null || !user.get("password").getAsString().equals(call.param("password"))) {
                throw new BackendServer.Refused(500, "用户名或密码错误");
            }
            JsonObject login = new JsonObject();
            login.add("user", publicUser(user));
            login.add("userTopic", user.getAsJsonArray("topics"));
            login.addProperty("token", backend.newToken(user));
            return login;
        });
        backend.route("/qls-mgt-system/home/logout", call -> {
            backend.endToken(call.token);
            return new JsonPrimitive("退出成功");
        });
        backend.route("/qls-mgt-system/user/getMenusByUid", call -> {
            JsonArray menus = new JsonArray();
            for (JsonElement menu : backend.list("menus")) {
                JsonObject m = menu.getAsJsonObject();
                if (m.get("userId").getAsString().equals(call.param("id"))
                        && m.get("clientType").getAsString().equals(call.param("type"))) menus.add(m);
            }
            return menus;
        });
        backend.route("/qls-mgt-system/home/getNewVersion", call -> backend.data.get("version"));
        backend.route("/qls-mgt-system/home/resetPassowrd", call -> {
            JsonObject user = call.user;
            if (!user.get("password").getAsString().equals(call.param("oldPassowrd"))) {
                throw new BackendServer.Refused(500, "原密码错误");
            }
            user.addProperty("password", call.param("newPassword"));
            return new JsonPrimitive("修改成功");
        });
        backend.route("/qls-cms/message/androidSearch", call -> {
            JsonArray module = new JsonArray();
            for (JsonElement n : backend.list("news")) {
                if (n.getAsJsonObject().get("moduleId").getAsString().equals(call.param("moduleId"))) module.add(n);
            }
            JsonObject news = new JsonObject();
            news.add("message", page(module, call));
            return news;
        });
        backend.route("/qls-mgt-message/messagePush/selectPage", call -> {
            JsonArray mine = new JsonArray();
            for (JsonElement m : backend.list("messages")) {
                if (m.getAsJsonObject().get("receiver").getAsString().equals(call.param("receiver"))) mine.add(m);
            }
            JsonObject page = new JsonObject();
            page.add("records", page(mine, call));
            page.addProperty("total", mine.size());
            return page;
        });
        backend.route("/qls-mgt-message/messagePush/selectOne", call -> message(backend, call.param("id")));
        backend.route("/qls-mgt-message/messagePush/read", call -> {
            message(backend, call.param("id")).addProperty("msgPushStatus", 4);
            return new JsonPrimitive("已读");
        });
        backend.route("/qls-mgt-message/messagePush/remove", call -> {
            backend.list("messages").remove(message(backend, call.param("id")));
            return new JsonPrimitive("已删除");
        });
        backend.route("/qls-mgt-integrate/document/manager/getOrgPersonTree", call -> backend.data.get("orgTree"));
        SignRoutes.install(backend);
        TaskRoutes.install(backend);
        StatisticRoutes.install(backend);
        CulturalRoutes.install(backend);
        HomeRoutes.install(backend);
        DocRoutes.install(backend);
        GardenRoutes.install(backend);
        PatrolRoutes.install(backend);
        TileRoutes.install(backend);
        SettingRoutes.install(backend);
        RecordRoutes.install(backend);
        ReviewRoutes.install(backend);
    }

    /** The page the call asks for (pageIndex/page from 1, pageSize/rows items). */
    static JsonArray page(JsonArray all, BackendServer.Call call) {
        String index = call.param("pageIndex") != null ? call.param("pageIndex") : call.param("page");
        String size = call.param("pageSize") != null ? call.param("pageSize") : call.param("rows");
        int from = (index == null ? 0 : Integer.parseInt(index) - 1) * (size == null ? all.size() : Integer.parseInt(size));
        int to = size == null ? all.size() : Math.min(all.size(), from + Integer.parseInt(size));
        JsonArray page = new JsonArray();
        for (int i = from; i < to; i++) page.add(all.get(i));
        return page;
    }

    static JsonObject message(BackendServer backend, String id) {
        for (JsonElement m : backend.list("messages")) {
            if (m.getAsJsonObject().get("id").getAsString().equals(id)) return m.getAsJsonObject();
        }
        throw new BackendServer.Refused(500, "消息不存在");
    }

    static JsonObject findUser(BackendServer backend, String username) {
        for (JsonElement user : backend.list("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals(username)) return user.getAsJsonObject();
        }
        return null;
    }

    static JsonObject findUserById(BackendServer backend, String id) {
        for (JsonElement user : backend.list("users")) {
            if (user.getAsJsonObject().get("id").getAsString().equals(id)) return user.getAsJsonObject();
        }
        return null;
    }

    /** A user as the app reads it, without the password. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("topics");
        return copy;
    }
}
