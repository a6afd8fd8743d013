/*
 * Stand-in for the problem report area of the backend: the problem category tree (per estate,
 * complaint categories apart from the others) and the standard tree the report screens pick from.
 * Seed keys: problem_categories, standards.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ProblemReportEndpoints {

    private ProblemReportEndpoints() {
    }

    static void register(BackendStub stub) {
        stub.on("/app/problem/category", (params, files) -> problemCategories(stub, params));
        stub.on("/app/standard/list", (params, files) -> standards(stub, params));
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
}
