package api;

/**
 * 接口地址。The server comes from the system property "wuye.server" and is this machine's port
 * 8080 when it is not set.
 */
public class ApiUrls {
    public static final String SERVER = System.getProperty("wuye.server", "http://127.0.0.1:8080/");
    /** 图片、视频等文件的地址前缀 */
    public static final String baseUrl = SERVER;

    /** 登录 */
    public static final String LOGIN_URL = SERVER + "app/login";
    /** 任务信息 */
    public static final String TASK_INFO_URL = SERVER + "app/task/info";
    /** 科室分类 */
    public static final String DEPART_CATEGORY_URL = SERVER + "app/depart/category";
    /** 轨迹提醒 */
    public static final String TRACK_MSG_URL = SERVER + "app/track/msg";
    /** 问题分类 */
    public static final String PROBLEM_CATEGORY = SERVER + "app/problem/category";
    /** 标准列表 */
    public static final String STANDARD_LIST = SERVER + "app/standard/list";
}
