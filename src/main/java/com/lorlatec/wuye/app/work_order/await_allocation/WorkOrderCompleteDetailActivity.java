/*
 * Shows the details of one work order and lets the user open a request to disable it. initData
 * reads the task ids from the launching intent and sends the detail request with request code 0.
 * onSuccess dispatches each reply by its code, and loadDetail fills the rows, the price fields,
 * the media grid and the schedule list. A separate two-wheel dialog picks a department on the left
 * and one of its users on the right. The department lists are shared fields: the code-55 reply,
 * the search box and left-wheel changes rebuild them and push them into the wheels. Completion and
 * submit replies, results from other screens and incoming broadcasts end by sending refresh
 * broadcasts and closing the screen.
 */
package com.lorlatec.wuye.app.work_order.await_allocation;

import adapter.WorkOrderScheduleAdapter;

import app.viewadapter.MediaAdapter;
import com.lorlatec.wuye.adapter.PublishPicAdapter;

import api.ApiUrls;

import com.google.gson.reflect.TypeToken;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import callback.HttpCallback;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.multipurpose.DownloadVideoPlayActivity;
import com.lorlatec.wuye.app.my_tasks.PhotoViewActivity;
import com.lorlatec.wuye.app.scan_code.entity.DepartmentListEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.ResponsibleDepartmentEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.ResponsibleDepartmentParseEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderTaskDetailsEntity;
import com.lorlatec.wuye.app.work_order.entity.WorkOrderItemScheduleEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.utils.CacheKeyUtil;
import com.lorlatec.wuye.widget.SearchEditText;
import com.lorlatec.wuye.widget.WrapListView;
import com.lorlatec.wuye.widget.base.ItemAddressPhotoView;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemEditerTextView;
import com.lorlatec.wuye.widget.base.ItemPhotoView;
import com.lorlatec.wuye.widget.base.OneLineTextView;
import com.lorlatec.wuye.widget.wheelpicker.WheelPicker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen for a completed work order. Server replies are sorted by request code in
 * onSuccess: 0 loads the detail, 4 is the completion result, 5 is the submit result and 55 is the
 * responsible-department list.
 */
public class WorkOrderCompleteDetailActivity extends BaseActivity implements RequestCallback, TextWatcher, HttpCallback, BaseActivity.OnHttpResultListener, ItemPhotoView.ItemPhotoListener, WheelPicker.OnWheelItemSelectedListener {

    @Bind(R.id.ipa_address_photo)
    ItemAddressPhotoView iapAddressPhoto;//标题描述及地图
    @Bind(R.id.iTextView_sender)
    ItemAllTextView iTextViewSender;//发布人
    @Bind(R.id.iTextView_send_time)
    ItemAllTextView iTextViewSendTime;//发布时间
    @Bind(R.id.iTextView_task_type)
    ItemAllTextView iTextViewTaskType;//工单类型
    @Bind(R.id.iTextView_question_classify)
    ItemAllTextView iTextViewQuestionClassify;//问题分类

    @Bind(R.id.iTextView_belong_to_area)
    ItemAllTextView iTextViewBelongToArea;//所属区域
    @Bind(R.id.iTextView_requite_uploading)
    ItemAllTextView iTextView_requite_uploading;//要求上传
    @Bind(R.id.iTextView_end_time)
    ItemAllTextView iTextViewEndTime;//截止时间

    @Bind(R.id.iTextView_owner_name)
    ItemAllTextView iTextViewOwnerName;//业主姓名
    @Bind(R.id.iTextView_owner_phone)
    ItemAllTextView iTextViewOwnerPhone;//业主电话

    @Bind(R.id.iTextView_subscribe_time)
    OneLineTextView iTextViewSubscribeTime;//预约上门时间
    @Bind(R.id.iTextView_complaint_people)
    OneLineTextView iTextViewComplaintPeople;//被投诉人
    @Bind(R.id.iTextView_assist_people)
    OneLineTextView iTextViewAssistPeople;//协助人

    @Bind(R.id.swlv_schedue)
    WrapListView swlvSchedue;
    @Bind(R.id.button_confirm)
    Button btnConfirm;
    @Bind(R.id.itv_reference_price)
    ItemAllTextView itvReferencePrice;//指导价
    @Bind(R.id.itv_actual_price)
    ItemEditerTextView itvActualPrice;//实际金额
    private String userId;
    /**
     * Null until a successful detail reply arrives. The picture click handlers read it, so they
     * only work after loadDetail has filled it.
     */
    private WorkOrderTaskDetailsEntity taskDetail;
    private List<WorkOrderItemScheduleEntity> planList;
    private String taskId;
    /**
     * Taken from the detail reply and passed on to ApplyForDisableActivity. The receiverId below
     * comes from the launching intent and is only sent with the detail request.
     */
    private String detailReceiverId;
    private String receiverId;
    private String isHReceiver;
    private String status;
    private String dealNum;
    private String finishTime;
    private String type;
    private WheelPicker leftPicker;
    private WheelPicker rightPicker;
    private Dialog wheelDialog;
    /**
     * -1 means nothing is selected. loadDepartments opens the wheel dialog only once
     * resetDepartmentLists has set rightIndex to 0, which happens only when some department has
     * users.
     */
    private int leftIndex = -1;
    private int rightIndex = -1;
    /**
     * Holds 1, 2 or 3, mapped from selection items 0 to 2 by setHandleType.
     */
    private int handleType = 1;
    /**
     * Index i of this list is position i on the left wheel.
     */
    private List<String> departmentNames = new ArrayList<>();
    /**
     * userNames and arrangeStatuses are filled together, so index i of each describes the same
     * user on the right wheel.
     */
    private List<String> userNames = new ArrayList<>();
    private ArrayList<String> arrangeStatuses = new ArrayList<>();
    /**
     * Keyed by department name, so two departments with the same name share one entry and the
     * later one wins.
     */
    private Map<String, List<DepartmentListEntity>> departmentUsers = new HashMap<>();
    /**
     * Neither rebuild method clears this map, so ids collected from earlier searches stay in it.
     */
    private Map<String, String> departmentIds = new HashMap<>();
    private SearchEditText searchEditText;
    private PublishPicAdapter mediaAdapter;
    private MediaAdapter pictureAdapter;
    private Activity activity;
    private boolean isVideo = false;
    private boolean isEditing = false;
    private boolean isReturnVisit = false;
    private List<ResponsibleDepartmentEntity> responsibleDepartments;

    /**
     * The same list instance is given to mediaAdapter in initView, so adding here and calling
     * refreshMediaGrid updates the grid.
     */
    private ArrayList<String> selectedMediaPaths = new ArrayList<>();
    /**
     * Maps each trimmed clip path shown in the grid to the path of its full video.
     */
    private Map<String, String> videoPathMap = new HashMap<>();

    /**
     * Requires a valid index into departmentNames and a built right wheel, which exists only after
     * the dialog has been shown once. For example, with currentDept 2 the right wheel gets the
     * users stored under departmentNames.get(2) and is set to currentUser. A department with no
     * entry in departmentUsers leaves the right wheel empty.
     */
    private void selectDepartment(int currentDept, int currentUser) {
        leftIndex = currentDept;
        userNames.clear();
        arrangeStatuses.clear();
        // resetDepartmentLists stores only departments that have users, so the containsKey check
        // skips the rest instead of iterating over null.
        if (responsibleDepartments != null && !responsibleDepartments.isEmpty()
                && departmentUsers.containsKey(departmentNames.get(currentDept))) {
            for (DepartmentListEntity de : departmentUsers.get(departmentNames.get(currentDept))) {
                userNames.add(de.getName());
                arrangeStatuses.add(de.getArrange_status());
            }
        }
        rightPicker.setArrangeStatus(arrangeStatuses);
        rightPicker.setData(userNames);
        rightPicker.setSelectedItemPosition(currentUser);
        rightIndex = currentUser;
    }

    /**
     * Reads the "detail_refresh" extra. A value of 0 closes the screen, and 1 broadcasts a
     * refresh, which also closes it. A null intent or any other value keeps the screen open.
     */
    private void handleRefreshResult(Intent data) {
        if (data != null) {
            int result = data.getIntExtra("detail_refresh", -1);
            switch (result) {
                case 0:
                    finish();
                    break;
                case 1:
                    sendRefreshBroadcast();
                    break;
            }
        }
    }

    /**
     * A reply that does not parse only shows a toast.
     */
    private void handleSubmitResult(String result) {
        InfoResponseEntity infoResponseEntity = JsonUtils.fromJson(result, InfoResponseEntity.class);
        if (infoResponseEntity == null) {
            ToastUtils.show(this, "数据异常");
            return;
        }
        // finish() only schedules the close, so the second broadcast and the toast below still run
        // after sendRefreshBroadcast.
        if (infoResponseEntity.getStatus() == 200) {
            sendRefreshBroadcast();
            sendAllocationBroadcast();
        }
        // The server message is shown whether or not the status is 200.
        ToastUtils.show(this, infoResponseEntity.getMsg());
    }

    /**
     * Shifts the item index by one: item 1 gives handleType 2. Any index outside 0 to 2 leaves the
     * previous value.
     */
    private void setHandleType(int currentItem) {
        switch (currentItem) {
            case 0:
                handleType = 1;
                break;
            case 1:
                handleType = 2;
                break;
            case 2:
                handleType = 3;
                break;
            default:
                break;
        }
    }

    /**
     * A "photo_path" extra marks a photo, and its absence marks a video. The first item added sets
     * the grid to photo or video mode, and later items do not change it. A null intent throws
     * here, and onActivityResult catches it.
     */
    private void onMediaPicked(Intent data) throws Exception {
        String photoPath = data.getStringExtra("photo_path");
        if (photoPath != null) {
            if (selectedMediaPaths.size() == 0) {
                mediaAdapter.setVideoMode(false);
            }
            selectedMediaPaths.add(photoPath);
        } else {
            String videoPath = data.getStringExtra("video");
            String cutVideoPath = data.getStringExtra("cut_video_path");
            // The grid lists only the trimmed clip path, so the full video path is kept here,
            // keyed by that clip path.
            videoPathMap.put(cutVideoPath, videoPath);
            if (selectedMediaPaths.size() == 0) {
                mediaAdapter.setVideoMode(true);
            }
            selectedMediaPaths.add(cutVideoPath);
        }
        refreshMediaGrid();
    }

    /**
     * Same flow as handleSubmitResult, except a 200 status sends the completion broadcast.
     */
    private void handleCompleteResult(String response) throws Exception {
        InfoResponseEntity infoResponseEntity = JsonUtils.fromJson(response, InfoResponseEntity.class);
        if (infoResponseEntity == null) {
            ToastUtils.show(this, "数据异常");
            return;
        }
        if (infoResponseEntity.getStatus() == 200) {
            sendRefreshBroadcast();
            sendCompleteBroadcast();
        }
        ToastUtils.show(this, infoResponseEntity.getMsg());
    }

    private void refreshMediaGrid() {
        mediaAdapter.notifyDataSetChanged();
    }

    private void loadDetail(String jsonResult) throws Exception {
        // A TypeToken is used because a class literal cannot carry the generic argument
        // WorkOrderTaskDetailsEntity.
        Type t = new TypeToken<InfoResponseEntityBase<WorkOrderTaskDetailsEntity>>() {
        }.getType();

        InfoResponseEntityBase<WorkOrderTaskDetailsEntity> infoResponseEntityBase = JsonUtils.fromJson(jsonResult, t);

        // A null parse result throws here. onSuccess catches and prints it, leaving the fields
        // unfilled.
        if (infoResponseEntityBase.getStatus() == 200) {
            taskDetail = infoResponseEntityBase.getData();
            dealNum = taskDetail.getDeal_num();
            detailReceiverId = taskDetail.getReceiverid();
            finishTime = taskDetail.getFinishtime();
            // The apply-for-disable button shows only when is_prev_complain is "1" and
            // is_hreceiver is not "2". In every other case it stays hidden, as set in initData.
            if ("1".equals(taskDetail.getIs_prev_complain()) && !"2".equals(taskDetail.getIs_hreceiver())) {
                btnConfirm.setVisibility(View.VISIBLE);
            } else {
                btnConfirm.setVisibility(View.GONE);
            }
            iTextViewSender.setContent(taskDetail.getOrisenderName());
            iapAddressPhoto.setTextViewTitle(taskDetail.getDes());
            iapAddressPhoto.setTextViewAddress(taskDetail.getHouseName());
            iTextViewSendTime.setContent(taskDetail.getStarttime());
            iTextViewTaskType.setContent(taskDetail.getTask_from());
            iTextViewQuestionClassify.setContent(taskDetail.getCategortName());
            iTextViewBelongToArea.setContent(taskDetail.getRange_type());
            iTextViewOwnerName.setContent(taskDetail.getHouseer());
            iTextViewOwnerPhone.setContent(taskDetail.getMobile());
            // The complained-about person's row needs both a non-null name and complain equal to
            // "2".
            if (taskDetail.getBy_the_complainant() != null && "2".equals(taskDetail.getComplain())) {
                iTextViewComplaintPeople.setVisibility(View.VISIBLE);
                iTextViewComplaintPeople.setContent(taskDetail.getBy_the_complainant());
            } else {
                iTextViewComplaintPeople.setVisibility(View.GONE);
            }
            // An empty appointment time or helper name shows the shared "nothing" string, so the
            // row is never blank.
            if (!StringUtils.isEmpty(taskDetail.getHandle_time())) {
                iTextViewSubscribeTime.setContent(taskDetail.getHandle_time());
            } else {
                iTextViewSubscribeTime.setContent(getResources().getString(R.string.nothing));
            }
            if (!StringUtils.isEmpty(taskDetail.getHreceiverName())) {
                iTextViewAssistPeople.setContent(taskDetail.getHreceiverName());
            } else {
                iTextViewAssistPeople.setContent(getResources().getString(R.string.nothing));
            }
            iTextViewEndTime.setContent(taskDetail.getEndtime());
            iTextView_requite_uploading.setContent(CacheKeyUtil.getUploadRequirement(taskDetail.getIs_require_upload()));
            pictureAdapter = new MediaAdapter(this, taskDetail.getFile_type(), taskDetail.getTaskPic());
            iapAddressPhoto.setPictureAdapter(pictureAdapter);
            // For file_type "2" the tapped item opens the video player with the full URLs of its
            // thumbnail and its source. Otherwise every picture's URL is passed to the photo
            // viewer along with the tapped index, so the user can swipe through all of them.
            iapAddressPhoto.setPictureOnItemClick(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if ("2".equals(taskDetail.getFile_type())) {
                        Intent intent = new Intent(WorkOrderCompleteDetailActivity.this, DownloadVideoPlayActivity.class);
                        intent.putExtra("cut_video_path", ApiUrls.baseUrl + taskDetail.getTaskPic().get(position).getThumb());
                        intent.putExtra("video", ApiUrls.baseUrl + taskDetail.getTaskPic().get(position).getSrc());
                        startActivity(intent);
                    } else {
                        ArrayList<String> list = new ArrayList<>();
                        for (MediaEntity mediaEntity : taskDetail.getTaskPic()) {
                            list.add(ApiUrls.baseUrl + mediaEntity.getSrc());
                        }

                        Intent intent = new Intent(activity, PhotoViewActivity.class);
                        intent.putExtra("image_urls", list);
                        intent.putExtra("image_index", position);
                        activity.startActivity(intent);
                    }
                }
            });
            // The actual amount is display-only here. An executePrice of "120" shows as "120元".
            itvActualPrice.getTextViewContent().setEnabled(false);
            itvActualPrice.setContent(taskDetail.getExecutePrice()+"元");
            // Hidden for the same is_hreceiver value that hides the apply button.
            if("2".equals(taskDetail.getIs_hreceiver())){
                itvActualPrice.setVisibility(View.GONE);
            }
            itvReferencePrice.setContent(taskDetail.getDefaultPrice()+"元");
            planList = taskDetail.getPlan();
            WorkOrderScheduleAdapter adapter = new WorkOrderScheduleAdapter(this, planList);
            swlvSchedue.setAdapter(adapter);
        } else {
            ToastUtils.show(this, infoResponseEntityBase.getMsg());
        }
    }

    /**
     * The status is compared as the string "200" here, while the other replies compare an int. On
     * a failure the earlier department list is kept.
     */
    private void loadDepartments(String jsonData) {
        ResponsibleDepartmentParseEntity parseEntity = JsonUtils.fromJson(jsonData, ResponsibleDepartmentParseEntity.class);
        if (parseEntity == null || !parseEntity.getStatus().equals("200")) {
            if (parseEntity == null) {
                ToastUtils.show(activity, R.string.failed_to_get_those_responsible_for_data_please_try_again);
            } else {
                ToastUtils.show(activity, parseEntity.getMsg());
            }
            return;
        }
        responsibleDepartments = parseEntity.getList();
        resetDepartmentLists();

        // resetDepartmentLists sets rightIndex to 0 only when at least one department has users,
        // so with no users the dialog is not opened.
        if (rightIndex != -1) {
            showWheelDialog();
        }
    }

    /**
     * A department whose name contains the key keeps all its users. Any other department is kept
     * only with the users whose names contain the key. For example, the key "Wang" keeps
     * department "Cleaning" with only its user "Wang A". Matching is plain contains, so it is
     * case-sensitive.
     */
    private void filterDepartments(String key) {
        departmentUsers.clear();
        departmentNames.clear();

        if (responsibleDepartments == null || responsibleDepartments.isEmpty()) {
            return;
        }
        for (ResponsibleDepartmentEntity e : responsibleDepartments) {
            List<DepartmentListEntity> departmentList = e.getUser();
            if (e.getName().contains(key)) {
                departmentNames.add(e.getName());
                departmentIds.put(e.getName(), e.getId());
                if (departmentList == null) {
                    departmentList = new ArrayList<>();
                }
                departmentUsers.put(e.getName(), departmentList);
            } else {
                List<DepartmentListEntity> filterList = new ArrayList<>();
                if (departmentList != null) {
                    for (DepartmentListEntity employee : departmentList) {
                        if (employee.getName().contains(key)) {
                            filterList.add(employee);
                        }
                    }
                }
                if (!filterList.isEmpty()) {
                    if (!departmentNames.contains(e.getName())) {
                        departmentNames.add(e.getName());
                    }
                    if (!departmentIds.containsKey(e.getName())) {
                        departmentIds.put(e.getName(), e.getId());
                    }
                    departmentUsers.put(e.getName(), filterList);
                }
            }
        }
        arrangeStatuses.clear();
        userNames.clear();
        // Names and user lists are added together, so a non-empty map guarantees that
        // departmentNames.get(0) exists. The right wheel then shows the first listed department.
        if (departmentUsers.size() > 0 && departmentUsers.containsKey(departmentNames.get(0))) {
            for (DepartmentListEntity de : departmentUsers.get(departmentNames.get(0))) {
                userNames.add(de.getName());
                arrangeStatuses.add(de.getArrange_status());
            }
        }
    }

    /**
     * Each row is tagged with its label text, and the three one-line rows start with their default
     * content until the reply fills them.
     */
    private void setFieldTags() {
        iTextViewSender.setTag("发布人");
        iTextViewSendTime.setTag("发布时间");
        iTextViewTaskType.setTag("工单类型");
        iTextViewQuestionClassify.setTag("问题分类");
        iTextViewBelongToArea.setTag("所属区域");
        iTextViewOwnerName.setTag("业主姓名");
        iTextViewOwnerPhone.setTag("业主电话");
        iTextViewSubscribeTime.setTag("预约上门时间");
        iTextViewEndTime.setTag("截止时间");
        iTextView_requite_uploading.setTag("要求上传");
        iTextViewAssistPeople.setTag("协助人");
        iTextViewComplaintPeople.setTag("被投诉人");
        iTextViewSubscribeTime.showDefaultContent();
        iTextViewAssistPeople.showDefaultContent();
        iTextViewComplaintPeople.showDefaultContent();
    }

    private void requestDetail() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("taskid", taskId);
        params.put("receiverid", receiverId);
        params.put("is_hreceiver", isHReceiver);
        params.put("status", status);
        // Request code 0 routes the reply to loadDetail through onSuccess, and to onFailure on
        // error.
        sendRequest(activity, ApiUrls.workOrderDetailUrl, true, false, 0, params, this);
    }

    /**
     * A return-visit screen refreshes the past-due list, and every other screen refreshes the
     * allocation list. Either way this screen closes.
     */
    private void sendRefreshBroadcast() {
        if (isReturnVisit) {
            sendBroadcast(new Intent("com.pastdue.refresh"));
        } else {
            sendBroadcast(new Intent("com.allocation.refresh"));
        }
        finish();
    }

    private void sendAllocationBroadcast() {
        Intent intent = new Intent("com.already.allocation.refresh");
        activity.sendBroadcast(intent);
    }

    private void sendCompleteBroadcast() {
        sendBroadcast(new Intent("com.complete.refresh"));
    }

    /**
     * leftIndex becomes 0 once any department exists. The right wheel gets the users of the first
     * department that has users, and that is when rightIndex becomes 0. Departments with no users
     * are listed on the left but get no entry in departmentUsers.
     */
    private void resetDepartmentLists() {
        departmentNames.clear();
        userNames.clear();
        arrangeStatuses.clear();

        if (responsibleDepartments == null || responsibleDepartments.isEmpty()) {
            return;
        }

        for (ResponsibleDepartmentEntity e : responsibleDepartments) {
            leftIndex = 0;
            String name = e.getName();
            String id = e.getId();
            departmentNames.add(name);
            departmentIds.put(name, id);
            List<DepartmentListEntity> departmentList = e.getUser();
            if (departmentList == null || departmentList.isEmpty()) {
                continue;
            }
            departmentUsers.put(name, departmentList);
            if (userNames.isEmpty()) {
                for (DepartmentListEntity employee : departmentList) {
                    rightIndex = 0;
                    userNames.add(employee.getName());
                    arrangeStatuses.add(employee.getArrange_status());
                }
            }
        }
    }

    /**
     * The dialog and both wheels are built only on the first call. Later calls reuse them.
     */
    private void showWheelDialog() {
        if (leftPicker == null || rightPicker == null) {
            final View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_two_wheel, null);

            wheelDialog = new Dialog(activity, R.style.myFullDialog);
            wheelDialog.setCanceledOnTouchOutside(true);
            wheelDialog.setContentView(dialogView);
            Window window = wheelDialog.getWindow();
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);

            findView(dialogView, R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            findView(dialogView, R.id.button_cancel).setOnClickListener(this);

            searchEditText = (SearchEditText) findView(dialogView, R.id.et_search);
            searchEditText.setShowDeleteIcon(false);

            searchEditText.addTextChangedListener(this);
            leftPicker = (WheelPicker) findView(dialogView, R.id.wheel_left);
            rightPicker = (WheelPicker) findView(dialogView, R.id.wheel_right);

            leftPicker.setCyclic(false);
            rightPicker.setCyclic(false);

            // The wheels are given the shared list fields, and refreshWheelData sends the same
            // lists again after each rebuild.
            leftPicker.setData(departmentNames);
            rightPicker.setArrangeStatus(arrangeStatuses);
            rightPicker.setData(userNames);

            leftPicker.setOnItemSelectedListener(this);
            rightPicker.setOnItemSelectedListener(this);
        }
        // Setting the text triggers afterTextChanged, which rebuilds the full lists and resets
        // both wheels to their first items each time the dialog opens.
        searchEditText.setText("");
        wheelDialog.show();
    }

    private void refreshWheelData() {
        leftPicker.setData(departmentNames);
        if (!departmentNames.isEmpty()) {
            leftPicker.setSelectedItemPosition(0);
        }
        rightPicker.setArrangeStatus(arrangeStatuses);
        rightPicker.setData(userNames);
        if (!userNames.isEmpty()) {
            rightPicker.setSelectedItemPosition(0);
        }
    }


    @Override
    public String getPictureUrl(AdapterView<?> parent, View view, int position, long id) {
        String thumbnailUrl = null;
        if (isVideo) {
            Intent intent = new Intent(this, DownloadVideoPlayActivity.class);
            intent.putExtra("cut_video_path", ApiUrls.baseUrl + taskDetail.getTaskPic().get(position).getThumb());
            intent.putExtra("video", ApiUrls.baseUrl + taskDetail.getTaskPic().get(position).getSrc());
            startActivity(intent);
        } else {
            thumbnailUrl = ApiUrls.baseUrl + taskDetail.getTaskPic().get(position).getThumb();
        }
        return thumbnailUrl;
    }


    @Override
    public void onSelected(int resId) {
        setHandleType(resId);
    }

    @Override
    public void onFailure(ApiRequest request, String response) {
        switch (request.getStatusCode()) {
            case 55:
                ToastUtils.show(activity, R.string.failed_to_get_those_responsible_for_data_please_try_again);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast delivered here closes the screen.
        finish();
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int currentItem) {
        switch (picker.getId()) {
            case R.id.wheel_left:
                if (this.leftIndex != currentItem) {
                    selectDepartment(currentItem, 0);
                }
                break;
            case R.id.wheel_right:
                rightIndex = currentItem;
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The key is trimmed, so a search of only spaces restores the full lists instead of
        // filtering.
        if (s.toString().trim().length() > 0) {
            filterDepartments(s.toString().trim());
        } else {
            resetDepartmentLists();
        }
        refreshWheelData();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskid");
        receiverId = intent.getStringExtra(("receiverid"));
        isHReceiver = intent.getStringExtra("is_hreceiver");
        status = intent.getStringExtra("status");
        isReturnVisit = intent.getBooleanExtra("is_return_visit", false);
        type = intent.getStringExtra("type");

        // userInfo comes from BaseActivity.
        userId = String.valueOf(userInfo.getUserId());
        // Hidden until loadDetail decides from the reply whether the user may apply.
        btnConfirm.setVisibility(View.GONE);

        requestDetail();
    }

    @Override
    public void onSuccess(ApiRequest request, String response) {
        // Exceptions from loading the detail or the completion reply are only printed, so the
        // screen keeps whatever it already showed.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    loadDetail(response);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case 4:
                try {
                    handleCompleteResult(response);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case 5:
                handleSubmitResult(response);
                break;
            case 55:
                loadDepartments(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_order_complete_detail;
    }

    @Override
    public void initView() {
        // Kept so that inner listeners and callbacks can reach the activity through this field.
        activity = this;

        setTitleText(getString(R.string.task_detail));
        initTitleBar();

        registerBroadcast(this, new String[]{"com.workorder.detail"});

        setFieldTags();
        btnConfirm.setText(R.string.apply_for_disable);

        // The adapter gets the selectedMediaPaths list itself, which is how onMediaPicked's
        // additions reach the grid.
        mediaAdapter = new PublishPicAdapter(this, selectedMediaPaths, false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding follows super.onCreate so that the layout is in place before the required
        // lookups run.
        ButterKnife.bind(this);
    }

    @Override
    public int getMenuResId() {
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11:
                try {
                    onMediaPicked(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 88:
                handleRefreshResult(data);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.button_confirm)
    @Override
    public void onClick(View v) {
        // These values come from loadDetail. The button stays hidden until that reply arrives, so
        // they are set before a tap can happen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.button_confirm:
                intent.setClass(this, ApplyForDisableActivity.class);
                intent.putExtra("deal_num", dealNum);
                intent.putExtra("receiverid", detailReceiverId);
                intent.putExtra("taskid", taskId);
                intent.putExtra("finishtime", finishTime);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
