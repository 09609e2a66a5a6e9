// Part of the backend replacement (see BackendServer): cultural resource types and registrations,
// and the Baidu AIP image recognition the recognition screens call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final class CulturalRoutes {
    private CulturalRoutes() {
    }

    static void install(BackendServer backend) {
        backend.route("/intellectual_forestry_qls/collectType/searchNoPage", call -> {
            JsonArray types = new JsonArray();
            for (JsonElement t : backend.list("collectTypes")) {
                if (t.getAsJsonObject().get("pareentId").getAsString().equals(call.param("pareentId"))) types.add(t);
            }
            JsonObject answer = new JsonObject();
            answer.add("collectType", types);
            answer.addProperty("total", types.size());
            return answer;
        });
        backend.route("/intellectual_forestry_qls/collectData/add", call -> {
            JsonObject record = null;
            JsonArray files = new JsonArray();
            for (String[] part : multipart(call.body)) {
                if (part[0].contains("name=\"params\"")) record = JsonParser.parseString(part[1]).getAsJsonObject();
                int at = part[0].indexOf("filename=\"");
                if (at >= 0 && part[0].indexOf('"', at + 10) > at + 10) files.add(part[0].substring(at + 10, part[0].indexOf('"', at + 10)));
            }
            if (record == null) throw new BackendServer.Refused(500, "缺少参数");
            record.add("files", files);
            backend.list("collectData").add(record);
            return new JsonPrimitive("添加成功");
        });
        // Recognition in Baidu's own reply shape: the image is "recognised" by its text content,
        // one candidate per non-empty line, best first, at most baike_num.
        backend.rawRoute("/rest/2.0/image-classify/v2/advanced_general", call -> {
            JsonObject answer = new JsonObject();
            String token = call.param("access_token");
            if (token == null || token.isEmpty()) {
                answer.addProperty("error_code", 110);
                answer.addProperty("error_msg", "Access token invalid or no longer valid");
                return answer;
            }
            String image = new String(java.util.Base64.getMimeDecoder().decode(call.param("image")), java.nio.charset.StandardCharsets.UTF_8);
            // Unlike Baidu's service, where baike_num only sets how many results carry baike_info
            // and leaving it out returns no baike_info, here it caps the number of results and
            // defaults to 5, and every result gets baike_info.
            int max = call.param("baike_num") == null ? 5 : Integer.parseInt(call.param("baike_num"));
            JsonArray result = new JsonArray();
            for (String line : image.split("\n")) {
                if (line.trim().isEmpty() || result.size() >= max) continue;
                JsonObject candidate = new JsonObject();
                candidate.addProperty("keyword", line.trim());
                candidate.addProperty("score", 1.0 / (result.size() + 1));
                // Every candidate gets the fixed root 植物 and a score of 1, 1/2, 1/3 and so on by
                // rank, where Baidu's service returns its own categories and confidences.
                candidate.addProperty("root", "植物");
                JsonObject baike = new JsonObject();
                baike.addProperty("description", line.trim());
                candidate.add("baike_info", baike);
                result.add(candidate);
            }
            answer.addProperty("log_id", Math.abs(image.hashCode()));
            answer.addProperty("result_num", result.size());
            answer.add("result", result);
            return answer;
        });
    }

    /** The parts of a multipart body as {headers, content}; the boundary is the body's first line. */
    static java.util.List<String[]> multipart(String body) {
        java.util.List<String[]> parts = new java.util.ArrayList<>();
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) return parts;
        String boundary = body.substring(0, eol);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String content = part.substring(split + 4);
            parts.add(new String[]{part.substring(0, split), content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content});
        }
        return parts;
    }
}
