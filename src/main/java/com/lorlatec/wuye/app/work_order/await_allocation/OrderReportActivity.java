/*
 * A work order screen where the user transfers, reports or postpones an order with a written
 * reason and optional photos or one kind of video. The type selector sets operationType ("1"
 * transfer, "2" report, "3" postpone) and shows or hides the remaining-count and postpone rows.
 * Tapping the handler row fetches a receiver list (request code 0); on success a two-wheel dialog
 * of receiver names and their departments opens, and confirming it sets selectedUserId. Picked
 * media come back through onActivityResult into mediaPaths, and the first item fixes mediaType.
 * Confirm validates the input and posts everything with request code 5; the response broadcasts a
 * refresh, records the task in the cache manager and finishes, and finish removes the temporary
 * media files.
 */
package com.lorlatec.wuye.app.work_order.await_allocation;

import com.google.gson.reflect.TypeToken;
import com.lorlatec.wuye.adapter.PublishPicAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cache.CacheManager;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.entity.InfoResponseListEntityBase;
import com.lorlatec.wuye.app.multipurpose.VideoPlayActivity;
import com.lorlatec.wuye.app.photograph.SinglePhotoActivity;
import com.lorlatec.wuye.app.photograph.SingleVideoActivity;
import com.lorlatec.wuye.app.photograph.TakePhotoActivity;
import com.lorlatec.wuye.app.photograph.entity.GetReceiverListEntity;
import com.lorlatec.wuye.app.scan_code.entity.DepartmentListEntity;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.widget.SearchEditText;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemOneLineShowRightSideView;
import com.lorlatec.wuye.widget.base.ItemSelectStyleView;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribePhotoView;
import com.lorlatec.wuye.widget.selectimagehelper.BasePhotoActivity;
import com.lorlatec.wuye.widget.wheelpicker.WheelPicker;

import api.ApiUrls;
import store.CacheEntityHolder;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单上报
 */
public class OrderReportActivity extends BasePhotoActivity implements RequestCallback, ItemSelectStyleView.OnItemGridClickListener, WheelPicker.OnWheelItemSelectedListener {
    /**
     * These six fields are filled by the view binder's bind and nulled by its unbind, so their
     * names and types must match it.
     */
    @Bind(R.id.issl_select_style)
    ItemSelectStyleView isslSelectStyle;                            // 选择工单操作类型
    @Bind(R.id.itwd_complete_describe)
    ItemTextWriteDescribePhotoView itwdCompleteDescribe;            // 完成情况描述
    @Bind(R.id.iatv_surplus_limit_num)
    ItemAllTextView iatvSurplusLimitNum;                            // 剩余转单次数
    @Bind(R.id.iTextView_postpone_time)
    ItemOneLineShowRightSideView iTextViewPostponeTime;             // 延期时间
    @Bind(R.id.iTextView_work_plan)
    ItemOneLineShowRightSideView iTextViewWorkPlan;                 // 处理人名
    @Bind(R.id.button_confirm)
    Button buttonConfirm;                                           // 提交完成

    /**
     * While this is false, finish and both removal handlers delete the media files from disk as
     * well as dropping them from the list.
     */
    private boolean keepFiles = false;          // 保留文件（默认会删除上传的图片、视频缓存文件）
    /**
     * Holds photo paths, or the cover image paths when the media is video. The same list backs
     * pictureAdapter, so every change must be followed by refreshPictureGrid.
     */
    private ArrayList<String> mediaPaths = new ArrayList<>();              // 存储图片、视频路径的集合
    /**
     * Maps a cover image path to its source video path. Upload, deletion and playback all look the
     * source up by the cover path.
     */
    private Map<String, String> videoSourceMap = new HashMap<>();        // 存放视频与裁剪后缩略图的映射关系
    /**
     * Set by the first item added, then left alone until the list is emptied again. It is sent as
     * file_type and decides which picker opens next.
     */
    private int mediaType = 3;                  // 文件类型 （1:图片 2:视频 3:无）
    private final int mediaTypePhoto = 1;       // 图片类型
    private final int mediaTypeVideo = 2;       // 视频
    private final int mediaTypeNone = 3;        // 空
    /**
     * Shared by both dialogs: the postpone dialog fills it with "1" to "15", and the handler
     * dialog fills it with receiver names. selectedLeftIndex and selectedPostponeIndex index into
     * it.
     */
    private ArrayList<String> wheelLeftItems = new ArrayList<>(); // 存放滚轮左侧数据（姓名）
    private ArrayList<String> wheelRightItems = new ArrayList<>(); // 存放滚轮右侧数据（部门）
    /**
     * arrangeStatusList and numList are rebuilt together with wheelRightItems, one entry per
     * department, so all three stay the same length.
     */
    private ArrayList<String> arrangeStatusList = new ArrayList<>();  // 存放部门可用状态
    private ArrayList<Integer> numList = new ArrayList<>();  // 存放数量

    private WheelPicker wheelLeft, wheelRight;  // 滚轮对象
    private SearchEditText searchEditText;      // 搜索框
    private ArrayList<GetReceiverListEntity> receiverList; // 收件人列表
    private List<String> receiverIds = new ArrayList<>(); // 收件人id列表
    private List<String> userIds = new ArrayList<>();   // 用户id列表
    /**
     * Keyed by receiver name, so two receivers with the same name share one entry and the later
     * one wins.
     */
    private Map<String, ArrayList<DepartmentListEntity>> departmentsByName = new HashMap<>();// 部门集合（根据收件人姓名区分）
    private Map<String, String> receiverIdByName = new HashMap<>(); // 收件人id集合（根据姓名区分）
    private boolean isRelay = false;            // 是否具有转单权限 默认 否
    /**
     * A value of -1 means no department has been chosen yet; the handler dialog's confirm clears
     * the handler row in that case.
     */
    private int selectedRightIndex = -1;        // 选中滚轮之右侧的位置
    private int selectedLeftIndex = -1;         // 选中滚轮左侧的位置
    /**
     * Reset to 0 each time the postpone dialog opens, so confirming without scrolling picks "1".
     */
    private int selectedPostponeIndex = 0;      // 延期-默认选择第一个

    /**
     * Holds "1" transfer, "2" report or "3" postpone; only the show*Mode methods set it, and both
     * request builders branch on it.
     */
    private String operationType;               // 操作类型
    private String userId;                      // 用户id
    private String taskId;                      // 任务id
    private String limitNum;                    // 转单剩余次数
    private String originalSenderId;            // 原发送人id
    /**
     * A value of "0" makes the report send task_type "2". Outside report mode it is also appended
     * to filtrate_id.
     */
    private String initialReceiverId;           // 传入的接收人id
    private String selectedUserId;              // 选中用户id
    private String selectedGroupId;             // 选中组id
    private String postponeTime;                // 延期时间
    private String dealNum;                     // 待处理标记号
    /**
     * Set once in initSelectStyle as the user id followed by epoch seconds, for example user 42 at
     * second 1000 gives "421000". It stays the same across repeated submits from one screen.
     */
    private String taskUniqueKey;               // 任务唯一值
    private String eid;
    private String storedUserId;
    private PublishPicAdapter pictureAdapter;      // 图片列表适配器
    /**
     * Whether this is non-null decides if a successful submit adds the entity to the cache manager
     * or only sets a type and task id.
     */
    private CacheEntity cacheEntity;  // 存储对象
    private boolean isPastDue = false;      // 是否逾期

    /**
     * 弹出一个两个滚轮的dialog
     */
    private void showPostponeDialog() {
        // Reuses the two-wheel layout but hides the search box and the right wheel, so only a
        // single 1 to 15 wheel shows.
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_two_wheel_uploading_problem, null);
        final Dialog dialog = new Dialog(this, R.style.myFullDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.FILL_PARENT;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // 搜索框
        searchEditText = (SearchEditText) findView(dialogView, R.id.et_search);
        searchEditText.setVisibility(View.GONE);
        // 左侧滚轮
        wheelLeft = (WheelPicker) dialogView.findViewById(R.id.wheel_left);
        wheelLeft.setCyclic(false);
        // 右侧滚轮
        wheelRight = (WheelPicker) dialogView.findViewById(R.id.wheel_right);
        wheelRight.setCyclic(false);
        wheelRight.setVisibility(View.GONE);
        wheelLeftItems.clear();
        // i runs from 1 to 15, so the wheel holds the fifteen strings "1" through "15" and index 0
        // maps to "1".
        for (int i = 1; i < 16; i++) {
            wheelLeftItems.add(i + "");
        }
        selectedPostponeIndex = 0;
        wheelLeft.setData(wheelLeftItems);
        // This listener replaces any earlier one on the new wheelLeft, so in this dialog scrolling
        // only records the index and never touches the right wheel.
        wheelLeft.setOnItemSelectedListener(new WheelPicker.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object o, int i) {
                // The switch tests the wheel id because the layout's left wheel is the only one
                // shown here.
                switch (wheelPicker.getId()) {
                    case R.id.wheel_left:
                        // 左侧滚动
                        selectedPostponeIndex = i;
                        break;
                }
            }
        });
        // 确定
        Button btnConfirm = (Button) dialogView.findViewById(R.id.button_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postponeTime is the string at the chosen index, for example index 4 gives "5".
                // It is what validateInput checks and what is sent as extension_time.
                dialog.dismiss();
                // 延期时间
                postponeTime = wheelLeftItems.get(selectedPostponeIndex);
                // 显示
                iTextViewPostponeTime.setContent(postponeTime);
            }
        });
        // 取消
        Button btnCancel = (Button) dialogView.findViewById(R.id.button_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 弹出一个两个滚轮的dialog
     * 处理人
     */
    private void showWorkPlanDialog() {
        // Opened from onSuccess only once receiverList is non-null. The left wheel lists receiver
        // names and the right wheel lists the chosen receiver's departments.
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_two_wheel_uploading_problem, null);
        final Dialog dialog = new Dialog(this, R.style.myFullDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.FILL_PARENT;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // 搜索框
        searchEditText = (SearchEditText) findView(dialogView, R.id.et_search);
        // The search box stays visible here, unlike in the postpone dialog, and filters both
        // wheels as the user types.
        searchEditText.setShowDeleteIcon(false);
        // 设置监听搜索
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text drives filtering; when it is empty, the full receiver list is
                // restored through fillWheelData.
                String contont = s.toString().trim();
                if (!contont.isEmpty()) {
                    // 根据输入显示合适的收件人信息
                    departmentsByName.clear();
                    // departmentsByName and the left items are rebuilt on each keystroke, but
                    // receiverIdByName keeps the entries it already holds.
                    wheelLeftItems.clear();
                    for (GetReceiverListEntity entity : receiverList) {
                        ArrayList<DepartmentListEntity> users = entity.getUserList();
                        // When the receiver's name matches, it keeps all of its departments, and a
                        // null department list becomes an empty one so the map entry exists.
                        if (entity.getName().contains(contont)) {
                            // 收件人名字匹配
                            wheelLeftItems.add(entity.getName()); // 所有收件人
                            receiverIdByName.put(entity.getName(), entity.getId());
                            if (users == null) {
                                users = new ArrayList<>();
                            }
                            departmentsByName.put(entity.getName(), users); // 该收件人的所有部门
                        } else { // 收件人名字不匹配
                            // 查看其下属部门是否匹配
                            ArrayList<DepartmentListEntity> departments = new ArrayList<>();
                            // Otherwise the receiver appears only if at least one of its
                            // departments contains the text, and only those departments are kept.
                            // For example, typing "Rep" with departments "Repair" and "Clean"
                            // keeps only "Repair".
                            if (users != null) {
                                for (DepartmentListEntity department : users) {
                                    if (department.getName().contains(contont)) {
                                        departments.add(department);
                                    }
                                }
                            }
                            if (!departments.isEmpty()) {
                                // 部门匹配
                                if (!wheelLeftItems.contains(entity.getName())) {
                                    wheelLeftItems.add(entity.getName()); // 所有收件人
                                }
                                if (!receiverIdByName.containsKey(entity.getName())) {
                                    receiverIdByName.put(entity.getName(), entity.getId());
                                }
                                departmentsByName.put(entity.getName(), departments);
                            }
                        }
                    }
                    // 刷新右侧数据
                    arrangeStatusList.clear();
                    numList.clear();
                    wheelRightItems.clear();
                    // Every map entry is added along with its name in wheelLeftItems, so a
                    // non-empty map means get(0) is safe here.
                    if (departmentsByName.size() > 0) {
                        if (departmentsByName.containsKey(wheelLeftItems.get(0))) {
                            ArrayList<DepartmentListEntity> departments = departmentsByName.get(wheelLeftItems.get(0));
                            for (DepartmentListEntity department : departments) {
                                wheelRightItems.add(department.getName());
                                arrangeStatusList.add(department.getArrange_status());
                                numList.add(Integer.valueOf(department.getNum()));
                            }
                        }
                    }
                } else {
                    if (receiverList != null) {
                        fillWheelData(); // 填充滚轮
                    }
                }
                // After filtering, each non-empty wheel is moved to its first row and its index is
                // set to 0 to match.
                wheelLeft.setData(wheelLeftItems);
                wheelLeft.setCyclic(false);
                if (!wheelLeftItems.isEmpty()) {
                    wheelLeft.setSelectedItemPosition(0); // 选择第一条数据
                    selectedLeftIndex = 0;
                }
                wheelRight.setCyclic(false);
                wheelRight.setArrangeStatus(arrangeStatusList);
                wheelRight.setData(wheelRightItems);
                if (!wheelRightItems.isEmpty()) {
                    wheelRight.setSelectedItemPosition(0); // 选择左侧第一个部门信息
                    selectedRightIndex = 0;
                }
            }
        });
        // 左侧滚轮
        wheelLeft = (WheelPicker) dialogView.findViewById(R.id.wheel_left);
        wheelLeft.setCyclic(false);
        // 右侧滚轮
        wheelRight = (WheelPicker) dialogView.findViewById(R.id.wheel_right);
        wheelRight.setCyclic(false);
        // The initial fill uses the unfiltered list, so the right wheel starts with the first
        // receiver's departments.
        if (receiverList != null) {
            fillWheelData(); // 填充滚轮
        }
        wheelLeft.setData(wheelLeftItems);
        wheelRight.setArrangeStatus(arrangeStatusList);
        wheelRight.setData(wheelRightItems);
        // Both wheels report to this activity. Left scrolls rebuild the right wheel in
        // onItemSelected.
        wheelLeft.setOnItemSelectedListener(this);
        // Both wheels report to this activity's onItemSelected, where a left scroll rebuilds the
        // right wheel.
        wheelRight.setOnItemSelectedListener(this);
        // 确定
        Button btnConfirm = (Button) dialogView.findViewById(R.id.button_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A value of -1 means nothing was ever chosen, so the handler row is cleared
                // rather than left showing an earlier pick.
                if (selectedRightIndex != -1) { // 是否选择了右侧数据
                    // This checks that the right index still falls inside the current receiver's
                    // department list before reading from it.
                    if (findSelectedDepartments() != null && selectedRightIndex < findSelectedDepartments().size()) {
                        // 人名-部门名
                        iTextViewWorkPlan.setContentWithColor(wheelLeftItems.get(selectedLeftIndex) + " " + findSelectedDepartments().get(selectedRightIndex).getName(), R.color.common_text_gray_dark);
                        // The row shows "name department", for example "Lee Repair". The
                        // department entry's id becomes selectedUserId, which is sent as
                        // receiverid, and the receiver's id becomes selectedGroupId.
                        selectedUserId = findSelectedDepartments().get(selectedRightIndex).getId(); // 选中用户id
                        selectedGroupId = findSelectedReceiverId(); // 选中组id
                    }
                } else {
                    iTextViewWorkPlan.clearContent();
                }
            }
        });
        // 取消
        Button btnCancel = (Button) dialogView.findViewById(R.id.button_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 处理人组编号引用集合
     * 根据左侧所选姓名 获取
     */
    private String findSelectedReceiverId() {
        // Looks up the name at selectedLeftIndex and returns null when that name has no id
        // recorded; selectedLeftIndex must be a valid index into wheelLeftItems.
        if (!receiverIdByName.isEmpty() && receiverIdByName.containsKey(wheelLeftItems.get(selectedLeftIndex))) {
            return receiverIdByName.get(wheelLeftItems.get(selectedLeftIndex));
        }
        return null;
    }

    /**
     * 选中当前收件人的所有部门集合
     */
    private ArrayList<DepartmentListEntity> findSelectedDepartments() {
        // Returns null when the map is empty, for example after a mode switch cleared it.
        // Otherwise it returns the entry for the left-wheel name, which can also be null.
        if (departmentsByName == null || departmentsByName.size() == 0) {
            return null;
        }
        return departmentsByName.get(wheelLeftItems.get(selectedLeftIndex));
    }

    /**
     * 用全部收件人填充滚轮数据，默认选中第一个收件人
     */
    private void fillWheelData() {
        // Rebuilds the wheels from the full receiverList. Only the first receiver's departments go
        // into the right-wheel lists.
        wheelLeftItems.clear();
        wheelRightItems.clear();
        arrangeStatusList.clear();
        numList.clear();
        // receiverIds, receiverIdByName and departmentsByName are added to without clearing, so
        // their entries build up across calls.
        for (int i = 0; i < receiverList.size(); i++) {
            GetReceiverListEntity entity = receiverList.get(i);
            ArrayList<DepartmentListEntity> users = entity.getUserList();
            wheelLeftItems.add(entity.getName());
            receiverIds.add(entity.getId());
            receiverIdByName.put(entity.getName(), entity.getId());
            if (users != null) {
                departmentsByName.put(entity.getName(), users);
                // The indexes are set to 0 only when the first receiver has a department list, and
                // the right index only when that list has at least one entry.
                if (i == 0) {
                    selectedLeftIndex = i;
                    for (int j = 0; j < users.size(); j++) {
                        if (j == 0) {
                            selectedRightIndex = j;
                        }
                        userIds.add(users.get(j).getId());
                        wheelRightItems.add(users.get(j).getName());
                        arrangeStatusList.add(users.get(j).getArrange_status());
                        numList.add(Integer.valueOf(users.get(j).getNum()));
                    }
                }
            }
        }
    }

    @Override
    public void onItemGridClick(int position) {

    }

    /**
     * 发送接收人列表请求
     *
     * @param requestCode 本次请求代码
     * @param params      传输参数
     */
    private void sendRequest(int requestCode, RequestParams params) {
        // Every call goes to the receiver list endpoint; the request code passed here is the value
        // onSuccess switches on.
        sendRequest(this, ApiUrls.RECEIVER_LIST, false, false, requestCode, params, this);
    }

    /**
     * 添加上传文件
     *
     * @param params 网络请求参数
     */
    private void attachMediaFiles(RequestParams params) {
        File mediaFile;
        File videoFile;    // 视频文件
        switch (mediaType) {
            case mediaTypePhoto: // 传图片
                // Photos go under "video0", "video1" and so on, keyed by their position in
                // mediaPaths. A missing file is skipped but its index is still used up, which
                // leaves a gap in the numbering.
                for (int i = 0; i < mediaPaths.size(); i++) {
                    String fileName = mediaPaths.get(i);
                    mediaFile = new File(fileName);
                    if (mediaFile.exists()) {
                        params.put("video" + i, mediaFile);
                    }
                }
                break;
            case mediaTypeVideo: // 传视频
                for (int i = 0; i < mediaPaths.size(); i++) {
                    String fileName = mediaPaths.get(i);
                    mediaFile = new File(fileName);
                    // For video, the cover is sent as "thumb"+i and the source as "video"+i. Each
                    // cover needs an entry in videoSourceMap, because new File(null) throws.
                    videoFile = new File(videoSourceMap.get(fileName)); // 视频源文件
                    if (mediaFile.exists()) {
                        params.put("thumb" + i, mediaFile);
                    }
                    if (videoFile.exists()) {
                        params.put("video" + i, videoFile);
                    }
                }
                break;
        }
    }

    @Override
    public void initData() {
        // Every value the screen works from comes from the launching intent's extras or the
        // logged-in user.
        Intent intent = getIntent();
        limitNum = intent.getStringExtra("limitNum");
        initialReceiverId = intent.getStringExtra("receiverid");
        taskId = intent.getStringExtra("taskid");
        originalSenderId = intent.getStringExtra("orisenderid");
        isRelay = intent.getBooleanExtra("is_relay", false);
        dealNum = intent.getStringExtra("deal_num");
        cacheEntity = (CacheEntity) intent.getSerializableExtra("cache_entity");
        // When the extra is present, it is replaced by the shared instance in CacheEntityHolder;
        // when the extra is absent, the field stays null.
        if (cacheEntity != null) {
            cacheEntity = CacheEntityHolder.cacheEntity;
        }
        isPastDue = intent.getBooleanExtra("is_pustdue", false);
        // userId and storedUserId hold the same string form of the user id.
        userId = String.valueOf(userInfo.getUserId());
        iatvSurplusLimitNum.setContent(limitNum + "次");
        eid = userInfo.getEid();
        storedUserId = String.valueOf(userInfo.getUserId());
        // This must run after isRelay is read, because the selector's items and default mode
        // depend on it.
        initSelectStyle();
    }

    @Override
    public void onPhotoAdded(String photoPath) {

    }

    @Override
    public void onPhotosAdded(ArrayList<String> photoPathList) {

    }

    @Override
    public void onPhotoRemoved(String videoPath) {

    }

    @Override
    public void onPhotosRemoved(ArrayList<String> photoPathList) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_report;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.transfer_report));
        initTitleBar();
        initInputFields();
        itwdCompleteDescribe.setHintContent("请输入原因");
        buttonConfirm.setText(R.string.commit_confirm);
        // The adapter is given mediaPaths itself, so adding to or removing from that list changes
        // the grid once notifyDataSetChanged runs.
        pictureAdapter = new PublishPicAdapter(this, mediaPaths, false);
        itwdCompleteDescribe.setPictureAdapter(pictureAdapter);
        // The 300-character limit matches the reminder text set on the next line.
        itwdCompleteDescribe.setMaxLen(300);
        itwdCompleteDescribe.setReminder(getResources().getString(R.string.max_limit_characters_300));
    }

    /**
     * 判断是否需要删除文件，
     * 并结束Activity
     */
    @Override
    public void finish() {
        // This runs on every finish, including the finish after a successful submit and the one
        // after a detail result, so temporary media are removed before the screen closes.
        cleanupTempFiles();
        super.finish();
    }

    private void cleanupTempFiles() {
        if (!keepFiles) {
            // For mediaTypeNone nothing is deleted, since no media were added.
            switch (mediaType) {
                case mediaTypePhoto: // 删除图片
                    deleteMediaFilesOnly();
                    break;
                case mediaTypeVideo: // 删除视频及对应的缩略图
                    deleteAllMediaFiles();
                    break;
            }
        }
    }

    /**
     * 删除所有媒体文件
     */
    private void deleteAllMediaFiles() {
        // Deletes both the cover and its source video. Unlike deleteMediaFilesOnly, this leaves
        // mediaPaths unchanged.
        if (mediaPaths.size() > 0) {
            File file; // 图片或视频缩略图
            File videoFile; // 视频缓存文件
            for (String path : mediaPaths) {
                file = new File(path);
                // Each cover path needs a map entry, because new File(null) throws.
                videoFile = new File(videoSourceMap.get(path));
                if (file.exists()) {
                    file.delete();
                }
                if (videoFile.exists()) {
                    videoFile.delete();
                }
            }
        }
    }

    /**
     * 删除媒体文件
     */
    private void deleteMediaFilesOnly() {
        // Deletes only the listed files, then empties the list whether or not any files existed.
        if (mediaPaths.size() > 0) {
            File file;
            for (String path : mediaPaths) {
                file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // Clearing the list also empties the adapter's data, because the adapter shares this list.
        mediaPaths.clear();
    }

    /**
     * 刷新图片列表
     */
    private void refreshPictureGrid() {
        // This only switches to the grid when it has items; callers that empty the list switch the
        // add-image view back themselves.
        if (!mediaPaths.isEmpty()) {
            itwdCompleteDescribe.setImageVisible(false);
            itwdCompleteDescribe.setPictureVisible(true);
        }
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新详情跳转过来
     *
     * @param data Intent 数据
     */
    private void handleDetailRefresh(Intent data) {
        if (data != null) {
            // When the extra is missing, the default of -1 leaves the screen open.
            switch (data.getIntExtra("detail_refresh", -1)) {
                case -1: // 详情没操作（默认初始值）
                    break;
                case 0: // 直接结束
                    finish();
                    break;
                case 1: // 发送刷新广播后结束
                    sendRefreshBroadcasts();
                    break;
            }
        }
    }

    /**
     * 发送两个刷新广播
     */
    private void sendRefreshBroadcasts() {
        // One Intent is reused: it is sent with the first action, then given the second action and
        // sent again, and after that the screen finishes.
        Intent toFinishIntent = new Intent("com.allocation.refresh");
        sendBroadcast(toFinishIntent);
        toFinishIntent.setAction("com.allocation.detail.delete");
        sendBroadcast(toFinishIntent);
        finish();
    }

    /**
     * 移除被选中的上传材料
     *
     * @param data Intent 数据
     */
    private void removeSelectedMedia(Intent data) {
        // Expects the list of paths the viewer removed; it is matched against mediaPaths by value.
        ArrayList<String> pathList = (ArrayList<String>) data.getSerializableExtra("data_key");
        if (pathList != null) {
            // The sizes are compared before anything is removed, so returning as many paths as are
            // held, for example 3 of 3, resets the screen to no media.
            if (mediaPaths.size() == pathList.size()) {
                mediaType = mediaTypeNone;
                itwdCompleteDescribe.setImageVisible(true);
                itwdCompleteDescribe.setPictureVisible(false);
                pictureAdapter.setVideoMode(false);
            }
            // Only paths still held are deleted and removed, so a repeated or unknown path is
            // ignored.
            for (String filePath : pathList) {
                if (mediaPaths.contains(filePath)) {
                    if (!keepFiles) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    // remove(Object) drops the first matching entry, not the one at an index.
                    mediaPaths.remove(filePath);
                }
            }
            refreshPictureGrid();
        }
    }

    /**
     * 添加选中的上传材料
     *
     * @param data Intent 数据
     */
    private void addPickedMedia(Intent data) throws Exception {
        // A present photo_path means a photo; anything else is treated as a video with a cover and
        // a source path.
        String photoPath = data.getStringExtra("photo_path");
        if (photoPath != null) { // 照片
            // Only the first item sets mediaType and the adapter mode; later items are appended
            // without changing the type.
            if (mediaPaths.size() == 0) {
                mediaType = mediaTypePhoto;
                pictureAdapter.setVideoMode(false);
            }
            mediaPaths.add(photoPath);
        } else { // 视频
            String videoPath = data.getStringExtra("video");
            String coverPath = data.getStringExtra("cut_video_path");
            // The cover is what goes into mediaPaths, and this entry is how the source video is
            // found later.
            videoSourceMap.put(coverPath, videoPath);
            if (mediaPaths.size() == 0) {
                mediaType = mediaTypeVideo;
                pictureAdapter.setVideoMode(true);
            }
            mediaPaths.add(coverPath);
        }
        refreshPictureGrid();
    }

    /**
     * 移除选中的上传视频
     *
     * @param data Intent 数据
     */
    private void removeCutVideo(Intent data) {
        // Removes the cover, then deletes the source video and the cover when files are not kept.
        String videoPath = data.getStringExtra("cut_video_path");
        if (videoPath != null && mediaPaths.contains(videoPath)) {
            mediaPaths.remove(videoPath);
            if (!keepFiles) {
                File file = new File(videoPath); // 裁剪视频文件
                File videoFile = new File(videoSourceMap.get(videoPath));
                if (videoFile.exists()) {
                    videoFile.delete();
                }
                if (file.exists()) { // 视频封面
                    file.delete();
                }
            }
            refreshPictureGrid();
        }
        // 切割视频封面没有了
        if (mediaPaths.isEmpty()) {
            // This runs even when nothing was removed, so the add-image view comes back whenever
            // the list is empty.
            mediaType = mediaTypeNone;
            itwdCompleteDescribe.setImageVisible(true);
            itwdCompleteDescribe.setPictureVisible(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 11, 4 and 66 match the startActivityForResult calls made in this class.
        // resultCode is not checked.
        switch (requestCode) {
            case 11: // 选取材料 图片、视频
                // A null data, such as from a picker closed without a result, makes addPickedMedia
                // throw; the exception is caught and printed here.
                try {
                    addPickedMedia(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4: // 查看图片后删除图片
                removeSelectedMedia(data);
                break;
            case 66: // 视频界面 点击删除
                if (data != null) {
                    removeCutVideo(data);
                }
                break;
            case 88: // 详情页
                handleDetailRefresh(data);
                break;
        }
    }

    /**
     * 处理提交上报返回结果
     *
     * @param response response
     * @throws Exception 抛的异常
     */
    private void handleSubmitResponse(String response) throws Exception {
        // A reply that parses to null shows a data error. Status 200 and 201 both refresh and
        // cache, and 201 also shows the server message.
        InfoResponseEntity responseEntity = JsonUtils.fromJson(response, InfoResponseEntity.class);
        if (responseEntity == null) {
            ToastUtils.show(this, "数据异常");
        } else {
            // sendRefreshBroadcasts also calls finish, so the cache steps below run while the
            // activity is already finishing.
            if (responseEntity.getStatus() == 200) {
                sendRefreshBroadcasts();
                if (cacheEntity != null) {
                    // 数据库完成中 插入缓存
                    CacheManager cacheManager = DownloadService.getCacheManager(this.context);
                    // The cache type is "3" for a normal order and "6" for an overdue one, decided
                    // by the is_pustdue extra.
                    if (!isPastDue) {
                        cacheManager.setType("3");
                    } else {
                        cacheManager.setType("6");
                    }
                    cacheManager.addCache(cacheEntity);
                    Intent intent = new Intent("com.complete.cache.list.refresh");
                    sendBroadcast(intent);
                } else {
                    // 添加下载缓存任务
                    startDownloadTask();
                }
            } else if (responseEntity.getStatus() == 201) {
                // This branch is the same as the 200 branch except for the message toast at its
                // end.
                sendRefreshBroadcasts();
                if (cacheEntity != null) {
                    // 数据库完成中 插入缓存
                    CacheManager cacheManager = DownloadService.getCacheManager(this.context);
                    if (!isPastDue) {
                        cacheManager.setType("3");
                    } else {
                        cacheManager.setType("6");
                    }
                    cacheManager.addCache(cacheEntity);
                    Intent intent = new Intent("com.complete.cache.list.refresh");
                    sendBroadcast(intent);
                } else {
                    // 添加下载缓存任务
                    startDownloadTask();
                }
                ToastUtils.show(this, responseEntity.getMsg());
            } else {
                ToastUtils.show(this, responseEntity.getMsg());
            }
        }
    }

    /**
     * 添加下载缓存任务
     */
    private void startDownloadTask() {
        // The null check repeats the caller's condition. It sets the same type rule as the cache
        // branch, plus the task id.
        if (cacheEntity == null) {
            CacheManager cacheManager = DownloadService.getCacheManager(this.context);
            if (!isPastDue) {
                cacheManager.setType("3");
            } else {
                cacheManager.setType("6");
            }
            cacheManager.setTaskId(taskId);
        }
    }

    /**
     * 显示转单 界面效果
     */
    private void showTransferMode() {
        // Each mode switch clears the chosen handler and the department map, because
        // buildWorkPlanParams sends different filtrate_id and type values per mode, so the handler
        // has to be fetched again.
        operationType = "1"; // 转单
        iatvSurplusLimitNum.setVisibility(View.VISIBLE); // 次数
        iTextViewPostponeTime.setVisibility(View.GONE); // 延期
        iTextViewWorkPlan.clearContent(); // 清空处理人
        selectedUserId = null;
        departmentsByName.clear(); // 清空部门集合
    }

    /**
     * 显示上报 界面效果
     */
    private void showReportMode() {
        operationType = "2"; // 上报
        iatvSurplusLimitNum.setVisibility(View.GONE); // 次数
        iTextViewPostponeTime.setVisibility(View.GONE); // 延期
        iTextViewWorkPlan.clearContent(); // 清空处理人
        selectedUserId = null;
        departmentsByName.clear(); // 清空部门集合
    }

    /**
     * 显示延期 界面效果
     */
    private void showPostponeMode() {
        operationType = "3"; // 延期
        iatvSurplusLimitNum.setVisibility(View.GONE); // 次数
        iTextViewPostponeTime.setVisibility(View.VISIBLE); // 延期
        iTextViewWorkPlan.clearContent(); // 清空处理人
        selectedUserId = null;
        departmentsByName.clear(); // 清空部门集合
    }

    /**
     * 下拉栏数据
     */
    private void initSelectStyle() {
        // With transfer rights the positions are 0 transfer, 1 report and 2 postpone; without them
        // they are 0 report and 1 postpone.
        ArrayList<String> items = new ArrayList<>();
        // 转单权限
        if (isRelay) {
            // The transfer option is offered only when the launching intent set is_relay.
            items.add("转单");
        }
        items.add("上报");
        items.add("延期");
        // Computed once here, so every submit from this screen sends the same task_unique.
        taskUniqueKey = userInfo.getUserId() + String.valueOf(System.currentTimeMillis() / 1000);
        // Position 0 is preselected, which matches the default mode chosen just below.
        isslSelectStyle.setItems(items, 0);
        if (isRelay) {
            showTransferMode(); // 默认显示转单效果
        } else {
            showReportMode(); // 默认显示上报效果
        }
        // The position is mapped back to a mode with the same offset as the items list; position 2
        // without transfer rights does nothing.
        isslSelectStyle.setOnItemGridClickListener(new ItemSelectStyleView.OnItemGridClickListener() {
            @Override
            public void onItemGridClick(int position) {
                switch (position) {
                    case 0:
                        if (isRelay) {
                            showTransferMode();
                        } else {
                            showReportMode();
                        }
                        break;
                    case 1:
                        if (isRelay) {
                            showReportMode();
                        } else {
                            showPostponeMode();
                        }
                        break;
                    case 2:
                        if (isRelay) {
                            showPostponeMode();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 输入框数据
     */
    private void initInputFields() {
        // 完成情况描述
        itwdCompleteDescribe.setTag("原因");
        // The remaining-count row is only made visible in transfer mode.
        iatvSurplusLimitNum.setTagPadded(getResources().getString(R.string.surplus_limit_num), true);
        isslSelectStyle.setTextViewTag("请选择类型");
        setListeners(); // 设置监听
    }

    /**
     * 图片点击事件
     * 打开相机
     */
    private void setListeners() {
        // The picker depends on mediaType, so once the first item is a photo or a video, later
        // picks stay the same kind; with no media, the combined picker opens.
        itwdCompleteDescribe.setImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (mediaType == mediaTypePhoto) {
                    intent.setClass(OrderReportActivity.this, SinglePhotoActivity.class); // 单张图片选取界面
                    startActivityForResult(intent, 11);
                } else if (mediaType == mediaTypeVideo) { // 视频
                    intent.setClass(OrderReportActivity.this, SingleVideoActivity.class);
                    startActivityForResult(intent, 11);
                } else { // 空白
                    intent.setClass(OrderReportActivity.this, TakePhotoActivity.class); // 包含视频与图片选取界面
                    startActivityForResult(intent, 11);
                }
            }
        });
        itwdCompleteDescribe.setPictureOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size is the trailing add cell after the last
                // picture.
                if (position == mediaPaths.size()) { // 添加按钮
                    Intent intent = new Intent();
                    if (mediaType == mediaTypePhoto) {
                        intent.setClass(OrderReportActivity.this, SinglePhotoActivity.class); // 单张图片选取界面
                        startActivityForResult(intent, 11);
                    } else if (mediaType == mediaTypeVideo) { // 视频
                        intent.setClass(OrderReportActivity.this, SingleVideoActivity.class);
                        startActivityForResult(intent, 11);
                    } else { // 空白
                        intent.setClass(OrderReportActivity.this, TakePhotoActivity.class); // 包含视频与图片选取界面
                        startActivityForResult(intent, 11);
                    }
                } else {
                    // 打开图片预览
                    if (mediaType == mediaTypeVideo) { // 视频地址
                        // Playback gets the source video, and the cover path is passed so that a
                        // delete in the player returns with code 66 and can be matched.
                        Intent intent = new Intent(OrderReportActivity.this, VideoPlayActivity.class);
                        intent.putExtra("video", videoSourceMap.get(mediaPaths.get(position))); // 视频路径
                        intent.putExtra("cut_video_path", mediaPaths.get(position)); // 视频封面图片 用来删除源文件
                        startActivityForResult(intent, 66);
                    } else { // 图片
                        previewPhotos(mediaPaths, position);
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(ApiRequest request, String response) {
        try {
            // Case 0 is the receiver list request and case 5 is the report submit, matching the
            // codes these requests were sent with.
            switch (request.getStatusCode()) {
                case 0:
                    // 收件人
                    InfoResponseListEntityBase<GetReceiverListEntity> receiverListEntity = (InfoResponseListEntityBase<GetReceiverListEntity>) JsonUtils.fromJson(response, new TypeToken<InfoResponseListEntityBase<GetReceiverListEntity>>() {
                    }.getType());
                    // If the parse returns null, the exception is caught below and no dialog
                    // opens.
                    if (receiverListEntity.getStatus() == 200) {
                        receiverList = receiverListEntity.getData();
                        if (receiverList != null) {
                            showWorkPlanDialog(); // 处理人
                        }
                    } else {
                        ToastUtils.show(this, receiverListEntity.getMsg());
                    }
                    break;
                case 5:
                    handleSubmitResponse(response);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(ApiRequest request, String errorResponse) {
        // The same network error toast covers both the receiver list and the submit requests.
        ToastUtils.show(this, R.string.error_internet);
    }

    /**
     * 检验输入数据
     * 是否为空
     *
     * @return boolean
     */
    private boolean validateInput() {
        // The checks run in order: reason, then handler, then postpone time in postpone mode only.
        // The first one that is missing shows its toast, so a handler is required in every mode.
        boolean ret = false;
        if (StringUtils.isEmpty((itwdCompleteDescribe.getContent()))) {
            ToastUtils.show(this, R.string.please_input_reason);
        } else if (StringUtils.isEmpty(selectedUserId)) { // 上报人
            ToastUtils.show(this, R.string.please_select_name);
        } else if ("3".equals(operationType) && StringUtils.isEmpty(postponeTime)) { // 延期时间
            ToastUtils.show(this, R.string.please_choice_postpone_time);
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * 上报
     */
    private void submitReport() {
        // 上报接口
        sendRequest(this, ApiUrls.ORDER_REPORT, true, false, 5, buildReportParams(), this);
    }

    /**
     * 上传参数
     *
     * @return 请求参数
     */
    private RequestParams buildReportParams() {
        // The mode-specific fields are added only for their own mode, and the file parts are added
        // last through attachMediaFiles.
        RequestParams params = RequestParamsFactory.create(this);
        // 操作类型
        params.put("type", operationType);
        // 任务id
        params.put("taskid", taskId);
        // 原因
        if (itwdCompleteDescribe.getContent() != null) {
            params.put("reason", itwdCompleteDescribe.getContent());
        }
        // 上传文件 （1:图片 2:视频 3:无）
        params.put("file_type", String.valueOf(mediaType));

        // extension_time is only sent in postpone mode, and limitNum only in transfer mode.
        if ("3".equals(operationType)) {
            // 延期时间
            params.put("extension_time", postponeTime);
        }
        if ("1".equals(operationType)) {
            // 转单次数
            params.put("limitNum", limitNum);
        }
        // 接收人ID
        params.put("receiverid", selectedUserId);
        // 原因
        params.put("reason", itwdCompleteDescribe.getContent());
        // 用户id加时间戳
        params.put("task_unique", taskUniqueKey);
        // 待处理标记号
        params.put("deal_num", dealNum);
        // 任务类型
        if ("0".equals(initialReceiverId)) {
            // An initial receiver id of "0" sends task_type "2"; any other value, including null,
            // sends "1".
            params.put("task_type", "2");
        } else {
            params.put("task_type", "1");
        }
        // 添加上传文件
        attachMediaFiles(params);
        // The returned params already hold the upload files, so mediaPaths must not change between
        // building and sending.
        return params;
    }

    /**
     * 工作计划上传的参数
     */
    private RequestParams buildWorkPlanParams() {
        RequestParams params = RequestParamsFactory.create(this);
        // 任务id
        params.put("taskid", taskId);
        // eid is only added when the user has one.
        if (eid != null) {
            params.put("eid", eid);
        }
        // 筛选id
        params.put("filtrate_id", "2".equals(operationType) ? String.valueOf(userInfo.getUserId()) : userInfo.getUserId() + "," + initialReceiverId);
        // 转单
        if ("1".equals(operationType)) {
            // In report mode filtrate_id is the user id alone, for example "42"; otherwise it is
            // the user id plus the initial receiver id, for example "42,7". type is "1" for
            // transfer and "2" otherwise.
            params.put("type", "1");
        } else {
            // 其它
            params.put("type", "2");
        }
        return params;
    }

    @Override
    @OnClick({R.id.iTextView_work_plan, R.id.iTextView_postpone_time, R.id.button_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iTextView_work_plan: // 处理人
                // The dialog does not open here; it opens from onSuccess once the receiver list
                // arrives.
                sendRequest(0, buildWorkPlanParams());
                break;
            case R.id.iTextView_postpone_time: // 延期时间
                showPostponeDialog();
                break;
            case R.id.button_confirm: // 提交完成
                if (validateInput()) {
                    submitReport();
                }
                break;
        }
    }

    @Override
    public void onItemSelected(WheelPicker wheelPicker, Object o, int i) {
        // A left scroll rebuilds the right wheel from the newly chosen receiver and resets the
        // right choice to the first row.
        switch (wheelPicker.getId()) {
            case R.id.wheel_left:
                // 左侧滚动
                selectedLeftIndex = i;
                wheelRightItems.clear();
                arrangeStatusList.clear();
                numList.clear();
                // 查看收件人下属数据
                ArrayList<DepartmentListEntity> departments = findSelectedDepartments();
                // A receiver with no department map entry gets a single row holding its sender
                // name, read from receiverList by the left index. That index matches the left
                // wheel only when fillWheelData built it.
                if (departments != null) {
                    for (int a = 0; a < departments.size(); a++) {
                        // 默认选择右侧第一个 -- 避免不能改变选项
                        if (a == 0) {
                            selectedRightIndex = a;
                        }
                        wheelRightItems.add(departments.get(a).getName());
                        arrangeStatusList.add(departments.get(a).getArrange_status());
                        numList.add(Integer.valueOf(departments.get(a).getNum()));
                    }
                } else {
                    // 该收件人没有所属部门 填入发送人名
                    wheelRightItems.add(receiverList.get(selectedLeftIndex).getSender_name());
                    selectedRightIndex = 0;
                }
                wheelRight.setCyclic(false);
                wheelRight.setArrangeStatus(arrangeStatusList);
                wheelRight.setData(wheelRightItems);
                // 选中第一位
                wheelRight.setSelectedItemPosition(0);
                // The right index is reset here even in the department branch, so it always
                // matches the wheel's first row.
                selectedRightIndex = 0;
                break;
            // A right scroll only records the index; the confirm button reads it later.
            case R.id.wheel_right:
                // 右侧滚动
                selectedRightIndex = i;
        }
    }
}
