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
    /** 个人中心信息 */
    public static final String PERSONAGE_CENTRE_INFO = SERVER + "app/user/info";
    /** 上传头像 */
    public static final String UPLOAD_HEAD_PIC = SERVER + "app/user/head";
    /** 修改密码 */
    public static final String AMEND_PASSWORD = SERVER + "app/user/password";
    /** 意见反馈 */
    public static final String FEEDBACK = SERVER + "app/feedback";
    /** 员工图表(按日) */
    public static final String EMPLOYEE_CHART_DETAIL = SERVER + "app/statistics/employee_chart";
    /** 统计详情: 单位合计及下一级列表 */
    public static final String DATA_FORM_DETAIL = SERVER + "app/statistics/form_detail";
    /** 员工统计列表 */
    public static final String EMPLOYEE_FORM_LIST = SERVER + "app/statistics/employee_list";
    /** 员工统计合计 */
    public static final String EMPLOYEE_FORM_DETAIL = SERVER + "app/statistics/employee_detail";
    /** 用户排名 */
    public static final String USER_RANK = SERVER + "app/rank/user";
}
