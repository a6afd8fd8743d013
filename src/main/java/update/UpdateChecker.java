/*
 * Sends the installed versionCode to the app-version endpoint and turns the reply into one of two
 * callback calls. installedVersion reads the code from the package manager, and check adds it to
 * parameters from RequestParamsFactory. RequestHandler hands the reply text to onSuccess, which
 * parses it with Gson and picks onNewVersion or onLatest.
 */
package update;

import android.app.Activity;

import api.ApiUrls;
import network.ApiRequest;
import network.RequestCallback;
import network.RequestHandler;
import network.RequestParams;
import util.RequestParamsFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Asks the server for the newest version of the app and compares it with the installed
 * versionCode. A newer one reaches the callback as the JSON of the reply's data.
 */
public class UpdateChecker {

    public static void check(Activity activity, final UpdateCallback callback) {
        final int installed = installedVersion(activity);
        RequestParams params = RequestParamsFactory.create(activity);
        params.put("versioncode", String.valueOf(installed));
        new RequestHandler(activity, new RequestCallback() {
            @Override
            public void onFailure(ApiRequest request, String message) {
            }

            @Override
            public void onSuccess(ApiRequest request, String data) {
                try {
                    JsonObject reply = JsonParser.parseString(data).getAsJsonObject();
                    JsonElement version = reply.get("data");
                    // All four must hold for onNewVersion: status 200, data an object, a readable
                    // installed code and a larger version. Installed 12 with data {"version":13}
                    // gives onNewVersion with that object's JSON text; version 12, or an installed
                    // code of -1, gives onLatest.
                    if (reply.get("status").getAsInt() == 200 && version != null && version.isJsonObject()
                            && installed != -1
                            && version.getAsJsonObject().get("version").getAsInt() > installed) {
                        callback.onNewVersion(version.toString());
                    } else {
                        callback.onLatest();
                    }
                } catch (RuntimeException e) {
                    callback.onLatest();
                }
            }
        }).send(new ApiRequest(ApiUrls.APP_VERSION, params, false));
    }

    /** -1 when the package cannot be read. */
    private static int installedVersion(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
}
