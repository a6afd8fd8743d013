/*
 * Stand-in for the second part of the work-order backend: orders open for grabbing (grabbing one
 * makes it the user's to-do order), the dispatch centre's orders by state (waiting, processing,
 * completed, closed) and completing one there, project orders (pushed for review: qualified or
 * sent back for rectification with a deadline; in progress or expired: reminded; finished or
 * closed) with their detail, complaint orders by approval state with approving them, and the
 * orders a user is notified of.
 * Seed keys: grab_orders, project_orders, complaint_orders (starter and approver are positions),
 * dispatch_notify (user id -> order ids); the dispatch centre lists the work_orders whose
 * orisenderid is the user. The dispatch centre's and the project orders' lists are narrowed and
 * sorted as the backlog's (WorkOrderEndpoints.narrowed).
 *
 * A shared path: /app/task/detail (TASK_DETAIL, TASK_DETAIL_URL) sent with the taskid of a project
 * order (the project detail screens send userid and taskid) is answered here as
 * {taskinfo, taskRecordList}; WorkOrderEndpoints asks isProjectOrder first.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class WorkOrdersTwoEndpoints {
    private static final int PAGE_SIZE = 10;

    private WorkOrdersTwoEndpoints() {
    }

    static void register(BackendStub stub) {
        stub.on("/app/workorder/grab/list", (params, files) -> grabList(stub, params));
        stub.on("/app/workorder/grab/detail", (params, files) -> grabDetail(stub, params));
        stub.on("/app/workorder/grab", (params, files) -> grab(stub, params));
        stub.on("/app/workorder/send/list", (params, files) -> sendList(stub, params));
        stub.on("/app/workorder/send/complete", (params, files) -> sendComplete(stub, params));
        stub.on("/app/workorder/notify/list", (params, files) -> notifyList(stub, params));
        stub.on("/app/project/push/list", (params, files) -> projectList(stub, params, "push"));
        stub.on("/app/project/processing/list", (params, files) ->
                projectList(stub, params, "2".equals(params.get("is_expires")) ? "expired" : "processing"));
        stub.on("/app/project/finished/list", (params, files) ->
                projectList(stub, params, "2".equals(params.get("is_callback")) ? "closed" : "finished"));
        stub.on("/app/project/push/detail", (params, files) -> projectDetail(stub, params));
        stub.on("/app/project/push/submit", (params, files) -> qualified(stub, params));
        stub.on("/app/project/push/qualified", (params, files) -> qualified(stub, params));
        stub.on("/app/project/abarbeitung", (params, files) -> rectify(stub, params));
        stub.on("/app/project/remind", (params, files) -> remind(stub, params));
        stub.on("/app/complaint/started", (params, files) -> complaints(stub, params, "starter", null));
        stub.on("/app/complaint/awaiting", (params, files) -> complaints(stub, params, "approver", true));
        stub.on("/app/complaint/approved", (params, files) -> complaints(stub, params, "approver", false));
        stub.on("/app/complaint/detail", (params, files) -> complaintDetail(stub, params));
        stub.on("/app/complaint/approve", (params, files) -> approve(stub, params));
    }

    /** The estate's (eid) orders nobody has grabbed yet, paged. */
    private static JsonObject grabList(BackendStub stub, Map<String, String> params) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : stub.data().getAsJsonArray("grab_orders")) {
            JsonObject order = element.getAsJsonObject();
            if (str(order, "grabbed_by").isEmpty() && (isEmpty(params.get("eid")) || params.get("eid").equals(str(order, "eid")))) {
                rows.add(order);
            }
        }
        return BackendStub.reply(200, "ok", BackendStub.page(rows, params, PAGE_SIZE));
    }

    private static JsonObject grabDetail(BackendStub stub, Map<String, String> params) {
        JsonObject order = byKey(stub, "grab_orders", "id", params.get("id"));
        return order == null ? BackendStub.reply(404, "工单不存在", null) : BackendStub.reply(200, "ok", order);
    }

    /** The first to grab an order gets it as a to-do work order. */
    private static JsonObject grab(BackendStub stub, Map<String, String> params) {
        JsonObject order = byKey(stub, "grab_orders", "id", params.get("id"));
        if (order == null) {
            return BackendStub.reply(404, "工单不存在", null);
        }
        if (!str(order, "grabbed_by").isEmpty()) {
            return BackendStub.reply(400, "该工单已被抢", null);
        }
        String user = params.get("userid");
        order.addProperty("grabbed_by", user);
        JsonObject work = new JsonObject();
        work.addProperty("id", str(order, "id"));
        work.addProperty("receiverid", user);
        work.addProperty("receiverName", userName(stub, user));
        work.addProperty("orisenderid", str(order, "orisenderid"));
        work.addProperty("orisenderName", str(order, "orisender"));
        work.addProperty("list", "1");
        work.addProperty("status", "0");
        work.addProperty("is_expires", "1");
        work.addProperty("is_hreceiver", "1");
        work.addProperty("des", str(order, "des"));
        work.addProperty("houseName", str(order, "plot") + " " + str(order, "build") + " " + str(order, "house"));
        work.addProperty("starttime", now());
        work.addProperty("task_from", str(order, "task_from"));
        work.addProperty("categortName", str(order, "category"));
        work.addProperty("range_type", str(order, "range_type"));
        work.addProperty("is_require_upload", str(order, "is_require_upload"));
        work.addProperty("deal_num", "GO" + str(order, "id"));
        work.add("taskPic", new JsonArray());
        JsonArray plan = new JsonArray();
        plan.add(step(userName(stub, user) + " 抢单", "已抢单", ""));
        work.add("plan", plan);
        stub.data().getAsJsonArray("work_orders").add(work);
        return BackendStub.reply(200, "抢单成功", null);
    }

    /**
     * The orders the user sent (orisenderid) by type: 1 not yet given to anyone (receiverid "0"),
     * 2 processing, 3 completed, 4 closed; filtered and sorted as sent, paged, as {list}.
     */
    private static JsonObject sendList(BackendStub stub, Map<String, String> params) {
        String type = params.get("type");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : stub.data().getAsJsonArray("work_orders")) {
            JsonObject order = element.getAsJsonObject();
            if (!str(order, "orisenderid").equals(params.get("userid"))) {
                continue;
            }
            boolean unassigned = "0".equals(str(order, "receiverid"));
            String list = str(order, "list");
            String kind = "2".equals(list) ? "3" : "3".equals(list) ? "4" : unassigned ? "1" : "2";
            if (kind.equals(type)) {
                orders.add(order);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject order : WorkOrderEndpoints.narrowed(orders, params)) {
            rows.add(row(order));
        }
        JsonObject data = new JsonObject();
        data.add("list", BackendStub.page(rows, params, PAGE_SIZE));
        return BackendStub.reply(200, "ok", data);
    }

    /** The dispatcher completes a waiting order himself. */
    private static JsonObject sendComplete(BackendStub stub, Map<String, String> params) {
        JsonObject order = byKey(stub, "work_orders", "id", params.get("taskid"));
        if (order == null) {
            return BackendStub.reply(404, "工单不存在", null);
        }
        if (isEmpty(params.get("des"))) {
            return BackendStub.reply(400, "请填写完成情况", null);
        }
        order.addProperty("list", "2");
        order.addProperty("status", "1");
        order.addProperty("finishtime", now());
        order.getAsJsonArray("plan").add(step("派单中心完成了工单", "已完成", params.get("des")));
        return BackendStub.reply(200, "提交成功", null);
    }

    /** The orders the user is notified of, paged, as {list}. */
    private static JsonObject notifyList(BackendStub stub, Map<String, String> params) {
        JsonElement ids = stub.data().getAsJsonObject("dispatch_notify").get(params.get("userid"));
        JsonArray rows = new JsonArray();
        if (ids != null) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject order = byKey(stub, "work_orders", "id", id.getAsString());
                if (order != null) {
                    rows.add(row(order));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", BackendStub.page(rows, params, PAGE_SIZE));
        return BackendStub.reply(200, "ok", data);
    }

    /** A work order as the lists read it. */
    private static JsonObject row(JsonObject order) {
        JsonObject row = new JsonObject();
        for (String key : Arrays.asList("id", "status", "receiverid", "is_hreceiver", "range_type", "des", "task_from",
                "categortName", "is_replace", "is_expires", "evaluate", "receiverName")) {
            row.addProperty(key, str(order, key));
        }
        row.addProperty("housename", str(order, "houseName"));
        row.addProperty("s_time", str(order, "starttime"));
        row.addProperty("e_time", "2".equals(str(order, "list")) ? str(order, "finishtime") : str(order, "endtime"));
        return row;
    }

    /**
     * The estate's project orders in one state, filtered and sorted as sent, paged; the list rows
     * are the orders' own fields.
     */
    private static JsonObject projectList(BackendStub stub, Map<String, String> params, String state) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : stub.data().getAsJsonArray("project_orders")) {
            JsonObject order = element.getAsJsonObject();
            if (state.equals(str(order, "state")) && (isEmpty(params.get("eid")) || params.get("eid").equals(str(order, "eid")))) {
                orders.add(order);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject order : WorkOrderEndpoints.narrowed(orders, params)) {
            JsonObject row = order.deepCopy();
            row.remove("records");
            rows.add(row);
        }
        return BackendStub.reply(200, "ok", BackendStub.page(rows, params, PAGE_SIZE));
    }

    /** Whether taskid names a project order (for the shared /app/task/detail). */
    static boolean isProjectOrder(BackendStub stub, String taskId) {
        return projectOrder(stub, taskId) != null;
    }

    static JsonObject projectOrder(BackendStub stub, String taskId) {
        return byKey(stub, "project_orders", "taskid", taskId);
    }

    /** One project order by taskid as {taskinfo, taskRecordList}. */
    static JsonObject projectDetail(BackendStub stub, Map<String, String> params) {
        JsonObject order = byKey(stub, "project_orders", "taskid", params.get("taskid"));
        if (order == null) {
            return BackendStub.reply(404, "工单不存在", null);
        }
        JsonObject info = order.deepCopy();
        info.remove("records");
        JsonObject data = new JsonObject();
        data.add("taskinfo", info);
        data.add("taskRecordList", order.getAsJsonArray("records"));
        return BackendStub.reply(200, "ok", data);
    }

    /** A pushed order passes review: it is finished. */
    private static JsonObject qualified(BackendStub stub, Map<String, String> params) {
        JsonObject order = pushed(stub, params.get("taskid"));
        if (order == null) {
            return BackendStub.reply(400, "该工单不在待审核中", null);
        }
        order.addProperty("state", "finished");
        order.addProperty("status", "3");
        order.getAsJsonArray("records").add(step(userName(stub, params.get("userid")) + " 审核合格", "合格", ""));
        return BackendStub.reply(200, "操作成功", null);
    }

    /** A pushed order goes back to its receiver to rectify by endtime (seconds, at least 1 h ahead). */
    private static JsonObject rectify(BackendStub stub, Map<String, String> params) {
        JsonObject order = pushed(stub, params.get("taskid"));
        if (order == null) {
            return BackendStub.reply(400, "该工单不在待审核中", null);
        }
        if (isEmpty(params.get("des"))) {
            return BackendStub.reply(400, "请填写整改要求", null);
        }
        long end;
        try {
            end = Long.parseLong(params.get("endtime"));
        } catch (NumberFormatException | NullPointerException e) {
            return BackendStub.reply(400, "请选择完成时间", null);
        }
        if (end * 1000 - System.currentTimeMillis() < 3600 * 1000L) {
            return BackendStub.reply(400, "整改期限须在一小时以后", null);
        }
        order.addProperty("state", "processing");
        order.addProperty("status", "2");
        order.addProperty("endtime", params.get("endtime"));
        order.getAsJsonArray("records").add(step(userName(stub, params.get("userid")) + " 要求整改", "需整改",
                params.get("des")));
        return BackendStub.reply(200, "已要求整改", null);
    }

    /** The user (user_name) reminds the receiver of an order in progress or expired. */
    private static JsonObject remind(BackendStub stub, Map<String, String> params) {
        JsonObject order = byKey(stub, "project_orders", "taskid", params.get("taskid"));
        if (order == null || !Arrays.asList("processing", "expired").contains(str(order, "state"))) {
            return BackendStub.reply(400, "该工单不在处理中", null);
        }
        order.getAsJsonArray("records").add(step(params.get("user_name") + " 提醒 " + str(order, "user_name")
                + " 尽快完成", "提醒完成", ""));
        return BackendStub.reply(200, "已提醒" + str(order, "user_name"), null);
    }

    /**
     * Complaint orders of the user's position (position_id) as starter or approver; awaiting = still
     * in review (1), else the decided ones (2, 3, 4); paged.
     */
    private static JsonObject complaints(BackendStub stub, Map<String, String> params, String role, Boolean inReview) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : stub.data().getAsJsonArray("complaint_orders")) {
            JsonObject order = element.getAsJsonObject();
            if (str(order, role).equals(params.get("position_id"))
                    && (inReview == null || inReview == "1".equals(str(order, "evaluate_status")))) {
                rows.add(order);
            }
        }
        return BackendStub.reply(200, "ok", BackendStub.page(rows, params, PAGE_SIZE));
    }

    private static JsonObject complaintDetail(BackendStub stub, Map<String, String> params) {
        JsonObject order = byKey(stub, "complaint_orders", "taskid", params.get("taskid"));
        return order == null ? BackendStub.reply(404, "投诉单不存在", null) : BackendStub.reply(200, "ok", order);
    }

    /** The approver (the user's position) passes (2) or refuses (3) a complaint order still in review. */
    private static JsonObject approve(BackendStub stub, Map<String, String> params) {
        JsonObject order = byKey(stub, "complaint_orders", "taskid", params.get("taskid"));
        JsonObject user = HomeEndpoints.user(stub, params.get("userid"));
        if (order == null || user == null || !str(order, "approver").equals(str(user, "position_id"))
                || !"1".equals(str(order, "evaluate_status"))) {
            return BackendStub.reply(400, "该投诉单不在待审批中", null);
        }
        String decision = params.get("evaluate_status");
        if (!"2".equals(decision) && !"3".equals(decision)) {
            return BackendStub.reply(400, "审批结果有误", null);
        }
        order.addProperty("evaluate_status", decision);
        return BackendStub.reply(200, "审批成功", null);
    }

    private static JsonObject pushed(BackendStub stub, String taskId) {
        JsonObject order = byKey(stub, "project_orders", "taskid", taskId);
        return order != null && "push".equals(str(order, "state")) ? order : null;
    }

    private static JsonObject step(String explain, String typeName, String des) {
        JsonObject step = new JsonObject();
        step.addProperty("explain", explain);
        step.addProperty("typeName", typeName);
        step.addProperty("createtime", now());
        step.addProperty("des", des == null ? "" : des);
        step.addProperty("file_type", "1");
        step.add("taskSrc", new JsonArray());
        return step;
    }

    private static JsonObject byKey(BackendStub stub, String list, String key, String value) {
        for (JsonElement element : stub.data().getAsJsonArray(list)) {
            if (str(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A user's name from the seeded users, else the id. */
    private static String userName(BackendStub stub, String id) {
        for (JsonElement user : stub.data().getAsJsonArray("users")) {
            JsonObject entry = user.getAsJsonObject();
            if (str(entry, "userid").equals(id)) {
                return str(entry, "realname");
            }
        }
        return id;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
