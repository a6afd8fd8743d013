/*
 * Stand-in for the problem report area of the backend: the problem category tree (per estate,
 * complaint categories apart from the others), the standard tree, the estate's departments and
 * their people (who handles which category, how many tasks each holds), its buildings, rooms and
 * owners, and the two submissions: a repair report (代客报修) and a temporary task (自主报修), kept
 * with their uploaded files; each raises its receiver's task count.
 * Seed keys: problem_categories, standards, report_departments, report_buildings, repair_reports,
 * task_reports.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class ProblemReportEndpoints {

    private ProblemReportEndpoints() {
    }

    static void register(BackendStub stub) {
        stub.on("/app/problem/category", (params, files) -> problemCategories(stub, params));
        stub.on("/app/standard/list", (params, files) -> standards(stub, params));
        stub.on("/app/repair/receiver/list", (params, files) -> repairReceivers(stub, params));
        stub.on("/app/receiver/list", (params, files) -> params.containsKey("type")
                ? filtratedUsers(stub, params) : taskReceivers(stub, params));
        stub.on("/app/user/filtrate", (params, files) -> filtratedUsers(stub, params));
        stub.on("/app/build/list", (params, files) -> buildings(stub, params));
        stub.on("/app/house/list", (params, files) -> rooms(stub, params));
        stub.on("/app/author/info", (params, files) -> owner(stub, params));
        stub.on("/app/room/search", (params, files) -> roomSearch(stub, params));
        stub.on("/app/repair/report", (params, files) -> repairReport(stub, params, files));
        stub.on("/app/task/report", (params, files) -> taskReport(stub, params, files));
    }

    /** The estate's (eid) top-level categories: complain "2" the complaint ones, else the others. */
    private static JsonObject problemCategories(BackendStub stub, Map<String, String> params) {
        String eid = params.get("eid");
        boolean complaints = "2".equals(params.get("complain"));
        JsonArray list = new JsonArray();
        for (JsonElement element : stub.data().getAsJsonArray("problem_categories")) {
            JsonObject category = element.getAsJsonObject();
            boolean inEstate = eid == null || eid.isEmpty() || eid.equals(category.get("organize_id").getAsString());
            boolean complaint = "2".equals(category.get("is_complain").getAsString());
            if (inEstate && complaint == complaints) {
                list.add(category);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendStub.reply(200, "ok", data);
    }

    /** status=getlist: the whole standard tree. */
    private static JsonObject standards(BackendStub stub, Map<String, String> params) {
        if (!"getlist".equals(params.get("status"))) {
            return BackendStub.reply(400, "参数错误", null);
        }
        return BackendStub.reply(200, "ok", stub.data().getAsJsonArray("standards"));
    }

    /** The departments that handle category coid in the estate. */
    private static JsonObject repairReceivers(BackendStub stub, Map<String, String> params) {
        String coid = params.get("coid");
        if (coid == null || coid.isEmpty()) {
            return BackendStub.reply(400, "请选择问题分类", null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject department : departments(stub, params.get("eid"))) {
            if (department.getAsJsonArray("coids").contains(new JsonPrimitive(coid))) {
                list.add(shown(department, null));
            }
        }
        return BackendStub.reply(200, "ok", list);
    }

    /** The estate's departments a temporary task may go to. */
    private static JsonObject taskReceivers(BackendStub stub, Map<String, String> params) {
        JsonArray list = new JsonArray();
        for (JsonObject department : departments(stub, params.get("eid"))) {
            list.add(shown(department, null));
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_company", "0");
        data.add("list", list);
        return BackendStub.reply(200, "ok", data);
    }

    /** The estate's departments without the people named in filtrate_id ("1001,1002"). */
    private static JsonObject filtratedUsers(BackendStub stub, Map<String, String> params) {
        String filtrate = params.get("filtrate_id");
        List<String> excluded = Arrays.asList(filtrate == null ? new String[0] : filtrate.split(","));
        JsonArray list = new JsonArray();
        for (JsonObject department : departments(stub, params.get("eid"))) {
            list.add(shown(department, excluded));
        }
        return BackendStub.reply(200, "ok", list);
    }

    private static JsonObject buildings(BackendStub stub, Map<String, String> params) {
        JsonArray list = new JsonArray();
        for (JsonObject building : estateBuildings(stub, params.get("eid"))) {
            list.add(place(building, "build_syid"));
        }
        return BackendStub.reply(200, "ok", list);
    }

    /** The rooms of building build_id. */
    private static JsonObject rooms(BackendStub stub, Map<String, String> params) {
        JsonArray list = new JsonArray();
        for (JsonObject building : estateBuildings(stub, null)) {
            if (building.get("id").getAsString().equals(params.get("build_id"))) {
                for (JsonElement room : building.getAsJsonArray("rooms")) {
                    list.add(place(room.getAsJsonObject(), "house_syid"));
                }
            }
        }
        return BackendStub.reply(200, "ok", list);
    }

    /** The owner of room house_id. */
    private static JsonObject owner(BackendStub stub, Map<String, String> params) {
        for (JsonObject building : estateBuildings(stub, null)) {
            for (JsonElement element : building.getAsJsonArray("rooms")) {
                JsonObject room = element.getAsJsonObject();
                if (room.get("id").getAsString().equals(params.get("house_id")) && room.has("owner")) {
                    return BackendStub.reply(200, "ok", room.get("owner"));
                }
            }
        }
        return BackendStub.reply(404, "该房间暂无业主信息", null);
    }

    /**
     * The estate's buildings whose name, or one of whose rooms' names, holds name: each with those
     * rooms (all of them when the building matched) and their owners as child.
     */
    private static JsonObject roomSearch(BackendStub stub, Map<String, String> params) {
        String name = params.get("name") == null ? "" : params.get("name");
        JsonArray list = new JsonArray();
        for (JsonObject building : estateBuildings(stub, params.get("eid"))) {
            boolean buildingMatches = building.get("name").getAsString().contains(name);
            JsonArray rooms = new JsonArray();
            for (JsonElement element : building.getAsJsonArray("rooms")) {
                JsonObject room = element.getAsJsonObject();
                if (buildingMatches || room.get("name").getAsString().contains(name)) {
                    JsonObject shownRoom = place(room, "house_syid");
                    JsonArray owners = new JsonArray();
                    if (room.has("owner")) {
                        owners.add(room.get("owner"));
                    }
                    shownRoom.add("child", owners);
                    rooms.add(shownRoom);
                }
            }
            if (rooms.size() > 0) {
                JsonObject shownBuilding = place(building, "build_syid");
                shownBuilding.add("child", rooms);
                list.add(shownBuilding);
            }
        }
        return BackendStub.reply(200, "ok", list);
    }

    /** A repair report (eid, coid and category_id required), kept with its files. */
    private static JsonObject repairReport(BackendStub stub, Map<String, String> params, Map<String, byte[]> files) {
        if (isEmpty(params.get("eid")) || isEmpty(params.get("coid")) || isEmpty(params.get("category_id"))) {
            return BackendStub.reply(400, "参数错误", null);
        }
        keep(stub, "repair_reports", params, files);
        return BackendStub.reply(200, "上报成功", new JsonObject());
    }

    /** A temporary task (userid, eid and receiverid required), kept with its files. */
    private static JsonObject taskReport(BackendStub stub, Map<String, String> params, Map<String, byte[]> files) {
        if (isEmpty(params.get("userid")) || isEmpty(params.get("eid")) || isEmpty(params.get("receiverid"))) {
            return BackendStub.reply(400, "参数错误", null);
        }
        keep(stub, "task_reports", params, files);
        return BackendStub.reply(200, "发布成功", null);
    }

    /**
     * Adds the submission to the list under key: its fields, and its files (part name to media
     * path; photos and covers as jpg, videos as mp4). Its receiver then holds one task more.
     */
    private static void keep(BackendStub stub, String key, Map<String, String> params, Map<String, byte[]> files) {
        JsonObject report = new JsonObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            report.addProperty(entry.getKey(), entry.getValue());
        }
        JsonObject stored = new JsonObject();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            boolean video = file.getKey().startsWith("video") && "2".equals(params.get("file_type"));
            stored.addProperty(file.getKey(), stub.store(file.getValue(), video ? "mp4" : "jpg"));
        }
        report.add("files", stored);
        stub.data().getAsJsonArray(key).add(report);
        ChecksEndpoints.reported(stub, report);
        JsonObject receiver = departmentUser(stub, params.get("receiverid"));
        if (receiver != null) {
            receiver.addProperty("num", String.valueOf(receiver.get("num").getAsInt() + 1));
        }
    }

    /** The person with this id in the estates' departments, or null. */
    static JsonObject departmentUser(BackendStub stub, String id) {
        for (JsonElement department : stub.data().getAsJsonArray("report_departments")) {
            for (JsonElement element : department.getAsJsonObject().getAsJsonArray("userList")) {
                JsonObject user = element.getAsJsonObject();
                if (user.get("id").getAsString().equals(id)) {
                    return user;
                }
            }
        }
        return null;
    }

    private static List<JsonObject> departments(BackendStub stub, String eid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : stub.data().getAsJsonArray("report_departments")) {
            JsonObject department = element.getAsJsonObject();
            if (isEmpty(eid) || eid.equals(department.get("eid").getAsString())) {
                list.add(department);
            }
        }
        return list;
    }

    /** A department as the app reads it, without the people in excluded. */
    private static JsonObject shown(JsonObject department, List<String> excluded) {
        JsonObject copy = department.deepCopy();
        copy.remove("coids");
        copy.remove("eid");
        JsonArray users = new JsonArray();
        for (JsonElement user : department.getAsJsonArray("userList")) {
            if (excluded == null || !excluded.contains(user.getAsJsonObject().get("id").getAsString())) {
                users.add(user);
            }
        }
        copy.add("userList", users);
        return copy;
    }

    private static List<JsonObject> estateBuildings(BackendStub stub, String eid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : stub.data().getAsJsonArray("report_buildings")) {
            JsonObject building = element.getAsJsonObject();
            if (isEmpty(eid) || eid.equals(building.get("eid").getAsString())) {
                list.add(building);
            }
        }
        return list;
    }

    /** id, name and the given syid key of a building or room. */
    private static JsonObject place(JsonObject node, String syidKey) {
        JsonObject copy = new JsonObject();
        copy.add("id", node.get("id"));
        copy.add("name", node.get("name"));
        copy.add(syidKey, node.get(syidKey));
        return copy;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
