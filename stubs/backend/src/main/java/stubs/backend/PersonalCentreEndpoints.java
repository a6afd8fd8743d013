/*
 * Stand-in for the personal centre's endpoints: the user's profile (name from the users, the rest
 * from "personage_centre" keyed by user id), the head picture upload, the password change (the
 * users hold the md5 of the password, as login checks it) and the feedback, kept in "feedback".
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class PersonalCentreEndpoints {

    private PersonalCentreEndpoints() {
    }

    static void register(BackendStub stub) {
        stub.on("/app/user/info", (params, files) -> info(stub, params.get("userid")));
        stub.on("/app/user/head", (params, files) -> {
            JsonObject profile = profile(stub, params.get("userid"));
            byte[] picture = files.get("file");
            if (profile == null || picture == null || picture.length == 0) {
                return BackendStub.reply(400, "头像上传失败", null);
            }
            profile.addProperty("head_pic", stub.store(picture, "jpg"));
            return BackendStub.reply(200, "头像已更新", null);
        });
        stub.on("/app/user/password", (params, files) -> amendPassword(stub, params));
        stub.on("/app/feedback", (params, files) -> {
            String content = params.get("content");
            if (user(stub, params.get("userid")) == null || content == null || content.trim().isEmpty()) {
                return BackendStub.reply(400, "反馈内容不能为空", null);
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("userid", params.get("userid"));
            feedback.addProperty("content", content);
            stub.data().getAsJsonArray("feedback").add(feedback);
            return BackendStub.reply(200, "提交成功，感谢您的反馈", null);
        });
    }

    /** The PsonageCenterEntity fields; head_pic as a full address. */
    private static JsonObject info(BackendStub stub, String userId) {
        JsonObject user = user(stub, userId);
        if (user == null) {
            return BackendStub.reply(404, "用户不存在", null);
        }
        JsonObject data = profile(stub, userId).deepCopy();
        data.addProperty("id", userId);
        data.addProperty("name", user.get("realname").getAsString());
        String head = data.has("head_pic") ? data.get("head_pic").getAsString() : "";
        data.addProperty("head_pic", head.isEmpty() ? "" : stub.getUrl() + head);
        return BackendStub.reply(200, "成功", data);
    }

    /** oldPass and newPass are the md5 of the passwords; the next login needs the new one. */
    private static JsonObject amendPassword(BackendStub stub, Map<String, String> params) {
        JsonObject user = user(stub, params.get("userid"));
        String oldPass = params.get("oldPass");
        String newPass = params.get("newPass");
        if (user == null || oldPass == null || !user.get("password").getAsString().equalsIgnoreCase(oldPass)) {
            return BackendStub.reply(400, "原密码错误", null);
        }
        if (newPass == null || newPass.isEmpty()) {
            return BackendStub.reply(400, "新密码不能为空", null);
        }
        user.addProperty("password", newPass.toLowerCase());
        return BackendStub.reply(200, "密码修改成功", null);
    }

    private static JsonObject user(BackendStub stub, String userId) {
        for (JsonElement element : stub.data().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("userid").getAsString().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** The user's entry under "personage_centre" (made empty for a user without one). */
    private static JsonObject profile(BackendStub stub, String userId) {
        if (user(stub, userId) == null) {
            return null;
        }
        JsonObject all = stub.data().getAsJsonObject("personage_centre");
        if (!all.has(userId)) {
            all.add(userId, new JsonObject());
        }
        return all.getAsJsonObject(userId);
    }
}
