/*
 * Stand-in for the statistics and ranking part of the backend: unit and employee task totals
 * (project and employee statistics, their lists and charts) and the user ranking, all counted from
 * the seeded "statistics" data: units in levels (judge 2 company, 3 project department, 4 project),
 * employees in projects, and their tasks (type 1 daily, 2 special; a date; finished or not).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class StatisticsEndpoints {
    private static final int PAGE_SIZE = 10;

    private StatisticsEndpoints() {
    }

    static void register(BackendStub stub) {
        stub.on("/app/statistics/form_detail", (params, files) -> formDetail(stub.data(), params));
        stub.on("/app/statistics/employee_list", (params, files) -> employeeList(stub.data(), params));
        stub.on("/app/statistics/employee_detail", (params, files) -> employeeDetail(stub.data(), params));
        stub.on("/app/statistics/employee_chart", (params, files) -> employeeChart(stub.data(), params));
        stub.on("/app/rank/user", (params, files) -> userRank(stub.data(), params));
    }

    /** A unit's totals and one page of the units one level down (the top units without "id"). */
    private static JsonObject formDetail(JsonObject data, Map<String, String> params) {
        JsonObject statistics = data.getAsJsonObject("statistics");
        int id = intParam(params, "id");
        String name = "全部单位";
        if (id != 0) {
            JsonObject unit = find(statistics.getAsJsonArray("units"), id);
            if (unit == null || unit.get("judge").getAsInt() != intParam(params, "judge")) {
                return BackendStub.reply(404, "统计单位不存在", null);
            }
            name = unit.get("name").getAsString();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : statistics.getAsJsonArray("units")) {
            JsonObject unit = element.getAsJsonObject();
            if (unit.get("parent").getAsInt() == id) {
                int[] counts = count(statistics, params, unitEmployees(statistics, unit.get("id").getAsInt()));
                rows.add(row(unit.get("id").getAsInt(), unit.get("judge").getAsInt(), unit.get("name").getAsString(), counts));
            }
        }
        int[] totals = count(statistics, params, unitEmployees(statistics, id));
        return listReply(name, totals, rows, params);
    }

    /** One page of the employees (of "company_id", or the ids in "eid"), each with its totals. */
    private static JsonObject employeeList(JsonObject data, Map<String, String> params) {
        JsonObject statistics = data.getAsJsonObject("statistics");
        List<Integer> employees = scopeEmployees(statistics, params);
        List<JsonObject> rows = new ArrayList<>();
        for (int employee : employees) {
            JsonObject entry = find(statistics.getAsJsonArray("employees"), employee);
            rows.add(row(employee, 5, entry.get("name").getAsString(),
                    count(statistics, params, Arrays.asList(employee))));
        }
        return listReply("全部员工", count(statistics, params, employees), rows, params);
    }

    /** The totals of the employees asked for. */
    private static JsonObject employeeDetail(JsonObject data, Map<String, String> params) {
        JsonObject statistics = data.getAsJsonObject("statistics");
        JsonObject payload = summary("全部员工", count(statistics, params, scopeEmployees(statistics, params)));
        return BackendStub.reply(200, "获取成功", payload);
    }

    /** Per date: the tasks ("type" 0) or the finished tasks ("type" 1), of all, daily, special tasks. */
    private static JsonObject employeeChart(JsonObject data, Map<String, String> params) {
        JsonArray tasks = data.getAsJsonObject("statistics").getAsJsonArray("tasks");
        boolean finishedOnly = "1".equals(params.get("type"));
        JsonObject payload = new JsonObject();
        String[] keys = {"all", "day", "temp"};
        for (int type = 0; type < keys.length; type++) {
            Map<String, Integer> perDate = new TreeMap<>();
            for (JsonElement element : tasks) {
                JsonObject task = element.getAsJsonObject();
                if (type != 0 && task.get("type").getAsInt() != type) {
                    continue;
                }
                int add = !finishedOnly || task.get("finished").getAsBoolean() ? 1 : 0;
                perDate.merge(task.get("date").getAsString(), add, Integer::sum);
            }
            JsonArray points = new JsonArray();
            for (Map.Entry<String, Integer> entry : perDate.entrySet()) {
                JsonObject point = new JsonObject();
                point.addProperty("date", entry.getKey());
                point.addProperty("value", entry.getValue());
                points.add(point);
            }
            payload.add(keys[type], points);
        }
        return BackendStub.reply(200, "获取成功", payload);
    }

    /**
     * The employees ranked by finished tasks (most first with "sort" 1) of the kind "ratetype" (0
     * all, 1 daily, 2 special) in the "cycle" up to the newest task's date (1 its week, 2 its month,
     * 3 its year; 0 any time), within "company_id", or "eid" widened "range" levels up (0 those
     * employees, 1 their projects, 2 their project departments, 3 their companies); "name" keeps
     * the rows whose name holds it, with their places.
     */
    private static JsonObject userRank(JsonObject data, Map<String, String> params) {
        JsonObject statistics = data.getAsJsonObject("statistics");
        JsonArray all = statistics.getAsJsonArray("employees");
        JsonArray units = statistics.getAsJsonArray("units");
        int range = params.get("eid") == null || params.get("eid").isEmpty() ? 0 : intParam(params, "range");
        List<Integer> employees = new ArrayList<>();
        for (int employee : scopeEmployees(statistics, params)) {
            int unit = find(all, employee).get("unit").getAsInt();
            for (int level = 1; level < range && find(units, unit).get("parent").getAsInt() != 0; level++) {
                unit = find(units, unit).get("parent").getAsInt();
            }
            for (int id : range > 0 ? unitEmployees(statistics, unit) : Arrays.asList(employee)) {
                if (!employees.contains(id)) {
                    employees.add(id);
                }
            }
        }
        Map<String, String> counted = new HashMap<>(params);
        counted.put("task_type", String.valueOf(intParam(params, "ratetype")));
        String newest = "";
        for (JsonElement task : statistics.getAsJsonArray("tasks")) {
            String date = task.getAsJsonObject().get("date").getAsString();
            newest = date.compareTo(newest) > 0 ? date : newest;
        }
        int cycle = intParam(params, "cycle");
        if (cycle > 0 && !newest.isEmpty()) {
            LocalDate end = LocalDate.parse(newest);
            counted.put("start", (cycle == 1 ? end.minusDays(6) : cycle == 2 ? end.withDayOfMonth(1) : end.withDayOfYear(1)).toString());
            counted.put("end", newest);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (int employee : employees) {
            JsonObject entry = find(all, employee);
            JsonObject row = new JsonObject();
            row.addProperty("name", entry.get("name").getAsString());
            row.addProperty("department", find(units, entry.get("unit").getAsInt()).get("name").getAsString());
            row.addProperty("rectify", String.valueOf(count(statistics, counted, Arrays.asList(employee))[1]));
            rows.add(row);
        }
        Comparator<JsonObject> byRectify = Comparator.comparingInt(row -> Integer.parseInt(row.get("rectify").getAsString()));
        rows.sort("1".equals(params.get("sort")) ? byRectify.reversed() : byRectify);
        JsonArray ranked = new JsonArray();
        String name = params.get("name");
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("ranking", i + 1);
            if (name == null || rows.get(i).get("name").getAsString().contains(name)) {
                ranked.add(rows.get(i));
            }
        }
        JsonArray page = BackendStub.page(ranked, params, PAGE_SIZE);
        return BackendStub.reply(200, page.size() == 0 ? "没有更多数据了" : "获取成功", page);
    }

    private static List<Integer> scopeEmployees(JsonObject statistics, Map<String, String> params) {
        if (params.get("eid") != null && !params.get("eid").isEmpty()) {
            List<Integer> ids = new ArrayList<>();
            for (String eid : params.get("eid").split(",")) {
                if (find(statistics.getAsJsonArray("employees"), Integer.parseInt(eid.trim())) != null) {
                    ids.add(Integer.parseInt(eid.trim()));
                }
            }
            return ids;
        }
        return unitEmployees(statistics, intParam(params, "company_id"));
    }

    /** The employees of the unit and the units under it; all of them for unit 0. */
    private static List<Integer> unitEmployees(JsonObject statistics, int unit) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement element : statistics.getAsJsonArray("employees")) {
            JsonObject employee = element.getAsJsonObject();
            if (unit == 0 || within(statistics, employee.get("unit").getAsInt(), unit)) {
                ids.add(employee.get("id").getAsInt());
            }
        }
        return ids;
    }

    private static boolean within(JsonObject statistics, int unit, int ancestor) {
        while (unit != 0) {
            if (unit == ancestor) {
                return true;
            }
            unit = find(statistics.getAsJsonArray("units"), unit).get("parent").getAsInt();
        }
        return false;
    }

    /** {tasks, finished} of the employees, of "task_type" (0 or none all) between "start" and "end". */
    private static int[] count(JsonObject statistics, Map<String, String> params, List<Integer> employees) {
        int type = intParam(params, "task_type");
        String start = params.get("start");
        String end = params.get("end");
        int[] counts = new int[2];
        for (JsonElement element : statistics.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            String date = task.get("date").getAsString();
            if (!employees.contains(task.get("employee").getAsInt())
                    || (type != 0 && task.get("type").getAsInt() != type)
                    || (start != null && !start.isEmpty() && date.compareTo(start) < 0)
                    || (end != null && !end.isEmpty() && date.compareTo(end) > 0)) {
                continue;
            }
            counts[0]++;
            if (task.get("finished").getAsBoolean()) {
                counts[1]++;
            }
        }
        return counts;
    }

    private static JsonObject row(int id, int judge, String name, int[] counts) {
        JsonObject row = summary(name, counts);
        row.addProperty("findId", id);
        row.addProperty("judge", judge);
        return row;
    }

    private static JsonObject summary(String name, int[] counts) {
        JsonObject summary = new JsonObject();
        summary.addProperty("name", name);
        summary.addProperty("total", String.valueOf(counts[0]));
        summary.addProperty("finish", String.valueOf(counts[1]));
        summary.addProperty("rate", counts[0] == 0 ? "0" : String.valueOf(Math.round(counts[1] * 10000.0 / counts[0]) / 10000.0));
        return summary;
    }

    /** The totals with one page of the rows, ordered by rate ("order" 0 rising, 1 falling). */
    private static JsonObject listReply(String name, int[] totals, List<JsonObject> rows, Map<String, String> params) {
        Comparator<JsonObject> byRate = Comparator.comparingDouble(row -> Double.parseDouble(row.get("rate").getAsString()));
        if ("0".equals(params.get("order"))) {
            rows.sort(byRate);
        } else if ("1".equals(params.get("order"))) {
            rows.sort(byRate.reversed());
        }
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        JsonArray page = BackendStub.page(all, params, PAGE_SIZE);
        JsonObject payload = summary(name, totals);
        if (page.size() == 0) {
            return BackendStub.reply(200, "没有更多数据了", payload);
        }
        payload.add("rankList", page);
        return BackendStub.reply(200, "获取成功", payload);
    }

    private static JsonObject find(JsonArray array, int id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static int intParam(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}
