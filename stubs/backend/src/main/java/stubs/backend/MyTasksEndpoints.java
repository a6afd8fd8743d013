/*
 * Stand-in for the task area of the backend as the my-tasks screens use it: a user's to-do, done
 * and overdue tasks (filtered and paged), one task's detail (also as the offline cache fetches
 * it), the departments and people a rectification can be given to, and the rectification itself,
 * which reports the task with its photos or video and takes it off the to-do list.
 * Seed keys: my_tasks (per user id), task_duty.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class MyTasksEndpoints {
    private static final int PAGE_SIZE = 10;
    /** The task states each list shows: 1 to do (and sent back), 2 done or reported, 3 overdue. */
    private static final List<String> TODO = Arrays.asList("0", "5");
    private static final List<String> DONE = Arrays.asList("1", "2", "4", "7");
    private static final List<String> OVERDUE = Arrays.asList("3");

    private MyTasksEndpoints() {
    }

    static void register(BackendStub stub) {
        stub.on("/app/task/mine", (params, files) -> myTasks(stub, params));
        stub.on("/app/task/info", (params, files) -> detail(stub, params.get("userid"), params.get("taskid")));
        stub.on("/app/task/cache", (params, files) -> detail(stub, null, params.get("id")));
        stub.on("/app/task/departments", (params, files) -> duty(stub, params));
        stub.on("/app/task/rectify", (params, files) -> rectify(stub, params, files));
    }

    /** type 1/2/3 the list; isRegular 1 regular, 2 temporary tasks; rateType the frequency; paged. */
    private static JsonObject myTasks(BackendStub stub, Map<String, String> params) {
        JsonArray tasks = stub.data().getAsJsonObject("my_tasks").getAsJsonArray(params.get("userid"));
        if (tasks == null) {
            return BackendStub.reply(401, "用户不存在", null);
        }
        List<String> states = "2".equals(params.get("type")) ? DONE : "3".equals(params.get("type")) ? OVERDUE : TODO;
        String regular = params.get("isRegular");
        String rateType = params.get("rateType");
        JsonArray list = new JsonArray();
        for (JsonElement element : tasks) {
            JsonObject task = element.getAsJsonObject();
            if (!states.contains(task.get("status").getAsString())) {
                continue;
            }
            if (regular != null && !regular.equals(task.get("task_type").getAsString())) {
                continue;
            }
            if (rateType != null && !(task.has("sendinfo")
                    && rateType.equals(task.getAsJsonObject("sendinfo").get("ratetype").getAsString()))) {
                continue;
            }
            list.add(listRow(task));
        }
        return BackendStub.reply(200, "ok", BackendStub.page(list, params, PAGE_SIZE));
    }

    /** How many tasks the user has to do (the to-do list's length). */
    static int toDo(BackendStub stub, String userId) {
        JsonArray tasks = stub.data().getAsJsonObject("my_tasks").getAsJsonArray(userId);
        int count = 0;
        for (JsonElement task : tasks == null ? new JsonArray() : tasks) {
            count += TODO.contains(task.getAsJsonObject().get("status").getAsString()) ? 1 : 0;
        }
        return count;
    }

    private static JsonObject listRow(JsonObject task) {
        JsonObject row = task.deepCopy();
        row.remove("detail");
        row.remove("taskPic");
        return row;
    }

    /** {task, taskPic, detail, DesHint} of the user's task (any user's when userid is null). */
    static JsonObject detail(BackendStub stub, String userId, String taskId) {
        JsonObject task = find(stub, userId, taskId);
        if (task == null) {
            return BackendStub.reply(404, "任务不存在", null);
        }
        JsonObject data = new JsonObject();
        data.add("task", listRow(task));
        data.add("taskPic", task.getAsJsonArray("taskPic"));
        data.add("detail", task.getAsJsonArray("detail"));
        data.add("DesHint", new JsonArray());
        return BackendStub.reply(200, "ok", data);
    }

    private static JsonObject find(BackendStub stub, String userId, String taskId) {
        for (Map.Entry<String, JsonElement> user : stub.data().getAsJsonObject("my_tasks").entrySet()) {
            if (userId != null && !userId.equals(user.getKey())) {
                continue;
            }
            for (JsonElement element : user.getValue().getAsJsonArray()) {
                if (element.getAsJsonObject().get("id").getAsString().equals(taskId)) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** usertype 747b1c45/b4bbf9e6: the one receiver; 0ff6b12f/0a8cb348: the departments. */
    private static JsonObject duty(BackendStub stub, Map<String, String> params) {
        JsonObject duty = stub.data().getAsJsonObject("task_duty");
        String userType = String.valueOf(params.get("usertype"));
        JsonObject reply = BackendStub.reply(200, "ok", null);
        switch (userType) {
            case "747b1c45":
            case "b4bbf9e6":
                reply.addProperty("name", duty.getAsJsonObject("receiver").get("name").getAsString());
                reply.addProperty("receiverid", duty.getAsJsonObject("receiver").get("receiverid").getAsString());
                return reply;
            case "0ff6b12f":
            case "0a8cb348":
                reply.add("department_list", duty.getAsJsonArray("departments"));
                return reply;
            default:
                return BackendStub.reply(403, "无权指派负责人", null);
        }
    }

    /**
     * The task is reported: a progress record with the description and the uploads (photos as
     * video0.., a video as thumbN + videoN), its state "2" (reported) and its finish time.
     */
    private static JsonObject rectify(BackendStub stub, Map<String, String> params, Map<String, byte[]> files) {
        JsonObject task = find(stub, params.get("userid"), params.get("taskid"));
        if (task == null) {
            return BackendStub.reply(404, "任务不存在", null);
        }
        if (!TODO.contains(task.get("status").getAsString())) {
            return BackendStub.reply(402, "任务已处理", null);
        }
        String endTime = params.get("endtime");
        if (endTime == null || endTime.isEmpty()) {
            return BackendStub.reply(400, "请选择完成时间", null);
        }
        boolean video = "1".equals(params.get("file_type"));
        JsonArray pics = new JsonArray();
        for (Map.Entry<String, byte[]> file : new TreeMap<>(files).entrySet()) {
            if (!file.getKey().startsWith("video")) {
                continue;
            }
            String index = file.getKey().substring("video".length());
            JsonObject media = new JsonObject();
            media.addProperty("file_type", video ? 2 : 1);
            media.addProperty("src", stub.store(file.getValue(), video ? "mp4" : "jpg"));
            byte[] thumb = files.get("thumb" + index);
            media.addProperty("thumb", thumb == null ? media.get("src").getAsString() : stub.store(thumb, "jpg"));
            pics.add(media);
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject record = new JsonObject();
        record.addProperty("createtime", now);
        record.addProperty("des", params.getOrDefault("title", ""));
        record.addProperty("file_type", pics.size() == 0 ? 0 : video ? 2 : 1);
        record.addProperty("sender", params.get("userid"));
        record.addProperty("receiver", params.getOrDefault("receiverid", params.getOrDefault("departid", "")));
        record.addProperty("status", "2");
        record.add("recordPic", pics);
        task.getAsJsonArray("detail").add(record);
        task.addProperty("status", "2");
        task.addProperty("finishtime", now);
        task.addProperty("rectify_endtime", endTime);
        return BackendStub.reply(200, "提交成功", null);
    }
}
