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
    }

    static JsonObject findUser(BackendServer backend, String username) {
        for (JsonElement user : backend.list("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals(username)) return user.getAsJsonObject();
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
