/*
 * Holds every server endpoint as a string constant built by appending a relative path to one base,
 * so pointing the app at another server changes only that base. A few paths appear under more than
 * one name: the task detail path is shared by three constants and the receiver list path by two.
 */
package api;

/**
 * 接口地址。The server comes from the system property "wuye.server" and is this machine's port
 * 8080 when it is not set.
 */
public class ApiUrls {
    /**
     * Read once, when the class is loaded; setting the property later changes nothing. Because the
     * value comes from a method call, none of these fields is a compile-time constant, so other
     * classes read them at run time instead of inlining them. No path below starts with a slash,
     * so the base must end with one, or it is joined straight onto "app/login".
     */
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
    /** 我的发布: 列表 (type 1 未发布, 2 未核查, 3 已合格) */
    public static final String MY_PUBLICATION_TASKS = SERVER + "app/publication/list";
    /** 我的发布: 删除未发布 */
    public static final String DELETE_PUBLICATION_TASKS = SERVER + "app/publication/delete";
    /** 我的发布: 发布 */
    public static final String PUBLISH_TASKS = SERVER + "app/publication/publish";
    /** 我的发布: 详情与进度 */
    public static final String MY_PUBLICATION_DETAIL = SERVER + "app/publication/detail";
    /** 我的发布: 未发布任务详情 */
    public static final String UNPUBLISH_TASK_DETAIL = SERVER + "app/publication/unpublished_detail";
    /** 设置任务状态 (7 合格, 5 需整改) */
    public static final String SET_TASK_STATUS = SERVER + "app/task/set_status";
    /** 参考标准 */
    public static final String REFERENCE_STANDARD = SERVER + "app/standard/reference";
    /** 员工建议 */
    public static final String EMPLOYEE_SUGGESTION = SERVER + "app/suggestion/submit";
    /** 员工建议记录 */
    public static final String SUGGESTION_RECORD = SERVER + "app/suggestion/record";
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
    /** 我的核查 (公司的核查) */
    public static final String myCheckListUrl = SERVER + "app/check/company";
    /** 一次核查的待核查项 */
    public static final String TODO_CHECK_LIST = SERVER + "app/check/todo";
    /** 核查项验证正常 (待核查列表) */
    public static final String CHECK_PASS = SERVER + "app/check/pass";
    /** 一次核查的已核查、过期项 */
    public static final String checkListUrl = SERVER + "app/check/list";
    /** 核查项详情 */
    public static final String CHECK_DETAIL = SERVER + "app/check/detail";
    /** 核查项验证正常 (详情) */
    public static final String CHECK_SUBMIT = SERVER + "app/check/submit";
    /** 核查项有亮点 (描述与图片、视频) */
    public static final String lightspotSubmitUrl = SERVER + "app/check/lightspot";
    /** 缓存的核查项验证正常 */
    public static final String CACHE_CHECK = SERVER + "app/check/cache/pass";
    /** 缓存的核查项验证正常 (缓存列表) */
    public static final String VERIFICATION_OK = SERVER + "app/check/verify";
    /** 巡更: 某日的巡更任务及其巡更点 */
    public static final String PATROL_DAY_TASK_LIST = SERVER + "app/patrol/daytasks";
    /** 巡更: 一个月中每天的巡更状态 */
    public static final String PATROL_MONTH_STATUS = SERVER + "app/patrol/monthstatus";
    /** 巡更签到: 扫巡更点的码, 带位置 */
    public static final String PATROL_CHECK_IN = SERVER + "app/patrol/checkin";
    /** 巡更点列表 */
    public static final String SPOT_LIST = SERVER + "app/patrol/spot/list";
    /** 添加巡更点 */
    public static final String SPOT_ADD = SERVER + "app/patrol/spot/add";
    /** 修改巡更点 */
    public static final String SPOT_EDIT = SERVER + "app/patrol/spot/edit";
    /** 删除巡更点 */
    public static final String SPOT_DELETE = SERVER + "app/patrol/spot/delete";
    /** 巡更异常上报 */
    public static final String ABNORMAL_REPORT = SERVER + "app/patrol/abnormal";
    /** 工单派单各模块的待办数量 */
    public static final String WORK_ORDER_TASK_NUM = SERVER + "app/workorder/task_num";
    /** 待办工单筛选条件（来源、分类、区域、标签、工作状态、房号） */
    public static final String SCREEN_CATEGORY = SERVER + "app/workorder/screen_category";
    /** 待办、已过期工单列表（专项任务也用，带 tasktype） */
    public static final String AWAIT_ALLOCATION_LIST = SERVER + "app/workorder/await_list";
    /** 工单离线缓存 (一条工单的详情) */
    public static final String AWAIT_ALLOCATION_CACHE = SERVER + "app/workorder/cache";
    /** 已完成、已关闭工单列表 */
    public static final String WORK_ORDER_LIST = SERVER + "app/workorder/list";
    /** 提交工单处理结果 */
    public static final String SUBMIT_TASK = SERVER + "app/workorder/submit";
    /** 转单、上报、延期 */
    public static final String ORDER_REPORT = SERVER + "app/workorder/report";
    /** 已完成工单详情 */
    public static final String workOrderDetailUrl = SERVER + "app/workorder/detail";
    /** 申请作废 */
    public static final String APPLY_FOR_DISABLE = SERVER + "app/workorder/disable";
    /** 专项任务：关闭一条（日常上报的）任务 */
    public static final String CLOSE_TASK = SERVER + "app/special/close";
    /** 专项任务：已过期列表 */
    public static final String PAST_DUE_LIST = SERVER + "app/special/past_due";
    /** 专项任务离线缓存 (一条过期任务的详情) */
    public static final String CACHE_UPLOAD = SERVER + "app/special/cache";
    /** 专项任务：已完成列表 */
    public static final String COMPLETED_LIST = SERVER + "app/special/completed";
    /** 专项任务：需整改列表 */
    public static final String TASK_LIST = SERVER + "app/special/need_change";
    /** 专项任务：已合格列表 */
    public static final String SPECIAL_TASK_LIST = SERVER + "app/special/qualified";
    /** 专项任务：可分配的责任部门与人员 */
    public static final String SPECIAL_RECEIVER_LIST = SERVER + "app/special/receivers";
    /** 专项任务：分配给责任人 */
    public static final String SPECIAL_ALLOCATE = SERVER + "app/special/allocate";
    /** 专项任务：完成 */
    public static final String SPECIAL_COMPLETE = SERVER + "app/special/complete";
    /** 专项任务：上报日常上报的任务 */
    public static final String SPECIAL_REPORT = SERVER + "app/special/report";
    /** 抢单中心列表 */
    public static final String grabOrderList = SERVER + "app/workorder/grab/list";
    /** 抢单详情 */
    public static final String GRAB_ORDER_DETAIL = SERVER + "app/workorder/grab/detail";
    /** 抢单 */
    public static final String GRAB_ORDER = SERVER + "app/workorder/grab";
    /** 派单中心列表（1 待分配，2 处理中，3 已完工，4 已关闭） */
    public static final String SEND_ORDER_LIST = SERVER + "app/workorder/send/list";
    /** 任务详情（派单中心、项目工单） */
    public static final String TASK_DETAIL_URL = SERVER + "app/task/detail";
    /** 派单中心完成工单 */
    public static final String COMPLETE_TASK_URL = SERVER + "app/workorder/send/complete";
    /** 协助人选择（派单中心） */
    public static final String RECEIVER_LIST_URL = SERVER + "app/receiver/list";
    /** 派单中心已完成工单详情 */
    public static final String taskDetailUrl = SERVER + "app/task/detail";
    /** 项目工单：已推送列表 */
    public static final String SPECIAL_PUSH_LIST = SERVER + "app/project/push/list";
    /** 项目工单：列表中标为合格 */
    public static final String SPECIAL_PUSH_SUBMIT = SERVER + "app/project/push/submit";
    /** 项目工单：已推送工单详情 */
    public static final String SPECIAL_PUSH_DETAIL_URL = SERVER + "app/project/push/detail";
    /** 项目工单：详情中标为合格 */
    public static final String SPECIAL_PUSH_QUALIFIED_URL = SERVER + "app/project/push/qualified";
    /** 项目工单：处理中、已过期列表 */
    public static final String PROCESSING_TASK_LIST = SERVER + "app/project/processing/list";
    /** 项目工单：提醒完成 */
    public static final String REMIND_COMPLETE = SERVER + "app/project/remind";
    /** 项目工单：已完工、已关闭列表 */
    public static final String FINISHED_TASK_LIST = SERVER + "app/project/finished/list";
    /** 项目工单：要求整改 */
    public static final String NEED_ABARBEITUNG = SERVER + "app/project/abarbeitung";
    /** 投诉单审批：已发起 */
    public static final String COMPLAINT_START_ORDERS = SERVER + "app/complaint/started";
    /** 投诉单审批：待审批 */
    public static final String COMPLAINT_ING_ORDERS = SERVER + "app/complaint/awaiting";
    /** 投诉单审批：已审批 */
    public static final String COMPLAINT_OVER_ORDERS = SERVER + "app/complaint/approved";
    /** 投诉单详情 */
    public static final String COMPLAINT_ORDER_DETAIL = SERVER + "app/complaint/detail";
    /** 投诉单审批（通过、不通过） */
    public static final String COMPLAINT_APPROVE = SERVER + "app/complaint/approve";
    /** 知会工单列表 */
    public static final String DISPATCH_NOTIFY_TASK_LIST = SERVER + "app/workorder/notify/list";
    /** 首页信息: 权限、模块、职位、最新版本 */
    public static final String MAIN_INFO = SERVER + "app/main/info";
    /** 定位上报时间段 */
    public static final String LOCATION_TIME = SERVER + "app/location/time";
    /** 上报位置 */
    public static final String UPLOAD_LOCATION = SERVER + "app/location/upload";
    /** 轨迹提醒（首页） */
    public static final String TRACK_MESSAGES = SERVER + "app/track/messages";
    /** 轨迹提醒：接受或拒绝 */
    public static final String TRACK_PUSH_SUBMIT = SERVER + "app/track/submit";
    /** 公司、项目列表 */
    public static final String COMPANY_LIST_URL = SERVER + "app/company/list";
    /** 切换项目 */
    public static final String SWITCH_ESTATE_URL = SERVER + "app/estate/switch";
    /** 最新版本 */
    public static final String APP_VERSION = SERVER + "app/version";
    /** 知识库分类 */
    public static final String KNOWLEDGE_CATEGORIES = SERVER + "app/knowledge/categories";
}
