/*
 * Stands in for the server's "my publications", standards and employee suggestions: the items a
 * user reported (seed key "publications", per user id; unpublished, published and waiting for the
 * check, or qualified) with their progress records, publishing, deleting and checking them; the
 * standards by department and category (key "depart_standards"); the suggestions a user sent, with their
 * photos or videos (key "suggestions").
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PublicationEndpoints {
    private static final int PAGE_SIZE = 10;
    /** The list fields of one publication (NotCheckTaskEntity). */
    private static final String[] LIST_FIELDS = {"id", "estate", "eid", "company", "estatelogo", "des", "status",
            "sendtime", "finishtime", "endtime", "receiverid", "sign"};

    private PublicationEndpoints() {
    }

    static void register(BackendStub stub) {
        stub.on("/app/publication/list", (params, files) -> list(stub, params));
        stub.on("/app/publication/publish", (params, files) -> publish(stub, params));
        stub.on("/app/publication/delete", (params, files) -> delete(stub, params));
        stub.on("/app/publication/detail", (params, files) -> detail(stub, params));
        stub.on("/app/publication/unpublished_detail", (params, files) -> unpublishedDetail(stub, params));
        stub.on("/app/task/set_status", (params, files) -> setStatus(stub, params));
        stub.on("/app/depart/category", (params, files) -> departCategory(stub, params));
        stub.on("/app/standard/reference", (params, files) -> reference(stub, params));
        stub.on("/app/suggestion/submit", (params, files) -> suggest(stub, params, files));
        stub.on("/app/suggestion/record", (params, files) -> suggestions(stub, params));
    }

    /** type 1 unpublished, 2 published and not yet qualified, 3 qualified; [eid] one estate. */
    private static JsonObject list(BackendStub stub, Map<String, String> params) {
        String type = params.get("type");
        String eid = params.get("eid");
        JsonArray all = new JsonArray();
        for (JsonElement element : userArray(stub, "publications", params.get("userid"))) {
            JsonObject item = element.getAsJsonObject();
            boolean published = item.get("published").getAsBoolean();
            boolean qualified = "7".equals(item.get("status").getAsString());
            boolean wanted = "1".equals(type) ? !published : "2".equals(type) ? published && !qualified
                    : "3".equals(type) && published && qualified;
            if (wanted && (eid == null || eid.equals(item.get("eid").getAsString()))) {
                JsonObject row = new JsonObject();
                for (String field : LIST_FIELDS) {
                    row.add(field, item.get(field));
                }
                all.add(row);
            }
        }
        return pageReply(all, params);
    }

    /** ids "a,b,": the user's unpublished items go to their receivers. */
    private static JsonObject publish(BackendStub stub, Map<String, String> params) {
        Set<String> ids = ids(params);
        if (ids.isEmpty()) {
            return BackendStub.reply(401, "请选择发布的任务", null);
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        for (JsonObject owner : owners(stub)) {
            for (JsonElement element : owner.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                if (ids.contains(item.get("id").getAsString()) && !item.get("published").getAsBoolean()) {
                    item.addProperty("published", true);
                    item.addProperty("status", "0");
                    item.addProperty("sendtime", now);
                    item.getAsJsonArray("detail").add(record("0", now, owner.get("name").getAsString(),
                            item.get("receiverName").getAsString(), ""));
                }
            }
        }
        return BackendStub.reply(200, "发布成功", null);
    }

    /**
     * A problem reported from a check item (the kept report: its fields and stored files) becomes
     * one of the reporter's publications, already sent to its receiver. Returns its id.
     */
    static String fromCheckReport(BackendStub stub, JsonObject report) {
        String userId = report.get("userid").getAsString();
        JsonObject byUser = stub.data().getAsJsonObject("publications");
        if (!byUser.has(userId)) {
            byUser.add(userId, new JsonArray());
        }
        int lastId = 0;
        for (Map.Entry<String, JsonElement> items : byUser.entrySet()) {
            for (JsonElement element : items.getValue().getAsJsonArray()) {
                lastId = Math.max(lastId, element.getAsJsonObject().get("id").getAsInt());
            }
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        String receiver = report.has("receiverid") ? report.get("receiverid").getAsString() : "";
        JsonObject receiverUser = ProblemReportEndpoints.departmentUser(stub, receiver);
        String receiverName = receiverUser == null ? "" : receiverUser.get("name").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("id", String.valueOf(lastId + 1));
        item.addProperty("published", true);
        item.addProperty("status", "0");
        for (String field : new String[]{"eid", "des"}) {
            item.addProperty(field, report.has(field) ? report.get(field).getAsString() : "");
        }
        // a report sent without a completion time (a company position's) has no deadline: "0"
        item.addProperty("endtime", report.has("endtime") ? report.get("endtime").getAsString() : "0");
        for (String field : new String[]{"estate", "company", "estatelogo", "sign", "regid", "catedes", "cateid",
                "standardName"}) {
            item.addProperty(field, "");
        }
        item.addProperty("sendtime", now);
        item.addProperty("finishtime", "0");
        item.addProperty("receiverid", receiver);
        item.addProperty("receiverName", receiverName);
        item.addProperty("checkstandard", "无");
        item.addProperty("task_type", "2");
        item.addProperty("marks", "0");
        item.addProperty("file_type", report.get("file_type").getAsString());
        JsonArray pics = new JsonArray();
        for (Map.Entry<String, JsonElement> file : report.getAsJsonObject("files").entrySet()) {
            JsonObject pic = new JsonObject();
            pic.add("src", file.getValue());
            pic.add("thumb", file.getValue());
            pic.addProperty("file_type", file.getValue().getAsString().endsWith(".mp4") ? 2 : 1);
            pics.add(pic);
        }
        item.add("pic", pics);
        JsonArray detail = new JsonArray();
        detail.add(record("0", now, userName(stub, userId), receiverName, ""));
        item.add("detail", detail);
        byUser.getAsJsonArray(userId).add(item);
        return item.get("id").getAsString();
    }

    /** ids "a,b,": unpublished items are removed. */
    private static JsonObject delete(BackendStub stub, Map<String, String> params) {
        Set<String> ids = ids(params);
        if (ids.isEmpty()) {
            return BackendStub.reply(401, "请选择删除的任务", null);
        }
        for (JsonObject owner : owners(stub)) {
            JsonArray items = owner.getAsJsonArray("items");
            for (int i = items.size() - 1; i >= 0; i--) {
                JsonObject item = items.get(i).getAsJsonObject();
                if (ids.contains(item.get("id").getAsString()) && !item.get("published").getAsBoolean()) {
                    items.remove(i);
                }
            }
        }
        return BackendStub.reply(200, "删除成功", null);
    }

    /** {task, taskPic, detail} of one of the user's publications. */
    private static JsonObject detail(BackendStub stub, Map<String, String> params) {
        JsonObject item = find(stub, params.get("userid"), params.get("taskid"));
        if (item == null) {
            return BackendStub.reply(402, "任务不存在", null);
        }
        JsonObject task = new JsonObject();
        for (String field : new String[]{"id", "des", "estate", "eid", "marks", "endtime", "checkstandard", "regid",
                "task_type", "status", "sendtime", "finishtime"}) {
            task.add(field, item.get(field));
        }
        JsonObject data = new JsonObject();
        data.add("task", task);
        data.add("taskPic", item.get("pic"));
        data.add("detail", item.get("detail"));
        return BackendStub.reply(200, "ok", data);
    }

    /** {taskInfo} of one of the user's unpublished items. */
    private static JsonObject unpublishedDetail(BackendStub stub, Map<String, String> params) {
        JsonObject item = find(stub, params.get("userid"), params.get("taskid"));
        if (item == null || item.get("published").getAsBoolean()) {
            return BackendStub.reply(402, "任务不存在", null);
        }
        JsonObject info = new JsonObject();
        for (String field : new String[]{"id", "marks", "catedes", "cateid", "standardName", "receiverName",
                "receiverid", "file_type", "pic"}) {
            info.add(field, item.get(field));
        }
        info.add("taskid", item.get("id"));
        info.add("standard_id", item.get("regid"));
        JsonObject reply = BackendStub.reply(200, "ok", null);
        reply.add("taskInfo", info);
        return reply;
    }

    /** status 7 (qualified) or 5 (rectify again, with des) on a published, not yet qualified item. */
    private static JsonObject setStatus(BackendStub stub, Map<String, String> params) {
        String status = params.get("status");
        JsonObject item = find(stub, params.get("userid"), params.get("taskid"));
        if (item == null || !item.get("published").getAsBoolean() || "7".equals(item.get("status").getAsString())) {
            return BackendStub.reply(402, "任务不存在或已核查", null);
        }
        if (!"7".equals(status) && !"5".equals(status)) {
            return BackendStub.reply(401, "状态不正确", null);
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        item.addProperty("status", status);
        if ("7".equals(status)) {
            item.addProperty("finishtime", now);
        }
        String des = params.get("des") == null ? "" : params.get("des");
        item.getAsJsonArray("detail").add(record(status, now, userName(stub, params.get("userid")),
                item.get("receiverName").getAsString(), des));
        return BackendStub.reply(200, "操作成功", null);
    }

    /** type 1 departments, 2 categories of departid, 3 standards of departid and cateid. */
    private static JsonObject departCategory(BackendStub stub, Map<String, String> params) {
        String type = params.get("type");
        JsonArray rows = new JsonArray();
        for (JsonElement d : stub.data().getAsJsonArray("depart_standards")) {
            JsonObject department = d.getAsJsonObject();
            if ("1".equals(type)) {
                rows.add(idName(department));
            } else if (department.get("id").getAsString().equals(params.get("departid"))) {
                for (JsonElement c : department.getAsJsonArray("categories")) {
                    JsonObject category = c.getAsJsonObject();
                    if ("2".equals(type)) {
                        rows.add(idName(category));
                    } else if (category.get("id").getAsString().equals(params.get("cateid"))) {
                        for (JsonElement s : category.getAsJsonArray("standards")) {
                            rows.add(idName(s.getAsJsonObject()));
                        }
                    }
                }
            }
        }
        JsonObject reply = BackendStub.reply(200, "ok", null);
        reply.add("1".equals(type) ? "department_list" : "2".equals(type) ? "category_list" : "regular_task_list", rows);
        return reply;
    }

    /** id: one standard with its department and category (ExamineEntity). */
    private static JsonObject reference(BackendStub stub, Map<String, String> params) {
        for (JsonElement d : stub.data().getAsJsonArray("depart_standards")) {
            JsonObject department = d.getAsJsonObject();
            for (JsonElement c : department.getAsJsonArray("categories")) {
                JsonObject category = c.getAsJsonObject();
                for (JsonElement s : category.getAsJsonArray("standards")) {
                    JsonObject standard = s.getAsJsonObject();
                    if (standard.get("id").getAsString().equals(params.get("id"))) {
                        JsonObject data = standard.deepCopy();
                        data.add("department", department.get("name"));
                        data.add("department_id", department.get("id"));
                        data.add("professid", department.get("id"));
                        data.add("category", category.get("name"));
                        data.add("category_id", category.get("id"));
                        return BackendStub.reply(200, "ok", data);
                    }
                }
            }
        }
        return BackendStub.reply(401, "标准不存在", null);
    }

    /** A suggestion on a category, its photos as video0.., or videos as thumbN + videoN. */
    private static JsonObject suggest(BackendStub stub, Map<String, String> params, Map<String, byte[]> files) {
        String des = params.get("des");
        if (params.get("cateid") == null || des == null || des.trim().isEmpty()) {
            return BackendStub.reply(401, "请选择标准类别并填写建议", null);
        }
        boolean video = "2".equals(params.get("file_type"));
        JsonArray pics = new JsonArray();
        for (int i = 0; i < 9; i++) {
            byte[] file = files.get("video" + i);
            if (file != null) {
                JsonObject pic = new JsonObject();
                pic.addProperty("file_type", video ? 2 : 1);
                pic.addProperty("src", stub.store(file, video ? "mp4" : "jpg"));
                byte[] thumb = files.get("thumb" + i);
                pic.addProperty("thumb", thumb != null ? stub.store(thumb, "jpg") : pic.get("src").getAsString());
                pics.add(pic);
            }
        }
        JsonArray records = userArray(stub, "suggestions", params.get("userid"));
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(records.size() + 1));
        record.addProperty("content", des);
        record.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000));
        record.addProperty("professid", params.get("professid"));
        record.addProperty("cateid", params.get("cateid"));
        record.add("pic", pics);
        // newest first
        JsonArray updated = new JsonArray();
        updated.add(record);
        updated.addAll(records);
        stub.data().getAsJsonObject("suggestions").add(params.get("userid"), updated);
        return BackendStub.reply(200, "提交成功", null);
    }

    private static JsonObject suggestions(BackendStub stub, Map<String, String> params) {
        return pageReply(userArray(stub, "suggestions", params.get("userid")), params);
    }

    /** The page in "data"; an empty page has no data, which the screens read as "no more". */
    private static JsonObject pageReply(JsonArray all, Map<String, String> params) {
        JsonArray rows = BackendStub.page(all, params, PAGE_SIZE);
        return rows.size() == 0 ? BackendStub.reply(200, "没有更多数据了", null) : BackendStub.reply(200, "ok", rows);
    }

    private static JsonArray userArray(BackendStub stub, String key, String userId) {
        JsonObject byUser = stub.data().getAsJsonObject(key);
        JsonArray array = userId == null ? null : byUser.getAsJsonArray(userId);
        return array == null ? new JsonArray() : array;
    }

    /** Each user's publications with the user's name. */
    private static List<JsonObject> owners(BackendStub stub) {
        List<JsonObject> owners = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : stub.data().getAsJsonObject("publications").entrySet()) {
            JsonObject owner = new JsonObject();
            owner.addProperty("name", userName(stub, entry.getKey()));
            owner.add("items", entry.getValue());
            owners.add(owner);
        }
        return owners;
    }

    private static JsonObject find(BackendStub stub, String userId, String taskId) {
        for (JsonElement element : userArray(stub, "publications", userId)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(taskId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String userName(BackendStub stub, String userId) {
        for (JsonElement element : stub.data().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("userid").getAsString().equals(userId)) {
                return user.get("realname").getAsString();
            }
        }
        return "";
    }

    private static Set<String> ids(Map<String, String> params) {
        Set<String> ids = new HashSet<>(Arrays.asList(params.getOrDefault("ids", "").split(",")));
        ids.remove("");
        return ids;
    }

    private static JsonObject idName(JsonObject source) {
        JsonObject row = new JsonObject();
        row.add("id", source.get("id"));
        row.add("name", source.get("name"));
        return row;
    }

    private static JsonObject record(String status, String time, String sender, String receiver, String des) {
        JsonObject record = new JsonObject();
        record.addProperty("status", status);
        record.addProperty("createtime", time);
        record.addProperty("sender", sender);
        record.addProperty("receiver", receiver);
        record.addProperty("des", des);
        record.addProperty("file_type", 0);
        record.add("recordPic", new JsonArray());
        return record;
    }
}
