package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前用户信息, kept in SharedPreferences. A user id of 0 means nobody is logged in.
 */
public class UserInfo {
    private static UserInfo instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private UserInfo(Context appContext) {
        this.appContext = appContext;
        this.prefs = appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public static synchronized UserInfo getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new UserInfo(appContext);
        }
        return instance;
    }

    public int getUserId() {
        return prefs.getInt("userid", 0);
    }

    public void setUserId(int userId) {
        prefs.edit().putInt("userid", userId).apply();
    }

    public boolean isLoggedIn() {
        return getUserId() != 0;
    }

    public String getEid() {
        return prefs.getString("eid", "");
    }

    public String getPositionId() {
        return prefs.getString("position_id", "");
    }

    public String getUserType() {
        return prefs.getString("usertype", "");
    }

    public void setScreenHeight(int height) {
        prefs.edit().putInt("screen_height", height).apply();
    }

    public void setScreenWidth(int width) {
        prefs.edit().putInt("screen_width", width).apply();
    }

    public void setDensity(float density) {
        prefs.edit().putFloat("density", density).apply();
    }

    public String getDepartmentId() {
        return prefs.getString("departid", "");
    }

    public void setDepartmentId(String departmentId) {
        prefs.edit().putString("departid", departmentId).apply();
    }
}
