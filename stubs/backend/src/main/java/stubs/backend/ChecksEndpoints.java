/*
 * Stand-in for the check area of the backend (我的核查): the checks a user takes part in, the items
 * of one check to do, done or overdue (an item still to check whose end time has passed), one
 * item's detail (also as the offline cache fetches it), and the results: an item found normal
 * (from the to-do list, the detail, or an offline copy), with a highlight (description with
 * photos or a video, stored and served back) or abnormal (a problem reported from the item).
 * Seed key: checks (each with the user ids it is given to and its items).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ChecksEndpoints {
    private static final int PAGE_SIZE = 10;

    private ChecksEndpoints() {
    }

    static void register(BackendStub stub) {
        stub.on("/app/check/company", (params, files) -> checks(stub, params));
        stub.on("/app/check/todo", (params, files) -> items(stub, params, "0"));
        stub.on("/app/check/list", (params, files) -> items(stub, params, params.get("type")));
        stub.on("/app/check/detail", (params, files) -> detail(stub, params));
        stub.on("/app/check/pass", (params, files) -> normal(stub, params));
        stub.on("/app/check/submit", (params, files) -> normal(stub, params));
        stub.on("/app/check/cache/pass", (params, files) -> normal(stub, params));
        stub.on("/app/check/verify", (params, files) -> normal(stub, params));
        stub.on("/app/check/lightspot", (params, files) -> highlight(stub, params, files));
    }

    /** The checks given to userid in the estate eid, without their items; paged. */
    private static JsonObject checks(BackendStub stub, Map<String, String> params) {
        JsonArray list = new JsonArray();
        for (JsonObject check : mine(stub, params.get("userid"), params.get("eid"))) {
            JsonObject row = check.deepCopy();
            row.remove("items");
            row.remove("users");
            row.remove("eid");
            list.add(row);
        }
        return BackendStub.reply(200, "ok", BackendStub.page(list, params, pageSize(params)));
    }

    /** How many items of the user's checks in the estate are still to check (not overdue). */
    static int toCheck(BackendStub stub, String userId, String eid) {
        long now = System.currentTimeMillis() / 1000;
        int count = 0;
        for (JsonObject check : mine(stub, userId, eid)) {
            for (JsonElement element : check.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                count += "0".equals(item.get("state").getAsString()) && item.get("endtime").getAsLong() >= now ? 1 : 0;
            }
        }
        return count;
    }

    /** The checks given to userId in the estate eid (any estate when null). */
    private static List<JsonObject> mine(BackendStub stub, String userId, String eid) {
        List<JsonObject> checks = new ArrayList<>();
        for (JsonElement element : stub.data().getAsJsonArray("checks")) {
            JsonObject check = element.getAsJsonObject();
            boolean mine = false;
            for (JsonElement user : check.getAsJsonArray("users")) {
                mine |= user.getAsString().equals(userId);
            }
            if (mine && (eid == null || eid.equals(check.get("eid").getAsString()))) {
                checks.add(check);
            }
        }
        return checks;
    }

    /** The items of check checkid: list "0" to do, "1" done, "2" overdue; paged. */
    private static JsonObject items(BackendStub stub, Map<String, String> params, String list) {
        JsonObject check = check(stub, params.get("checkid"));
        if (check == null) {
            return BackendStub.reply(404, "核查不存在", null);
        }
        long now = System.currentTimeMillis() / 1000;
        JsonArray rows = new JsonArray();
        for (JsonElement element : check.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            boolean toCheck = "0".equals(item.get("state").getAsString());
            boolean expired = item.get("endtime").getAsLong() < now;
            boolean shown = "1".equals(list) ? !toCheck : "2".equals(list) ? toCheck && expired : toCheck && !expired;
            if (shown) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "cateName", "parCateName", "createtime", "endtime", "state"}) {
                    row.add(key, item.get(key));
                }
                rows.add(row);
            }
        }
        return BackendStub.reply(200, "ok", BackendStub.page(rows, params, pageSize(params)));
    }

    private static JsonObject detail(BackendStub stub, Map<String, String> params) {
        JsonObject item = item(stub, params.get("id"));
        return item == null ? BackendStub.reply(404, "核查项不存在", null) : BackendStub.reply(200, "ok", item);
    }

    /** The item is found normal (state "1"); only an item still to check. */
    private static JsonObject normal(BackendStub stub, Map<String, String> params) {
        JsonObject item = item(stub, params.get("id"));
        if (item == null) {
            return BackendStub.reply(404, "核查项不存在", null);
        }
        if (!"0".equals(item.get("state").getAsString())) {
            return BackendStub.reply(402, "该项已核查", null);
        }
        item.addProperty("state", "1");
        return BackendStub.reply(200, "验证成功", null);
    }

    /**
     * The item has a highlight (state "2"): the description and the uploads (file_type 1: photos as
     * video0..; 2: a video as videoN with its cover as thumbN).
     */
    private static JsonObject highlight(BackendStub stub, Map<String, String> params, Map<String, byte[]> files) {
        JsonObject item = item(stub, params.get("id"));
        if (item == null) {
            return BackendStub.reply(404, "核查项不存在", null);
        }
        if (!"0".equals(item.get("state").getAsString())) {
            return BackendStub.reply(402, "该项已核查", null);
        }
        String remark = params.get("remark");
        if (remark == null || remark.trim().isEmpty()) {
            return BackendStub.reply(400, "请填写描述内容", null);
        }
        boolean video = "2".equals(params.get("file_type"));
        JsonArray pics = new JsonArray();
        for (Map.Entry<String, byte[]> file : new TreeMap<>(files).entrySet()) {
            if (!file.getKey().startsWith("video")) {
                continue;
            }
            byte[] thumb = files.get("thumb" + file.getKey().substring("video".length()));
            JsonObject media = new JsonObject();
            media.addProperty("file_type", video ? 2 : 1);
            media.addProperty("src", stub.store(file.getValue(), video ? "mp4" : "jpg"));
            media.addProperty("thumb", thumb == null ? media.get("src").getAsString() : stub.store(thumb, "jpg"));
            pics.add(media);
        }
        item.addProperty("state", "2");
        item.addProperty("remark", remark);
        item.add("pics", pics);
        return BackendStub.reply(200, "提交成功", null);
    }

    /**
     * A problem reported from a check (is_check "1", the report screen's submission that
     * ProblemReportEndpoints keeps) finds the item check_detailid abnormal (state "3"); the report
     * becomes the reporter's publication, whose progress the item's taskid opens.
     */
    static void reported(BackendStub stub, JsonObject report) {
        JsonObject item = report.has("is_check") && "1".equals(report.get("is_check").getAsString())
                && report.has("check_detailid") ? item(stub, report.get("check_detailid").getAsString()) : null;
        if (item != null && "0".equals(item.get("state").getAsString())) {
            item.addProperty("state", "3");
            item.addProperty("taskid", PublicationEndpoints.fromCheckReport(stub, report));
        }
    }

    private static int pageSize(Map<String, String> params) {
        String value = params.get("pageSize");
        return value == null || value.isEmpty() ? PAGE_SIZE : Integer.parseInt(value);
    }

    private static JsonObject check(BackendStub stub, String checkId) {
        for (JsonElement element : stub.data().getAsJsonArray("checks")) {
            if (element.getAsJsonObject().get("checkid").getAsString().equals(checkId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject item(BackendStub stub, String id) {
        for (JsonElement check : stub.data().getAsJsonArray("checks")) {
            for (JsonElement item : check.getAsJsonObject().getAsJsonArray("items")) {
                if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
