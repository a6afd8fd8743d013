/*
 * Shows a finished work order's details and lets the user open an apply-for-disable screen for it.
 * initIntentData reads the task identifiers from the launching Intent and posts a detail request
 * with code 0, and onSuccess dispatches each response by that code. loadTaskDetail fills the
 * labelled text views, the media grid and the schedule list, keeps the deal number, receiver and
 * finish time for the button, and decides whether the button shows. Responsible-department data
 * (code 55) feeds a two-wheel picker with a search box; the wheel, filter and selection methods
 * all read and rewrite the shared lists leftItems, rightItems, rightStatuses and departmentUsers.
 * Allocation or completion success, a refresh result, or a broadcast on the registered action all
 * end by closing the screen.
 */
package com.lorlatec.wuye.app.work_order.send_orders_centre;

import app.viewadapter.MediaAdapter;
import com.lorlatec.wuye.adapter.PublishPicAdapter;
import adapter.WorkOrderScheduleAdapter;

import network.RequestCallback;
import network.ApiRequest;
import network.RequestParams;
import api.ApiUrls;
import callback.HttpCallback;

import util.StringUtils;
import util.ToastUtils;
import util.JsonUtils;
import util.RequestParamsFactory;
import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.Bind;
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
import com.lorlatec.wuye.app.work_order.await_allocation.ApplyForDisableActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderTaskDetailsEntity;
import com.lorlatec.wuye.app.work_order.entity.WorkOrderItemScheduleEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.utils.CacheKeyUtil;
import com.lorlatec.wuye.widget.ScrollViewWithListView;
import com.lorlatec.wuye.widget.SearchEditText;
import com.lorlatec.wuye.widget.base.ItemAddressPhotoView;
import com.lorlatec.wuye.widget.base.ItemPhotoView;
import com.lorlatec.wuye.widget.base.OneLineTextView;
import com.lorlatec.wuye.widget.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 派单中心已完成工单详情
 */
public class SendOrderCompleteDetailActivity extends BaseActivity implements RequestCallback
        ,TextWatcher
        ,HttpCallback
        ,BaseActivity.OnHttpResultListener
        ,ItemPhotoView.ItemPhotoListener
        ,WheelPicker.OnWheelItemSelectedListener{
    /**
     * Starts hidden in initIntentData, and loadTaskDetail alone makes it visible, so a tap can
     * only happen once the detail response has filled dealNum, receiverId and finishTime.
     */
    @Bind(R.id.button_confirm)
    Button btnConfirm;                                                  // 行为按钮

    /**
     * UI组件
     */
    @Bind(R.id.iTextView_assistant)
    OneLineTextView iTextViewAssistant;                            // 协助人
    @Bind(R.id.iTextView_belong_to_area)
    OneLineTextView iTextViewBelongToArea;                         // 所属区域
    @Bind(R.id.iTextView_complain_people)
    OneLineTextView iTextViewComplainPeople;                       // 被投诉人
    @Bind(R.id.iTextView_end_time)
    OneLineTextView iTextViewEndTime;                              // 截止时间
    @Bind(R.id.iTextView_owner_name)
    OneLineTextView iTextViewOwnerName;                            // 业主名字
    @Bind(R.id.iTextView_owner_phone)
    OneLineTextView iTextViewOwnerPhone;                           // 业主电话
    @Bind(R.id.iTextView_question_classify)
    OneLineTextView iTextViewQuestionClassify;                     // 问题分类
    @Bind(R.id.iTextView_send_time)
    OneLineTextView iTextViewSendTime;                             // 发布时间
    @Bind(R.id.iTextView_sender)
    OneLineTextView iTextViewSender;                               // 发布人
    @Bind(R.id.iTextView_subscribe_time)
    OneLineTextView iTextViewSubscribeTime;                        // 预约上门时间
    @Bind(R.id.iTextView_task_type)
    OneLineTextView iTextViewTaskType;                             // 工单类型
    @Bind(R.id.iTextView_requite_uploading)
    OneLineTextView iTextView_requite_uploading;                          // 要求上传
    /**
     * Shows the order description, the house name and the grid of task media, and receives the
     * grid click listener from loadTaskDetail.
     */
    @Bind(R.id.ipa_address_photo)
    ItemAddressPhotoView iapAddressPhoto;                         // 地址与照片
    /**
     * Null until a detail response with status 200 arrives. getPictureUrl and the media click
     * listener read it, and they can only be reached after the grid is built from it.
     */
    private WorkOrderTaskDetailsEntity taskDetail;                  // 工单数据实体类

    /**
     * Filled in loadTaskDetail with a WorkOrderScheduleAdapter over the plan entries.
     */
    @Bind(R.id.swlv_schedue)
    ScrollViewWithListView swlvSchedue;

    /**
     * 下拉选择
     */
    private WheelPicker leftWheel, rightWheel;
    /**
     * Created on the first showWheelDialog call together with both wheels and reused by every
     * later call.
     */
    private Dialog wheelDialog;
    /**
     * -1 means nothing selected. resetDepartmentData sets them to 0 as soon as it sees a
     * department or a user, and loadResponsibleDepartments opens the picker only when
     * rightWheelPosition is no longer -1.
     */
    private int leftWheelPosition = -1, rightWheelPosition = -1;// 左右滚轮选择的位置
    /**
     * Holds 1, 2 or 3, set by setSendType from the 0-based choice passed to onSelected.
     */
    private int sendType = 1;// 分配类型

    // Adapter
    private MediaAdapter pictureAdapter;    // 图片
    private PublishPicAdapter photoAdapter;           // 上传图片

    // 滚轮左右数据
    private List<String> leftItems = new ArrayList<>();
    /**
     * Names of the people in the department currently shown on the left wheel.
     */
    private List<String> rightItems = new ArrayList<>();
    /**
     * Parallel to rightItems: index i holds the arrange status of the person named at rightItems
     * index i. Every method here fills both in the same loop, and the right wheel receives them
     * together.
     */
    private ArrayList<String> rightStatuses = new ArrayList<>();
    /**
     * Maps a department name to the users it shows, either the full list or only the matches from
     * filterDepartments. Keys are names, so two departments with the same name share one entry and
     * the later one wins.
     */
    private Map<String, List<DepartmentListEntity>> departmentUsers = new HashMap<>();
    /**
     * Department name to department id. The shown methods add entries but never remove them, so it
     * can still hold departments that a filter has hidden from the left wheel.
     */
    private Map<String, String> departmentIds = new HashMap<>();
    /**
     * Null until a code-55 response with status "200" arrives. resetDepartmentData,
     * filterDepartments and selectLeftItem all treat null the same as an empty list.
     */
    private List<ResponsibleDepartmentEntity> responsibleDepartments;

    /**
     * Exists only after showWheelDialog has inflated the dialog layout.
     */
    private SearchEditText searchEditText;

    /**
     * 数据
     */
    private Activity activity;
    /**
     * receiverId, dealNum and finishTime come from the detail response and go to the disable
     * screen. intentReceiverId comes from the launching Intent and is sent with the detail
     * request.
     */
    private String  taskId,                                         // 任务Id
                    receiverId,                                     // 接收人Id
                    dealNum,                                        // 工单号
                    finishTime,                                     // 完成时间
                    intentReceiverId,                               // intent传递过来的接收人ID
                    hReceiverFlag,                                     // 是否是协助人标示
                    currentUserId,                                  // 当前用户Id
                    workType, //工单类型
                    taskStatus;                                     //任务状态
    /**
     * Starts false and nothing in this class sets it, so getPictureUrl always takes the thumbnail
     * branch.
     */
    private boolean playVideoOnClick = false;                       // 录像item点击，是否播放工单的录像
    private boolean pendingFlag = false;

    /**
     * Passed to photoAdapter in initView. handlePhotoResult appends photo paths or video thumbnail
     * paths to it and then calls refreshPictures.
     */
    private ArrayList<String> pictureUrls = new ArrayList<>();      // 图片的URL数组
    /**
     * Keyed by thumbnail path so that a thumbnail entry in pictureUrls can be mapped back to its
     * video file.
     */
    private Map<String, String>               videoThumbMap     = new HashMap<>();// 缩略图与Video的URL的Map，该Map与pictureUrls联合使用


    /**
     * The detail response's plan entries, shown by the schedule adapter.
     */
    private List<WorkOrderItemScheduleEntity> planList;
    /**
     * 以下初始化数据
     */
    @Override
    public void initIntentData() {
        // Every extra is read as a String. An absent extra is null and is still put into the
        // detail request params unchanged.
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskid");
        intentReceiverId = intent.getStringExtra("receiverid");
        workType = intent.getStringExtra("type");
        hReceiverFlag = intent.getStringExtra("is_hreceiver");
        taskStatus=intent.getStringExtra("status");

        currentUserId = String.valueOf(userInfo.getUserId());
        // Hidden until loadTaskDetail has checked the complaint and assistant flags, so it cannot
        // open the disable screen with null data.
        btnConfirm.setVisibility(View.GONE);

        // 请求详情
        requestTaskDetail();
    }

    public int getTitleBarMode() {
        return -1;
    }

    @Override
    public void initView() {
        // Stored for use inside anonymous listeners and for toasts in the response handlers.
        activity = this;
        setTitleText(getString(R.string.task_detail));
        initTitleBar();
        // A broadcast on this action closes the screen through onReceive.
        registerBroadcast(this, new String[]{"com.workorder.detail"});

        // Runs after binding, because setupLabels dereferences every bound text view.
        setupLabels();
        btnConfirm.setText(R.string.apply_for_disable);

        // 上传图片
        photoAdapter = new PublishPicAdapter(this, pictureUrls, false);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_order_complete_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 11 and 88 are handled, and resultCode is not checked. For 11, a null
        // data Intent throws inside handlePhotoResult and is caught and logged here.
        switch (requestCode) {
            case 11:
                try {
                    handlePhotoResult(data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 88:
                handleRefreshResult(data);
                break;
        }
    }

    @OnClick({R.id.button_confirm})
    @Override
    public void onClick(View v) {
        // Created before the switch but only filled and started for the confirm button id.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.button_confirm:
                    // 申请失效
                    intent.setClass(this, ApplyForDisableActivity.class);
                    // All four values come from the last successful detail response.
                    intent.putExtra("deal_num", dealNum);
                    intent.putExtra("receiverid", receiverId);
                    intent.putExtra("taskid", taskId);
                    intent.putExtra("finishtime", finishTime);
                    startActivity(intent);
                break;
        }

    }

    /**
     * Http网络回调
     */
    @Override
    public void onFailure(ApiRequest request, String msg) {
        // Only a failed code-55 request shows a retry toast; failures for every other code are
        // silent.
        switch (request.getStatusCode()) {
            case 55:
                // 失败获取数据，重试
                ToastUtils.show(activity, R.string.failed_to_get_those_responsible_for_data_please_try_again);
                break;
        }
    }

    @Override
    public void onSuccess(ApiRequest request, String data) {
        // The status code is the one passed to sendRequest for that request, such as 0 from
        // requestTaskDetail. Parsing failures for codes 0 and 4 are caught and logged, so a bad
        // body leaves the screen as it was.
        switch (request.getStatusCode()) {
            case 0:
                // 处理任务详情请求
                try {
                    loadTaskDetail(data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 5://分配
                handleAllocationResponse(data);
                break;
            case 55:
                // 获取负责部门数据
                loadResponsibleDepartments(data);
                break;
            case 4://完成
                try {
                    handleCompleteResponse(data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

        }
    }

    /**
     * 选择回调
     */
    @Override
    public void onSelected(int which) {
        // Delegates the 0-based choice to setSendType, which stores it 1-based.
        setSendType(which);
    }


    @Override
    public String getPictureUrl(AdapterView<?> parent, View view, int position, long id) {
        // position indexes taskDetail's media list, so it must be below that list's size. With
        // playVideoOnClick false, the result is ApiUrls.baseUrl plus that item's thumbnail path.
        if (playVideoOnClick) {
            // 下载并且播放视频
            Intent intent = new Intent(this, DownloadVideoPlayActivity.class);
            intent.putExtra("cut_video_path", ApiUrls.baseUrl+taskDetail.getTaskPic().get(position).getThumb());
            intent.putExtra("video", ApiUrls.baseUrl+taskDetail.getTaskPic().get(position).getSrc());
            startActivity(intent);
        } else {
            return ApiUrls.baseUrl+taskDetail.getTaskPic().get(position).getThumb();
        }
        // Reached only after the video screen has been started, so in that case the caller gets no
        // URL.
        return null;
    }

    /**
     * 左右滚轮数据选择监听
     */
    @Override
    public void onItemSelected(WheelPicker wheelPicker, Object o, int i) {
        // Changing the left wheel rebuilds the right wheel for the newly chosen department and
        // selects its first person. Reporting the same left position again is ignored, so the
        // current right choice is kept.
        switch (wheelPicker.getId()) {
            case R.id.wheel_left:
                if (leftWheelPosition != i) {
                    selectLeftItem(i, 0);
                }
                break;
            case R.id.wheel_right:
                // The right wheel only records its position; no lists change.
                rightWheelPosition = i;
                break;
        }
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed first, so whitespace alone counts as empty and restores the
        // unfiltered data. Both branches end in refreshWheels so the wheels show the new lists.
        if (s.toString().trim().length() > 0) {
            filterDepartments(s.toString().trim());
        } else {
            resetDepartmentData();
        }
        refreshWheels();
    }

    /**
     * 业务逻辑方法
     */

    /**
     * 设置发送类型
     */
    private void setSendType(int type) {
        // For example, which = 1 gives sendType 2. Any value outside 0 to 2 leaves sendType as it
        // was.
        switch (type) {
            case 0:
                sendType = 1;
                break;
            case 1:
                sendType = 2;
                break;
            case 2:
                sendType = 3;
                break;
        }
    }

    private void handlePhotoResult(Intent data) throws Exception {
        // A photo result carries photo_path; without it, the Intent is treated as a video result
        // carrying the video and thumbnail paths.
        String pictureUrl = data.getStringExtra("photo_path");
        if (pictureUrl != null) {
            // 第一张为照片,将已选择照片真实URL传入
            if (pictureUrls.size() == 0) {
                photoAdapter.setVideoMode(false);
            }
            pictureUrls.add(pictureUrl);
        } else {
            String videoPath = data.getStringExtra("video");
            String videoThumbUrl = data.getStringExtra("cut_video_path");
            // The thumbnail path is both the map key and the entry appended to pictureUrls.
            videoThumbMap.put(videoThumbUrl, videoPath);
            // 第一张为Video,设置视频
            if (pictureUrls.size() == 0) {
                photoAdapter.setVideoMode(true);
            }
            // 将已选择视频的缩略图添加到pictureUrls
            pictureUrls.add(videoThumbUrl);
        }
        refreshPictures();
    }

    /**
     * 处理完成回调
     */
    private void handleCompleteResponse(String data) throws Exception {
        // JSON解析
        InfoResponseEntity responseEntity = JsonUtils.fromJson(data, InfoResponseEntity.class);
        // A null parse result gives a generic data-error toast. Status 200 sends the list
        // refreshes, which already call finish, and then the completion broadcast and the server
        // message still run, because finish does not return early. Any other status shows the
        // server message.
        if (responseEntity == null) {
            ToastUtils.show(this, "数据异常");
        } else if (responseEntity.getStatus() == 200) {//成功
            sendRefreshBroadcasts();
            sendCompleteBroadcast();
            ToastUtils.show(this, responseEntity.getMsg());
        } else ToastUtils.show(this, responseEntity.getMsg());
    }

    /**
     * 分配回调处理
     */
    private void handleAllocationResponse(String data) {
        // JSON 解析
        InfoResponseEntity responseEntity = JsonUtils.fromJson(data, InfoResponseEntity.class);
        // Follows the same three cases as handleCompleteResponse, but on success it sends the
        // already-allocated broadcast after the refreshes.
        if (responseEntity == null) {
            ToastUtils.show(this, "数据异常");
        } else if (responseEntity.getStatus() == 200) {//分配成功
            sendRefreshBroadcasts();
            sendAlreadyAllocationBroadcast();
            ToastUtils.show(this, responseEntity.getMsg());
        } else ToastUtils.show(this, responseEntity.getMsg());
    }

    /**
     * 返回结果处理
     */
    private void handleRefreshResult(Intent data) {
        if (data != null) {
            // -1 is the default when the extra is absent and matches no case. 0 closes the screen.
            // 1 sends the refresh broadcasts, which also close it.
            int resultFlag = data.getIntExtra("detail_refresh", -1);
            switch (resultFlag) {
                case 0:
                    finish();
                    break;
                case 1:
                    sendRefreshBroadcasts();
                    break;
            }

        }

    }

    /**
     * 业务请求方法
     */
    private void requestTaskDetail() {
        // The params carry the four identifiers from the launching Intent. Code 0 makes onSuccess
        // route the response to loadTaskDetail.
        RequestParams params = RequestParamsFactory.create(this);
        params.put("taskid", taskId);
        params.put("receiverid", intentReceiverId);
        params.put("is_hreceiver", hReceiverFlag);
        params.put("status",taskStatus);
        sendRequest(activity, ApiUrls.taskDetailUrl, true, false, 0, params, this);
    }

    /**
     * 操作数据刷新与广播发送
     */
    private void sendRefreshBroadcasts() {
        // Every caller of this method also closes the screen, because finish is called after both
        // broadcasts.
        sendBroadcast(new Intent("com.pastdue.refresh"));
        sendBroadcast(new Intent("com.allocation.refresh"));
        finish();
    }

    /**
     * 已分配列表添加一条数据广播刷新
     */
    private void sendAlreadyAllocationBroadcast() {
        Intent intent = new Intent("com.already.allocation.refresh");
        activity.sendBroadcast(intent);
    }

    /**
     *发送完成广播
     */
    private void sendCompleteBroadcast() {
        sendBroadcast(new Intent("com.complete.refresh"));
    }

    /**
     * 操作的数据处理
     */
    private void resetDepartmentData() {
        // departmentUsers is not cleared here; entries are overwritten only for departments that
        // have users. The right wheel takes the first department with a non-empty user list, which
        // need not be leftItems index 0. For example, departments A (no users) and B (users x, y)
        // give leftItems [A, B] and rightItems [x, y].
        leftItems.clear();
        rightItems.clear();
        rightStatuses.clear();
        if (responsibleDepartments != null && !responsibleDepartments.isEmpty()) {
            for (ResponsibleDepartmentEntity department : responsibleDepartments) {
                // Set inside the loop, so with no departments both positions keep their previous
                // values.
                leftWheelPosition = 0;
                // 左边Key
                String leftKey = department.getName();
                String leftValue = department.getId();
                leftItems.add(leftKey);
                departmentIds.put(leftKey, leftValue);
                // 左边对应的数据对象
                List<DepartmentListEntity> departmentListEntities = department.getUser();
                if (departmentListEntities != null && !departmentListEntities.isEmpty()) {
                    departmentUsers.put(leftKey, departmentListEntities);
                    // The isEmpty check makes only the first non-empty user list fill the right
                    // wheel.
                    if (rightItems.isEmpty()) {
                        // 只保留对应列表
                        for (DepartmentListEntity departmentListEntity : departmentListEntities) {
                            rightWheelPosition = 0;
                            rightItems.add(departmentListEntity.getName());
                            rightStatuses.add(departmentListEntity.getArrange_status());
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化UI角标和信息
     */
    private void setupLabels() {
        // All twelve labelled views get a tag first, and applyTag is called on each of them
        // afterwards.
        iTextViewSender.setTag("发布人");
        iTextViewSendTime.setTag("发布时间");
        iTextViewTaskType.setTag("工单类型");
        iTextViewQuestionClassify.setTag("问题分类");
        iTextViewBelongToArea.setTag("所属区域");
        iTextViewOwnerName.setTag("业主姓名");
        iTextViewOwnerPhone.setTag("业主电话");
        iTextViewSubscribeTime.setTag("预约上门时间");
        iTextViewComplainPeople.setTag("被投诉人");
        iTextViewEndTime.setTag("截止时间");
        iTextView_requite_uploading.setTag("要求上传");
        iTextViewAssistant.setTag("协助人");

        iTextViewComplainPeople.applyTag();
        iTextViewSender.applyTag();
        iTextViewSendTime.applyTag();
        iTextViewTaskType.applyTag();
        iTextViewQuestionClassify.applyTag();
        iTextViewBelongToArea.applyTag();
        iTextViewOwnerName.applyTag();
        iTextViewOwnerPhone.applyTag();
        iTextViewSubscribeTime.applyTag();
        iTextViewEndTime.applyTag();
        iTextView_requite_uploading.applyTag();
        iTextViewAssistant.applyTag();
    }

    /**
     * 负责UI展示
     * @param data
     * @throws Exception
     */
    private void loadTaskDetail(String data) throws Exception {
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson can
        // build the nested WorkOrderTaskDetailsEntity inside the response wrapper.
        TypeToken<InfoResponseEntityBase<WorkOrderTaskDetailsEntity>> entityType = new TypeToken<InfoResponseEntityBase<WorkOrderTaskDetailsEntity>>() { };
        InfoResponseEntityBase<WorkOrderTaskDetailsEntity> responseEntity = (InfoResponseEntityBase<WorkOrderTaskDetailsEntity>) JsonUtils.fromJson(data, entityType.getType());
        // A null parse result throws here, and the exception is caught and logged by the caller in
        // onSuccess.
        if (responseEntity.getStatus() == 200) {
            taskDetail = responseEntity.getData();
            // The button shows only when is_prev_complain is "1" and is_hreceiver is not "2". For
            // example, ("1", "1") shows it and ("1", "2") hides it. Calling equals on the literal
            // means null flags simply hide it.
            if ("1".equals(taskDetail.getIs_prev_complain()) && !"2".equals(taskDetail.getIs_hreceiver())) {
                btnConfirm.setVisibility(View.VISIBLE);
            } else {
                btnConfirm.setVisibility(View.GONE);
            }

            // An empty complained-person value hides the whole row, while empty assistant and
            // visit-time values show the "nothing" string instead.
            if (!StringUtils.isEmpty(taskDetail.getBy_the_complainant())) {
                iTextViewComplainPeople.setContent(taskDetail.getBy_the_complainant());
            } else {
                iTextViewComplainPeople.setVisibility(View.GONE);
            }

            // 完成信息初始化
            finishTime = taskDetail.getFinishtime();
            dealNum = taskDetail.getDeal_num();
            receiverId = taskDetail.getReceiverid();
            // 初始化UI组件
            iTextViewSender.setContent(taskDetail.getOrisenderName()); // 发布人
            // 地址照片
            iapAddressPhoto.setTextViewTitle(taskDetail.getDes());
            iapAddressPhoto.setTextViewAddress(taskDetail.getHouseName());
            iTextViewSendTime.setContent(taskDetail.getStarttime());//发布时间
            iTextViewTaskType.setContent(taskDetail.getTask_from());//工单类型
            iTextViewQuestionClassify.setContent(taskDetail.getCategortName());//问题分类
            iTextViewBelongToArea.setContent(taskDetail.getRange_type());//所属区域
            iTextViewOwnerName.setContent(taskDetail.getHouseer());//业主姓名
            iTextViewOwnerPhone.setContent(taskDetail.getMobile());//业主电话
            iTextViewEndTime.setContent(taskDetail.getEndtime());
            if (!StringUtils.isEmpty(taskDetail.getHreceiverName())) {
                iTextViewAssistant.setContent(taskDetail.getHreceiverName());
            } else {
                iTextViewAssistant.setContent(getResources().getString(R.string.nothing));
            }

            //预约上门时间
            if (!StringUtils.isEmpty(taskDetail.getHandle_time())) {
                iTextViewSubscribeTime.setContent(taskDetail.getHandle_time());
            } else {
                iTextViewSubscribeTime.setContent(getResources().getString(R.string.nothing));
            }

            //要求上传
            iTextView_requite_uploading.setContent(CacheKeyUtil.getUploadRequirement(taskDetail.getIs_require_upload()));

            // 图片信息回显
            pictureAdapter = new MediaAdapter(this, taskDetail.getFile_type(), taskDetail.getTaskPic());
            iapAddressPhoto.setPictureAdapter(pictureAdapter);
            //详情中图片点击查看
            iapAddressPhoto.setPictureOnItemClick(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // File type "2" plays the tapped item as a video. Any other type opens the
                    // photo viewer with every source URL and the tapped index; for example,
                    // tapping the second of three photos sends three URLs and image_index 1.
                    if ("2".equals(taskDetail.getFile_type())) {
                        // 下载并且播放视频
                        Intent intent = new Intent(SendOrderCompleteDetailActivity.this, DownloadVideoPlayActivity.class);
                        intent.putExtra("cut_video_path", ApiUrls.baseUrl +taskDetail.getTaskPic().get(position).getThumb());
                        intent.putExtra("video", ApiUrls.baseUrl +taskDetail.getTaskPic().get(position).getSrc());
                        SendOrderCompleteDetailActivity.this.startActivity(intent);
                    } else {
                        ArrayList<String> photoUrls = new ArrayList<>();
                        for (MediaEntity mediaEntity : taskDetail.getTaskPic()) {
                            photoUrls.add(ApiUrls.baseUrl+mediaEntity.getSrc());
                        }
                        Intent photoIntent = new Intent(activity, PhotoViewActivity.class);
                        photoIntent.putExtra("image_urls", photoUrls);
                        photoIntent.putExtra("image_index", position);
                        activity.startActivity(photoIntent);
                    }
                }
            });
            //进度表中数据
            planList=taskDetail.getPlan();
            WorkOrderScheduleAdapter scheduleAdapter=new WorkOrderScheduleAdapter(this,planList);
            swlvSchedue.setAdapter(scheduleAdapter);
        }else{
            // On a non-200 status only the server message is shown, and the fields keep their
            // earlier content.
            ToastUtils.show(this,responseEntity.getMsg());
        }
    }

    /**
     * 处理回调的工作人员信息
     * @param data
     */
    private void loadResponsibleDepartments(String data) {
        // 解析管理部门Json数据
        ResponsibleDepartmentParseEntity entity = JsonUtils.fromJson(data, ResponsibleDepartmentParseEntity.class);
        // Here the status is compared as the string "200", unlike the integer checks in the other
        // handlers. A null result shows the retry resource string, and a non-200 result shows the
        // server message.
        if (entity == null || !entity.getStatus().equals("200")) {
            // 失败获取数据，重试
            if (entity == null)
                ToastUtils.show(activity, R.string.failed_to_get_those_responsible_for_data_please_try_again);
            else
                ToastUtils.show(activity, entity.getMsg());
        } else {
            responsibleDepartments = entity.getList();
            resetDepartmentData();
            // The picker opens only if some department with users has been seen, now or in an
            // earlier load.
            if (rightWheelPosition != -1) {
                // 显示滚轮
                showWheelDialog();
            }
        }
    }

    /**
     *负责工作人员的数据处理
     */
    private void filterDepartments(String filter) {
        // 执行过滤操作
        departmentUsers.clear();
        leftItems.clear();
        if (responsibleDepartments != null && !responsibleDepartments.isEmpty()) {
            for (ResponsibleDepartmentEntity department : responsibleDepartments) {
                List<DepartmentListEntity> departmentListEntities = department.getUser();
                if (department.getName().contains(filter)) {
                    // 左边Key
                    leftItems.add(department.getName());
                    departmentIds.put(department.getName(), department.getId());
                    // 左边对应的数据对象
                    if (departmentListEntities == null) {
                        // A null user list becomes an empty list, so departmentUsers never holds
                        // null for a shown department.
                        departmentListEntities = new ArrayList<>();
                    }
                    departmentUsers.put(department.getName(), departmentListEntities);
                } else {
                    // 匹配所有成员
                    List<DepartmentListEntity> casts = new ArrayList<>();
                    if (departmentListEntities != null) {
                        for (DepartmentListEntity departmentListEntity : departmentListEntities) {
                            if (departmentListEntity.getName().contains(filter))
                                casts.add(departmentListEntity);
                        }
                    }
                    // 有对应成员表示成功
                    if (!casts.isEmpty()) {
                        // Key --- Department
                        if (!leftItems.contains(department.getName()))
                            leftItems.add(department.getName());
                        // Key --- DepartmentId
                        if (!departmentIds.containsKey(department.getName()))
                            departmentIds.put(department.getName(), department.getId());
                        // Value --- DepartmentEntity List
                        departmentUsers.put(department.getName(), casts);
                    }
                }
            }
            // 选择某一组成员
            rightStatuses.clear();
            rightItems.clear();
            // Both maps receive the same department names, so a non-empty departmentUsers means
            // leftItems has an index 0. The right wheel shows that first department's users.
            if (departmentUsers.size() > 0 && departmentUsers.containsKey(leftItems.get(0))) {
                for (DepartmentListEntity departmentListEntity : departmentUsers.get(leftItems.get(0))) {
                    rightItems.add(departmentListEntity.getName());
                    rightStatuses.add(departmentListEntity.getArrange_status());
                }
            }
        }

    }

    /**
     * 滚轮的初始化
     */
    private void showWheelDialog() {
        View v;
        // The dialog and both wheels are built once, and later calls only reset the search text
        // and show the existing dialog.
        if (leftWheel == null || rightWheel == null) {
            // 滚轮初始化
            v = LayoutInflater.from(activity).inflate(R.layout.layout_two_wheel, null);
            // 滚轮对话框
            wheelDialog = new Dialog(activity, R.style.myFullDialog);
            wheelDialog.setCanceledOnTouchOutside(true);
            wheelDialog.setContentView(v);
            Window window = wheelDialog.getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            // -1 is MATCH_PARENT, so the dialog spans the screen width; bottom gravity anchors it
            // to the lower edge.
            attrs.width = -1;
            window.setGravity(Gravity.BOTTOM);
            View confirmButton = findView(v, R.id.button_confirm);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            View cancelButton = findView(v, R.id.button_cancel);
            // Cancel taps go to this activity's onClick, which switches on the tapped view's id.
            cancelButton.setOnClickListener(this);// 设置取消按钮监听
            searchEditText = (SearchEditText) findView(v, R.id.et_search);
            searchEditText.setShowDeleteIcon(false);
            // Each edit reaches afterTextChanged, which filters or resets the shared lists and
            // refreshes both wheels.
            searchEditText.addTextChangedListener(this);
            leftWheel = (WheelPicker) findView(v, R.id.wheel_left);
            rightWheel = (WheelPicker) findView(v, R.id.wheel_right);
            // 不允许滚轮循环
            leftWheel.setCyclic(false);
            rightWheel.setCyclic(false);
            // 初始化滚轮
            leftWheel.setData(leftItems);
            // 附加状态
            rightWheel.setArrangeStatus(rightStatuses);
            rightWheel.setData(rightItems);
            // 滚轮数据选择监听
            leftWheel.setOnItemSelectedListener(this);
            rightWheel.setOnItemSelectedListener(this);
        }
        //重置搜索框
        searchEditText.setText("");
        wheelDialog.show();
    }

    /**
     * 选择左边部门
     */
    private void selectLeftItem(int leftPosition, int rightPosition) {
        // leftPosition must be a valid index into leftItems, and rightPosition should be valid in
        // the rebuilt right list. The only caller passes 0 for rightPosition.
        leftWheelPosition = leftPosition;
        rightItems.clear();
        rightStatuses.clear();
        // 获取滚轮右边数据
        if (responsibleDepartments != null && !responsibleDepartments.isEmpty()) {
            // Users are looked up by department name, so the right wheel shows whatever list the
            // last reset or filter stored for that name.
            if (departmentUsers.containsKey(leftItems.get(leftPosition))) {
                for (DepartmentListEntity departmentListEntity : departmentUsers.get(leftItems.get(leftPosition))) {
                    rightItems.add(departmentListEntity.getName());
                    rightStatuses.add(departmentListEntity.getArrange_status());
                }
            }
        }
        // 刷新数据
        rightWheel.setArrangeStatus(rightStatuses);
        rightWheel.setData(rightItems);
        // 设置选择
        rightWheel.setSelectedItemPosition(rightPosition);
        this.rightWheelPosition = rightPosition;
    }

    /**
     * 刷新左/右滚轮
     */
    private void refreshWheels() {
        // 刷新数据
        leftWheel.setData(leftItems);
        if (!leftItems.isEmpty())
            leftWheel.setSelectedItemPosition(0);
        rightWheel.setArrangeStatus(rightStatuses);
        rightWheel.setData(rightItems);
        if (!rightItems.isEmpty()){
            rightWheel.setSelectedItemPosition(0);
        }
    }

    /**
     * 刷新拍照数据和录像的缩略图
     */
    private void refreshPictures() {
        // Redraws the adapter after handlePhotoResult has appended to pictureUrls.
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 广播接收者的回调方法
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast on the action registered in initView closes this screen.
        finish();
    }
}
