// Part of the backend replacement (see BackendServer): the sign-in endpoints.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class SignRoutes {
    private SignRoutes() {
    }

    static void install(BackendServer backend) {
        // The current sign-in (departmentId, position, stype, uid) and the old one the offline
        // rows are resent through (protectorId, address, createTime, ...): both are kept in "signins".
        backend.route("/qls-mgt-protection/signin/add", call -> store(backend, call));
        backend.route("/intellectual_forestry_qls/signIn/add", call -> store(backend, call));
    }

    private static JsonPrimitive store(BackendServer backend, BackendServer.Call call) {
        JsonObject sign = call.json();
        sign.addProperty("id", backend.list("signins").size() + 1);
        sign.addProperty("by", call.user.get("id").getAsInt());
        backend.list("signins").add(sign);
        return new JsonPrimitive("签到成功");
    }
}
