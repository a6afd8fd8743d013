/*
 * Stand-in for the work-order part of the backend as the work-order hub, the backlog and its detail
 * screens use it: the hub's pending counts, the backlog's filter choices, a user's to-do, past-due,
 * completed and closed orders (filtered and paged), one order's detail (also as the offline cache
 * fetches it), the people an order can go to, submitting an order (it moves to completed with its
 * photos or video), transferring / reporting / postponing it, and applying to void a completed one
 * (or a finished project order).
 * Seed keys: work_orders, work_order_screen (the choices, and each estate's grids and buildings);
 * the receivers are the shared report_departments; the counts also read the grab, project and
 * complaint orders of WorkOrdersTwoEndpoints.
 *
 * Paths that other callers share, told apart by what each sends:
 * - /app/workorder/await_list: the backlog sends is_expires (and status "1"/"4"); the special tasks
 *   send tasktype=6 instead and are answered by SpecialTaskEndpoints.
 * - /app/task/detail: the order detail sends receiverid / status; a project order's taskid is
 *   answered by WorkOrdersTwoEndpoints; the special-task screens send userid and taskid (their
 *   cache only id) of a special task and are answered by SpecialTaskEndpoints.
 * - /app/receiver/list: answered by ProblemReportEndpoints; the order screens send type (and
 *   filtrate_id) and get the departments without those people as a list in data.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class WorkOrderEndpoints {
    private static final int PAGE_SIZE = 10;

    private WorkOrderEndpoints() {
    }

    static void register(BackendStub stub) {
        stub.on("/app/workorder/task_num", (params, files) -> taskNum(stub, params));
        stub.on("/app/workorder/screen_category", (params, files) -> screen(stub, params));
        // the special tasks send tasktype=6
        stub.on("/app/workorder/await_list", (params, files) -> "6".equals(params.get("tasktype"))
                ? SpecialTaskEndpoints.awaitList(stub, params) : list(stub, params));
        stub.on("/app/workorder/list", (params, files) -> list(stub, params));
        // TASK_DETAIL: the work-order screens send taskid; the overdue my-tasks list keeps its
        // tasks through it with only "id"; the special tasks send no receiverid and their own task
        // ids; a project order's taskid goes to the project orders
        stub.on("/app/task/detail", (params, files) -> SpecialTaskEndpoints.asksForTask(stub, params)
                ? SpecialTaskEndpoints.detail(stub, params) : params.containsKey("taskid")
                ? WorkOrdersTwoEndpoints.isProjectOrder(stub, params.get("taskid"))
                        ? WorkOrdersTwoEndpoints.projectDetail(stub, params) : detail(stub, params)
                : MyTasksEndpoints.detail(stub, null, params.get("id")));
        stub.on("/app/workorder/cache", (params, files) -> detail(stub, params));
        stub.on("/app/workorder/detail", (params, files) -> detail(stub, params));
        stub.on("/app/workorder/submit", (params, files) -> submit(stub, params, files));
        stub.on("/app/workorder/report", (params, files) -> report(stub, params, files));
        stub.on("/app/workorder/disable", (params, files) -> disable(stub, params, files));
    }

    private static JsonObject taskNum(BackendStub stub, Map<String, String> params) {
        return BackendStub.reply(200, "ok", counts(stub, params.get("userid"), params.get("position_id"), params.get("eid")));
    }

    /**
     * The modules' pending counts from the orders themselves: the user's to-do orders, the estate's
     * (eid) orders open for grabbing and pushed project orders, the user's dispatched orders nobody
     * has yet, and the complaint orders awaiting the approval of the user's position.
     */
    static JsonObject counts(BackendStub stub, String user, String position, String eid) {
        JsonObject data = new JsonObject();
        data.addProperty("DispatchunfinishTask", count(stub, "work_orders", "receiverid", user, "list", "1"));
        data.addProperty("DispatchAssignCenter", count(stub, "work_orders", "orisenderid", user, "receiverid", "0", "list", "1"));
        data.addProperty("DispatchRushCenter", count(stub, "grab_orders", "eid", eid, "grabbed_by", ""));
        data.addProperty("DispatchEstateTask", count(stub, "project_orders", "eid", eid, "state", "push"));
        data.addProperty("DispatchComplainChexk", count(stub, "complaint_orders", "approver", position, "evaluate_status", "1"));
        return data;
    }

    /**
     * The backlog's filter choices for the employee it sends as eid: the choices, with the grids
     * and buildings of the estate the employee's position is in.
     */
    private static JsonObject screen(BackendStub stub, Map<String, String> params) {
        JsonObject screen = stub.data().getAsJsonObject("work_order_screen");
        for (Map.Entry<String, JsonElement> user : stub.data().getAsJsonObject("home").getAsJsonObject("users").entrySet()) {
            JsonObject position = user.getValue().getAsJsonObject();
            if (str(position, "e_uid").equals(params.get("eid"))) {
                JsonObject data = new JsonObject();
                data.add("screen_category", screen.get("screen_category"));
                JsonElement house = screen.getAsJsonObject("house").get(str(position, "eid"));
                data.add("house", house == null ? new JsonArray() : house);
                return BackendStub.reply(200, "ok", data);
            }
        }
        return BackendStub.reply(401, "用户不存在", null);
    }

    /** How many entries of the seeded list hold all the given key / value pairs. */
    private static int count(BackendStub stub, String list, String... pairs) {
        int count = 0;
        for (JsonElement element : stub.data().getAsJsonArray(list)) {
            boolean all = true;
            for (int i = 0; i < pairs.length; i += 2) {
                all &= str(element.getAsJsonObject(), pairs[i]).equals(pairs[i + 1]);
            }
            count += all ? 1 : 0;
        }
        return count;
    }

    /**
     * The user's orders in the list asked for (status: 1 to do, 4 past due, 2 completed, 3 closed;
     * an order's own status tells more: 1 done, 4 transferred, 5 reported, 6 closed, 11 postponed),
     * narrowed by the filters sent (task_from, category_id, range_type, is_replace, gridId,
     * build_id as comma lists; work_status 2 finished late, 1 in time), in the order sent (sort
     * 11/12 start time, 3/4 and 13/14 end time, 5/6 and 7/8 finish time; odd ascending, else
     * descending; none: newest first), paged.
     */
    private static JsonObject list(BackendStub stub, Map<String, String> params) {
        if (isEmpty(params.get("is_expires"))) {
            return BackendStub.reply(400, "参数错误", null);
        }
        String user = params.get("userid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : orders(stub)) {
            if (user != null && user.equals(str(order, "receiverid")) && str(order, "list").equals(params.get("status"))) {
                rows.add(order);
            }
        }
        JsonArray all = new JsonArray();
        for (JsonObject order : narrowed(rows, params)) {
            all.add(row(order));
        }
        JsonObject data = new JsonObject();
        data.add("list", BackendStub.page(all, params, PAGE_SIZE));
        return BackendStub.reply(200, "ok", data);
    }

    /**
     * The orders (work or project orders, keyed alike) the filters sent keep, in the order sent
     * (see list).
     */
    static List<JsonObject> narrowed(List<JsonObject> orders, Map<String, String> params) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : orders) {
            if (matches(params.get("task_from"), str(order, "task_from_id"))
                    && matches(params.get("category_id"), str(order, "category_id"))
                    && matches(params.get("range_type"), str(order, "range_type_id"))
                    && matches(params.get("is_replace"), str(order, "is_replace"))
                    && matches(params.get("gridId"), str(order, "grid_id"))
                    && matches(params.get("build_id"), str(order, "build_id"))
                    && matches(params.get("work_status"),
                            str(order, "finishtime").compareTo(str(order, "endtime")) > 0 ? "2" : "1")) {
                rows.add(order);
            }
        }
        String sort = isEmpty(params.get("sort")) ? "12" : params.get("sort");
        String key = Arrays.asList("3", "4", "13", "14").contains(sort) ? "endtime"
                : Arrays.asList("5", "6", "7", "8").contains(sort) ? "finishtime" : "starttime";
        rows.sort((a, b) -> str(b, key).compareTo(str(a, key)));
        if (sort.matches("\\d*[13579]")) {
            Collections.reverse(rows);
        }
        return rows;
    }

    /** A list row as the lists read it. */
    private static JsonObject row(JsonObject order) {
        JsonObject row = new JsonObject();
        for (String key : Arrays.asList("id", "status", "receiverid", "receiverName", "is_hreceiver", "range_type",
                "des", "task_from", "categortName", "is_replace", "is_expires", "evaluate")) {
            row.addProperty(key, str(order, key));
        }
        row.addProperty("housename", str(order, "houseName"));
        row.addProperty("s_time", str(order, "starttime"));
        row.addProperty("e_time", "2".equals(str(order, "list")) ? str(order, "finishtime") : str(order, "endtime"));
        return row;
    }

    /** One order by taskid, flat, with its schedule (plan). */
    private static JsonObject detail(BackendStub stub, Map<String, String> params) {
        JsonObject order = find(stub, params.get("taskid"));
        if (order == null) {
            return BackendStub.reply(404, "工单不存在", null);
        }
        return BackendStub.reply(200, "ok", order);
    }

    /** Completes the order: it moves to completed with the note, satisfaction, price and media. */
    private static JsonObject submit(BackendStub stub, Map<String, String> params, Map<String, byte[]> files) {
        JsonObject order = find(stub, params.get("taskid"));
        if (order == null) {
            return BackendStub.reply(404, "工单不存在", null);
        }
        if (isEmpty(params.get("des"))) {
            return BackendStub.reply(400, "请填写完成情况", null);
        }
        if ("1".equals(str(order, "is_require_upload")) && files.isEmpty()) {
            return BackendStub.reply(400, "请上传图片", null);
        }
        order.addProperty("list", "2");
        order.addProperty("status", "1");
        order.addProperty("finishtime", now());
        order.addProperty("satisfaction", params.get("satisfaction"));
        if (params.get("executePrice") != null) {
            order.addProperty("executePrice", params.get("executePrice"));
        }
        if (params.get("hreceiverid") != null) {
            order.addProperty("hreceiver_ids", params.get("hreceiverid"));
        }
        addStep(stub, order, name(stub, params.get("userid")) + " 完成了工单", "已完成", params, files, "des");
        return BackendStub.reply(200, "提交成功", null);
    }

    /** type 1 transfer and 2 report hand the order to receiverid; 3 postpones it to extension_time. */
    private static JsonObject report(BackendStub stub, Map<String, String> params, Map<String, byte[]> files) {
        JsonObject order = find(stub, params.get("taskid"));
        if (order == null) {
            return BackendStub.reply(404, "工单不存在", null);
        }
        String type = params.get("type");
        String receiver = params.get("receiverid");
        if (isEmpty(params.get("reason")) || isEmpty(receiver)) {
            return BackendStub.reply(400, "请填写原因并选择处理人", null);
        }
        String step;
        if ("3".equals(type)) {
            if (isEmpty(params.get("extension_time"))) {
                return BackendStub.reply(400, "请选择延期时间", null);
            }
            order.addProperty("endtime", params.get("extension_time"));
            order.addProperty("status", "11");
            step = "申请延期";
        } else {
            if ("1".equals(type)) {
                int left = Integer.parseInt(str(order, "limitNum").isEmpty() ? "0" : str(order, "limitNum"));
                if (left <= 0) {
                    return BackendStub.reply(400, "转单次数已用完", null);
                }
                order.addProperty("limitNum", String.valueOf(left - 1));
            }
            order.addProperty("status", "1".equals(type) ? "4" : "5");
            order.addProperty("receiverid", receiver);
            order.addProperty("receiverName", name(stub, receiver));
            step = "1".equals(type) ? "转单" : "上报";
        }
        addStep(stub, order, step + "：" + name(stub, receiver), step, params, files, "reason");
        return BackendStub.reply(200, "提交成功", null);
    }

    /**
     * Records the application to void a completed order, or a finished project order (its steps are
     * its records); it then no longer offers one.
     */
    private static JsonObject disable(BackendStub stub, Map<String, String> params, Map<String, byte[]> files) {
        JsonObject order = find(stub, params.get("taskid"));
        boolean done = order != null && "2".equals(str(order, "list"));
        if (order == null && WorkOrdersTwoEndpoints.isProjectOrder(stub, params.get("taskid"))) {
            order = WorkOrdersTwoEndpoints.projectOrder(stub, params.get("taskid"));
            done = "finished".equals(str(order, "state"));
        }
        if (!done) {
            return BackendStub.reply(400, "只有已完成的工单可以申请作废", null);
        }
        order.addProperty("is_prev_complain", "2");
        addStep(stub, order, "申请作废", "申请作废", params, files, "complain_des");
        return BackendStub.reply(200, "申请已提交", null);
    }

    /**
     * Appends a schedule step (to a project order's records) with the note under noteKey and the
     * uploaded media (stored).
     */
    private static void addStep(BackendStub stub, JsonObject order, String explain, String typeName,
                                Map<String, String> params, Map<String, byte[]> files, String noteKey) {
        JsonObject step = new JsonObject();
        step.addProperty("explain", explain);
        step.addProperty("typeName", typeName);
        step.addProperty("createtime", now());
        step.addProperty("des", params.get(noteKey));
        boolean video = "2".equals(params.get("file_type"));
        step.addProperty("file_type", video ? "2" : "1");
        JsonArray media = new JsonArray();
        for (Map.Entry<String, byte[]> file : new TreeMap<>(files).entrySet()) {
            if (!file.getKey().startsWith("video")) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("src", stub.store(file.getValue(), video ? "mp4" : "jpg"));
            byte[] thumb = files.get("thumb" + file.getKey().substring("video".length()));
            item.addProperty("thumb", thumb == null ? item.get("src").getAsString() : stub.store(thumb, "jpg"));
            media.add(item);
        }
        step.add("taskSrc", media);
        String steps = order.has("records") ? "records" : "plan";
        if (!order.has(steps)) {
            order.add(steps, new JsonArray());
        }
        order.getAsJsonArray(steps).add(step);
    }

    private static List<JsonObject> orders(BackendStub stub) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : stub.data().getAsJsonArray("work_orders")) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject find(BackendStub stub, String id) {
        for (JsonObject order : orders(stub)) {
            if (str(order, "id").equals(id)) {
                return order;
            }
        }
        return null;
    }

    /** A person's name from the receivers' departments, else the id. */
    private static String name(BackendStub stub, String id) {
        for (JsonElement department : stub.data().getAsJsonArray("report_departments")) {
            for (JsonElement user : department.getAsJsonObject().getAsJsonArray("userList")) {
                if (str(user.getAsJsonObject(), "id").equals(id)) {
                    return str(user.getAsJsonObject(), "name");
                }
            }
        }
        return id;
    }

    /** No filter, or the value is one of the comma-separated ones asked for. */
    private static boolean matches(String wanted, String value) {
        return isEmpty(wanted) || Arrays.asList(wanted.split(",")).contains(value);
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
