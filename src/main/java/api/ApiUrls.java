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
    /** 报修分类的接单人 */
    public static final String REPAIR_RECEIVER_LIST = SERVER + "app/repair/receiver/list";
    /** 任务接收人 */
    public static final String RECEIVER_LIST = SERVER + "app/receiver/list";
    /** 投诉人、协助人（排除已选的人） */
    public static final String FILTRATE_USER_LIST = SERVER + "app/user/filtrate";
    /** 按名称搜索楼栋、房间、业主 */
    public static final String ROOM_SEARCH = SERVER + "app/room/search";
    /** 楼栋列表 */
    public static final String BUILD_LIST = SERVER + "app/build/list";
    /** 房间列表 */
    public static final String HOUSE_LIST = SERVER + "app/house/list";
    /** 房间的业主 */
    public static final String AUTHOR_INFO = SERVER + "app/author/info";
    /** 代客报修上报 */
    public static final String REPAIR_REPORT = SERVER + "app/repair/report";
    /** 临时任务上报 */
    public static final String TASK_REPORT = SERVER + "app/task/report";
}
