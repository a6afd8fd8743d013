/*
 * Stand-in for the special-project-task part of the backend (专项任务): the tasks a user has to
 * allocate (awaiting, past due), sorted, filtered by kind and paged; allocating one to a person,
 * completing it, reporting a staff report on or closing it; the sent tasks that need modification,
 * the qualified and the completed ones; one task's detail with its progress records (also as the
 * offline cache fetches it); the people of the user's estate a task can be allocated to.
 * Seed keys: special_tasks (per user id), special_task_receivers (per estate).
 *
 * Shared paths, served by WorkOrderEndpoints and handed on here:
 * - /app/workorder/await_list when tasktype is 6;
 * - /app/task/detail when no receiverid is sent and taskid (or, from the cache, id) names a special
 *   task.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class SpecialTaskEndpoints {
    private static final int PAGE_SIZE = 10;

    private SpecialTaskEndpoints() {
    }

    static void register(BackendStub stub) {
        stub.on("/app/special/past_due", (params, files) -> list(stub, params, "await", true));
        stub.on("/app/special/need_change", (params, files) -> list(stub, params, "sent", null));
        stub.on("/app/special/qualified", (params, files) -> list(stub, params, "qualified", null));
        stub.on("/app/special/completed", (params, files) -> list(stub, params, "completed", null));
        stub.on("/app/special/cache", (params, files) -> detail(stub, params));
        stub.on("/app/special/receivers", (params, files) -> receivers(stub, params));
        stub.on("/app/special/allocate", (params, files) -> allocate(stub, params));
        stub.on("/app/special/complete", (params, files) -> change(stub, params, "completed", "1", null));
        stub.on("/app/special/report", (params, files) -> change(stub, params, "sent", "2", "sender"));
        stub.on("/app/special/close", (params, files) -> change(stub, params, "completed", "6", null));
    }

    /** Whether a TASK_DETAIL request asks for a special task. */
    static boolean asksForTask(BackendStub stub, Map<String, String> params) {
        return !params.containsKey("receiverid") && find(stub, taskId(params)) != null;
    }

    /** AWAIT_ALLOCATION_LIST with tasktype 6: the user's tasks awaiting allocation, not past due. */
    static JsonObject awaitList(BackendStub stub, Map<String, String> params) {
        return list(stub, params, "await", false);
    }

    /** How many of the user's tasks await allocation (past due or not). */
    static int awaiting(BackendStub stub, String userId) {
        JsonArray tasks = stub.data().getAsJsonObject("special_tasks").getAsJsonArray(userId);
        int count = 0;
        for (JsonElement task : tasks == null ? new JsonArray() : tasks) {
            count += "await".equals(str(task.getAsJsonObject(), "state")) ? 1 : 0;
        }
        return count;
    }

    /**
     * The user's tasks in a list (state), with is_overtime as asked (null: any), of the kind sent
     * (taskFrom), in the order sent (orderNum 2/3 created, 5/6 due, ascending/descending; else newest
     * first), paged.
     */
    private static JsonObject list(BackendStub stub, Map<String, String> params, String state, Boolean overtime) {
        JsonArray tasks = stub.data().getAsJsonObject("special_tasks").getAsJsonArray(params.get("userid"));
        if (tasks == null) {
            return BackendStub.reply(401, "用户不存在", null);
        }
        String kind = params.get("taskFrom");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : tasks) {
            JsonObject task = element.getAsJsonObject();
            if (state.equals(str(task, "state"))
                    && (overtime == null || overtime == "1".equals(str(task, "is_overtime")))
                    && (kind == null || kind.equals(str(task, "task_from")))) {
                rows.add(task);
            }
        }
        String order = params.get("orderNum");
        Comparator<JsonObject> created = Comparator.comparingLong(t -> Long.parseLong(str(t, "createtime")));
        Comparator<JsonObject> due = Comparator.comparingLong(t -> Long.parseLong(str(t, "endtime")));
        if ("2".equals(order)) {
            rows.sort(created);
        } else if ("5".equals(order)) {
            rows.sort(due);
        } else if ("6".equals(order)) {
            rows.sort(due.reversed());
        } else {
            rows.sort(created.reversed());
        }
        JsonArray all = new JsonArray();
        for (JsonObject task : rows) {
            JsonObject row = task.deepCopy();
            row.remove("records");
            row.remove("pictures");
            all.add(row);
        }
        JsonArray page = BackendStub.page(all, params, PAGE_SIZE);
        return BackendStub.reply(200, page.size() == 0 ? "暂无更多数据" : "ok", page);
    }

    /** One task by taskid (the cache sends id): task, progress records, its photos. */
    static JsonObject detail(BackendStub stub, Map<String, String> params) {
        JsonObject found = find(stub, taskId(params));
        if (found == null) {
            return BackendStub.reply(404, "任务不存在", null);
        }
        JsonObject task = found.deepCopy();
        task.remove("records");
        task.addProperty("taskid", str(found, "id"));
        task.addProperty("title", str(found, "des"));
        task.addProperty("starttime", str(found, "createtime"));
        task.addProperty("orisender_name", str(found, "sender"));
        task.addProperty("receiver_name", str(found, "receiver"));
        JsonObject reply = BackendStub.reply(200, "ok", null);
        reply.add("task", task);
        reply.add("record_list", found.getAsJsonArray("records").deepCopy());
        reply.add("pictures", found.getAsJsonArray("pictures").deepCopy());
        reply.add("videos", new JsonArray());
        return reply;
    }

    /** The departments of the user's estate and their people, as the allocation picker reads them (list). */
    private static JsonObject receivers(BackendStub stub, Map<String, String> params) {
        JsonObject user = HomeEndpoints.user(stub, params.get("userid"));
        if (user == null) {
            return BackendStub.reply(401, "用户不存在", null);
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : stub.data().getAsJsonArray("special_task_receivers")) {
            JsonObject department = element.getAsJsonObject().deepCopy();
            if (str(department, "eid").equals(str(user, "eid"))) {
                department.remove("eid");
                list.add(department);
            }
        }
        JsonObject reply = BackendStub.reply(200, "ok", null);
        reply.add("list", list);
        return reply;
    }

    /** The task goes to the person picked (receiverid) and leaves the awaiting lists. */
    private static JsonObject allocate(BackendStub stub, Map<String, String> params) {
        JsonObject task = find(stub, params.get("taskid"));
        String name = receiverName(stub, params.get("receiverid"));
        if (task == null || name == null) {
            return BackendStub.reply(400, "参数错误", null);
        }
        task.addProperty("receiverid", params.get("receiverid"));
        task.addProperty("receiver", name);
        task.addProperty("sendtime", String.valueOf(System.currentTimeMillis() / 1000));
        return change(stub, params, "sent", "0", "receiver");
    }

    /**
     * Moves the task to a list with a status, and records the step: the user sent it to the person
     * in the task's field "to" (null: the user did it), with the text sent (des).
     */
    private static JsonObject change(BackendStub stub, Map<String, String> params, String state, String status, String to) {
        JsonObject task = find(stub, params.get("taskid"));
        if (task == null || !"await".equals(str(task, "state"))) {
            return BackendStub.reply(400, "任务不存在或已处理", null);
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        task.addProperty("state", state);
        task.addProperty("status", status);
        if ("completed".equals(state)) {
            task.addProperty("finishtime", now);
        }
        JsonObject record = new JsonObject();
        record.addProperty("createtime", now);
        String user = userName(stub, params.get("userid"));
        record.addProperty("sender", user);
        record.addProperty("receiver", to == null ? user : str(task, to));
        record.addProperty("des", params.get("des") == null ? "" : params.get("des"));
        record.addProperty("status", status);
        record.addProperty("file_type", 1);
        record.add("recordPic", new JsonArray());
        task.getAsJsonArray("records").add(record);
        return BackendStub.reply(200, "操作成功", null);
    }

    private static String taskId(Map<String, String> params) {
        return params.containsKey("taskid") ? params.get("taskid") : params.get("id");
    }

    private static JsonObject find(BackendStub stub, String id) {
        if (id == null) {
            return null;
        }
        for (Map.Entry<String, JsonElement> user : stub.data().getAsJsonObject("special_tasks").entrySet()) {
            for (JsonElement element : user.getValue().getAsJsonArray()) {
                if (id.equals(str(element.getAsJsonObject(), "id"))) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String receiverName(BackendStub stub, String id) {
        for (JsonElement department : stub.data().getAsJsonArray("special_task_receivers")) {
            for (JsonElement user : department.getAsJsonObject().getAsJsonArray("user")) {
                if (str(user.getAsJsonObject(), "id").equals(id)) {
                    return str(user.getAsJsonObject(), "name");
                }
            }
        }
        return null;
    }

    private static String userName(BackendStub stub, String id) {
        for (JsonElement element : stub.data().getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("userid").getAsString().equals(id)) {
                return element.getAsJsonObject().get("realname").getAsString();
            }
        }
        return "";
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
