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
    /** 我的任务 (待办、已完成、过期) */
    public static final String MY_TASKS = SERVER + "app/task/mine";
    /** 我的任务缓存 (一条任务的详情) */
    public static final String TASK_CACHE = SERVER + "app/task/cache";
    /** 任务详情 */
    public static final String TASK_DETAIL = SERVER + "app/task/detail";
    /** 整改负责部门与人员 */
    public static final String getDepartmentListUrl = SERVER + "app/task/departments";
    /** 提交整改 */
    public static final String submitRectifyUrl = SERVER + "app/task/rectify";
}
