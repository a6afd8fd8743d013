/*
 * Stand-in for the home screen's endpoints, on "home": the main info of each position's user id
 * (its estate, position, modules with their counts of the user's pending records, page rights, the
 * other positions it can switch to, the newest app version), 410 while the user has no estate; the
 * location window and the uploaded locations; the companies and estates the user works in, and
 * switching the user's estate; the patrol-track messages waiting for an answer, and the answers;
 * the newest version and its package; the knowledge base's categories.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(BackendStub stub) {
        stub.on("/app/main/info", (params, files) -> mainInfo(stub, params.get("userid")));
        stub.on("/app/location/time", (params, files) -> {
            JsonObject user = user(stub, params.get("userid"));
            return user == null ? BackendStub.reply(401, "用户不存在", null)
                    : BackendStub.reply(200, "获取成功", user.get("location"));
        });
        stub.on("/app/location/upload", (params, files) -> {
            if (user(stub, params.get("userid")) == null || isEmpty(params.get("lat")) || isEmpty(params.get("lng"))) {
                return BackendStub.reply(401, "位置上报失败", null);
            }
            JsonObject location = new JsonObject();
            location.addProperty("userid", params.get("userid"));
            location.addProperty("lat", params.get("lat"));
            location.addProperty("lng", params.get("lng"));
            home(stub).getAsJsonArray("locations").add(location);
            return BackendStub.reply(200, "上报成功", null);
        });
        stub.on("/app/company/list", (params, files) -> companies(stub, params));
        stub.on("/app/estate/switch", (params, files) -> switchEstate(stub, params));
        stub.on("/app/track/messages", (params, files) -> BackendStub.reply(200, "获取成功", pendingTracks(stub)));
        stub.on("/app/track/msg", (params, files) -> BackendStub.reply(200, "获取成功", pendingTracks(stub)));
        stub.on("/app/track/submit", (params, files) -> answerTrack(stub, params));
        stub.on("/app/version", (params, files) -> BackendStub.reply(200, "获取成功", home(stub).get("version")));
        // the package itself: a placeholder body, saved by the app as the downloaded file
        stub.on("/app/version/package", (params, files) -> BackendStub.reply(200, "update package", null));
        stub.on("/app/knowledge/categories", (params, files) ->
                BackendStub.reply(200, "获取成功", home(stub).get("knowledge_categories")));
    }

    private static JsonObject home(BackendStub stub) {
        return stub.data().getAsJsonObject("home");
    }

    /** The position with this user id, or null. */
    static JsonObject user(BackendStub stub, String userId) {
        JsonObject users = home(stub).getAsJsonObject("users");
        return userId == null || !users.has(userId) ? null : users.getAsJsonObject(userId);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** The estate's name, or "" when there is none with that id. */
    private static String estateName(BackendStub stub, String eid) {
        for (JsonElement company : home(stub).getAsJsonArray("companies")) {
            for (JsonElement estate : company.getAsJsonObject().getAsJsonArray("estates")) {
                if (estate.getAsJsonObject().get("id").getAsString().equals(eid)) {
                    return estate.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return "";
    }

    private static JsonObject mainInfo(BackendStub stub, String userId) {
        JsonObject user = user(stub, userId);
        if (user == null) {
            return BackendStub.reply(401, "用户不存在", null);
        }
        String eid = user.get("eid").getAsString();
        if (eid.isEmpty()) {
            return BackendStub.reply(410, "请先选择项目", null);
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"usertype", "e_name", "e_uid", "is_in_estate", "name", "eid", "company_id",
                "departid", "position_id", "position_name", "depart", "phone", "head_pic", "judgeTotal"}) {
            info.add(key, user.get(key));
        }
        info.addProperty("estate", estateName(stub, eid));

        JsonArray modules = new JsonArray();
        for (JsonElement element : home(stub).getAsJsonArray("modules")) {
            if (user.getAsJsonArray("modules").contains(element.getAsJsonObject().get("name"))) {
                JsonObject module = element.getAsJsonObject().deepCopy();
                module.addProperty("num", pending(stub, module.get("name").getAsString(), userId, user));
                modules.add(module);
            }
        }
        JsonObject auth = new JsonObject();
        auth.add("modulelist", modules);
        auth.add("pagelist", user.get("pages"));

        JsonArray positions = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("positions")) {
            JsonObject other = user(stub, id.getAsString());
            JsonObject position = new JsonObject();
            position.add("id", id);
            for (String key : new String[]{"position_id", "eid", "usertype", "departid", "depart"}) {
                position.add(key, other.get(key));
            }
            position.add("position", other.get("position_name"));
            position.addProperty("estate", estateName(stub, other.get("eid").getAsString()));
            positions.add(position);
        }

        JsonObject data = new JsonObject();
        data.add("appVersion", home(stub).get("version"));
        data.add("auth", auth);
        data.add("info", info);
        data.add("finish", new JsonObject());
        data.add("relateUser", positions);
        return BackendStub.reply(200, "获取成功", data);
    }

    /** A module's count of the user's pending records: to-do tasks, special tasks, work orders, check items. */
    private static int pending(BackendStub stub, String module, String userId, JsonObject user) {
        String eid = user.get("eid").getAsString();
        switch (module) {
            case "Mytask":
                return MyTasksEndpoints.toDo(stub, userId);
            case "SpecialTask":
                return SpecialTaskEndpoints.awaiting(stub, userId);
            case "DispatchAppTask":
                int orders = 0;
                for (Map.Entry<String, JsonElement> count : WorkOrderEndpoints.counts(stub, userId,
                        user.get("position_id").getAsString(), eid).entrySet()) {
                    orders += count.getValue().getAsInt();
                }
                return orders;
            case "QualityCompanyCheck":
                return ChecksEndpoints.toCheck(stub, userId, eid);
            default:
                return 0;
        }
    }

    /** Of the estates the user works in: without company_id their companies, with it that company's estates. */
    private static JsonObject companies(BackendStub stub, Map<String, String> params) {
        JsonObject user = user(stub, params.get("userid"));
        if (user == null) {
            return BackendStub.reply(401, "用户不存在", null);
        }
        String companyId = params.get("company_id");
        JsonArray rows = new JsonArray();
        for (JsonElement element : home(stub).getAsJsonArray("companies")) {
            JsonObject company = element.getAsJsonObject();
            JsonArray estates = new JsonArray();
            for (JsonElement estate : company.getAsJsonArray("estates")) {
                if (user.getAsJsonArray("estates").contains(estate.getAsJsonObject().get("id"))) {
                    estates.add(estate);
                }
            }
            if (companyId == null && estates.size() > 0) {
                JsonObject row = new JsonObject();
                row.add("id", company.get("id"));
                row.add("name", company.get("name"));
                rows.add(row);
            } else if (company.get("id").getAsString().equals(companyId)) {
                rows = estates;
            }
        }
        return BackendStub.reply(200, "获取成功", rows);
    }

    /** Answers as the app reads it: status as a string. */
    private static JsonObject switchEstate(BackendStub stub, Map<String, String> params) {
        JsonObject user = user(stub, params.get("userid"));
        String eid = params.get("eid");
        JsonObject reply = new JsonObject();
        reply.addProperty("id", eid);
        if (user == null || isEmpty(eid) || estateName(stub, eid).isEmpty()) {
            reply.addProperty("status", "401");
            reply.addProperty("msg", "项目不存在");
            return reply;
        }
        user.addProperty("eid", eid);
        for (JsonElement company : home(stub).getAsJsonArray("companies")) {
            for (JsonElement estate : company.getAsJsonObject().getAsJsonArray("estates")) {
                if (estate.getAsJsonObject().get("id").getAsString().equals(eid)) {
                    user.add("company_id", company.getAsJsonObject().get("id"));
                }
            }
        }
        reply.addProperty("status", "200");
        reply.addProperty("msg", "切换成功");
        return reply;
    }

    private static JsonArray pendingTracks(BackendStub stub) {
        JsonArray pending = new JsonArray();
        for (JsonElement element : home(stub).getAsJsonArray("track_messages")) {
            JsonObject track = element.getAsJsonObject();
            if (track.get("answer").getAsString().isEmpty()) {
                JsonObject row = new JsonObject();
                row.add("id", track.get("id"));
                row.add("info", track.get("info"));
                pending.add(row);
            }
        }
        return pending;
    }

    /** type 1 accepts, type 2 refuses and needs a reason (des). */
    private static JsonObject answerTrack(BackendStub stub, Map<String, String> params) {
        String type = params.get("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            return BackendStub.reply(401, "操作类型错误", null);
        }
        if ("2".equals(type) && isEmpty(params.get("des"))) {
            return BackendStub.reply(401, "请填写拒绝原因", null);
        }
        for (JsonElement element : home(stub).getAsJsonArray("track_messages")) {
            JsonObject track = element.getAsJsonObject();
            if (track.get("id").getAsString().equals(params.get("id"))) {
                if (!track.get("answer").getAsString().isEmpty()) {
                    return BackendStub.reply(401, "该提醒已处理", null);
                }
                track.addProperty("answer", "1".equals(type) ? "accepted" : "refused");
                track.addProperty("des", params.get("des") == null ? "" : params.get("des"));
                return BackendStub.reply(200, "1".equals(type) ? "已接受" : "已拒绝", null);
            }
        }
        return BackendStub.reply(401, "提醒不存在", null);
    }
}
