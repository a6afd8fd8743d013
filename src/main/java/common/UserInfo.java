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

    public int getScreenWidth() {
        return prefs.getInt("screen_width", 0);
    }

    /** The ids of the user's units, level by level; "0" when the user has none there. */
    public String getManageCompanyId() {
        return prefs.getString("manage_company_id", "0");
    }

    public String getGroupCompanyId() {
        return prefs.getString("group_company_id", "0");
    }

    public String getDivisionId() {
        return prefs.getString("division_id", "0");
    }

    public String getRegionId() {
        return prefs.getString("region_id", "0");
    }

    public int getProjectId() {
        return prefs.getInt("project_id", 0);
    }

    public String getCompanyId() {
        return prefs.getString("company_id", "");
    }

    public void setCompanyId(String companyId) {
        prefs.edit().putString("company_id", companyId).apply();
    }

    /** The user's employee id. */
    public String getUid() {
        return prefs.getString("uid", "");
    }

    public void setUid(String uid) {
        prefs.edit().putString("uid", uid).apply();
    }

    public String getUserName() {
        return prefs.getString("user_name", "");
    }

    public void setUserName(String userName) {
        prefs.edit().putString("user_name", userName).apply();
    }

    /** The duty (receiver) a company-position user's tasks go to, and its id. */
    public String getDutyName() {
        return prefs.getString("duty_name", "");
    }

    public String getDutyId() {
        return prefs.getString("duty_id", "");
    }

    public String getDepartmentId() {
        return prefs.getString("departid", "");
    }

    public void setDepartmentId(String departmentId) {
        prefs.edit().putString("departid", departmentId).apply();
    }

    /** A text kept for the user under its own key, e.g. the last checkpoint list read. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Whether a screen that tracks it (the backlog) is in front. */
    public void setForeground(boolean foreground) {
        prefs.edit().putBoolean("foreground", foreground).apply();
    }

    public void setEid(String eid) {
        prefs.edit().putString("eid", eid).apply();
    }

    public void setPositionId(String positionId) {
        prefs.edit().putString("position_id", positionId).apply();
    }

    public void setUserType(String userType) {
        prefs.edit().putString("usertype", userType).apply();
    }

    public void setEmployeeName(String employeeName) {
        prefs.edit().putString("e_name", employeeName).apply();
    }

    /** The count of pending work shown on the launcher icon. */
    public void setBadgeCount(int count) {
        prefs.edit().putInt("badge_count", count).apply();
    }

    /** The last home-screen reply, shown again when the server cannot be reached. */
    public void saveCache(String mainInfo) {
        prefs.edit().putString("main_info_cache", mainInfo).apply();
    }

    /** null before the first home-screen reply. */
    public String getCachedUserInfo() {
        return prefs.getString("main_info_cache", null);
    }
}
