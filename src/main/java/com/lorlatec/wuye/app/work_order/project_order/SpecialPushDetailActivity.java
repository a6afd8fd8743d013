/*
 * Shows one special push task in detail and lets the user mark it qualified or send it for
 * rectification. initData reads the task id and flags from the launching Intent and sends the
 * detail request with request code 0. onSuccess routes that response to handleDetailResponse,
 * which stores taskInfo and fills every view through fillTaskDetail. The qualified button asks for
 * confirmation and then posts with request code 5, and a 200 reply refreshes the lists and closes
 * the screen. The rectify button opens NeedAbarbeitungActivity for result 88. Both button actions
 * do nothing until taskInfo has been loaded.
 */
package com.lorlatec.wuye.app.work_order.project_order;

import app.viewadapter.MediaAdapter;
import com.lorlatec.wuye.adapter.PublishPicAdapter;

import app.adapter.ScheduleAdapter;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import dialog.AlertDialogBuilder;

import api.ApiUrls;

import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.multipurpose.DownloadVideoPlayActivity;
import com.lorlatec.wuye.app.my_tasks.PhotoViewActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.app.work_order.entity.WorkOrderDetailEntity;
import com.lorlatec.wuye.app.work_order.entity.WorkOrderTaskInfoEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.ScrollViewWithListView;
import com.lorlatec.wuye.widget.base.ItemAddressPhotoView;
import com.lorlatec.wuye.widget.base.ItemAllTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 特殊任务下推详情
 */
public class SpecialPushDetailActivity extends BaseActivity implements RequestCallback {
    /**
     * Set to this in initView, and used as the Context for the detail request, toasts and the
     * photo viewer intent, so it is null until initView has run.
     */
    private Activity activity;
    /**
     * Null until a detail response with status 200 reaches fillTaskDetail. onClick checks it so
     * that neither button acts before the data is in.
     */
    private WorkOrderTaskInfoEntity taskInfo;// 任务信息
    @Bind(R.id.ipa_address_photo)
    ItemAddressPhotoView iapAddressPhoto;
    @Bind(R.id.iTextView_sender)
    ItemAllTextView iTextViewSender;
    @Bind(R.id.iTextView_send_time)
    ItemAllTextView iTextViewSendTime;
    @Bind(R.id.iTextView_task_type)
    ItemAllTextView iTextViewTaskType;
    @Bind(R.id.iTextView_question_classify)
    ItemAllTextView iTextViewQuestionClassify;
    @Bind(R.id.iTextView_belong_to_area)
    ItemAllTextView iTextViewBelongToArea;
    @Bind(R.id.iTextView_requite_uploading)
    ItemAllTextView iTextView_requite_uploading;
    @Bind(R.id.iTextView_owner_name)
    ItemAllTextView iTextViewOwnerName;
    @Bind(R.id.iTextView_owner_phone)
    ItemAllTextView iTextViewOwnerPhone;
    @Bind(R.id.iTextView_subscribe_time)
    ItemAllTextView iTextViewSubscribeTime;
    @Bind(R.id.swlv_schedue)
    ScrollViewWithListView swlvSchedue;
    @Bind(R.id.btn_save)
    Button btnQualified;// 合格
    @Bind(R.id.btn_commit)
    Button btnNeedAbarbeitung;// 需整改
    @Bind(R.id.btn_save_commit)
    Button btnSaveCommit;// 申请无效
    @Bind(R.id.itv_appointment_time)
    ItemAllTextView itvAppointmentTime;// 完成时间
    @Bind(R.id.itv_complain_people)
    ItemAllTextView itvComplainPeople;// 被投诉人
    @Bind(R.id.itv_duty_person)
    ItemAllTextView itvDutyPerson;// 责任人
    @Bind(R.id.itv_assist_people)
    ItemAllTextView itvAssistPeople;// 协助人
    private String userId;// 用户id
    private String taskId;// 任务编号
    private PublishPicAdapter listAdapter;
    /**
     * Read from the "is_return_visit" extra with a default of false. refreshAndFinish sends its
     * refresh broadcasts only when it is true.
     */
    private boolean isReturnVisit = false;
    private ArrayList<String> itemList = new ArrayList<>();
    private Map<String, String> extraParams = new HashMap<>();
    private boolean isPastDue;// 是否为已过期
    private MediaAdapter pictureAdapter;

    /**
     * 填充数据显示
     *
     * @param taskDetail
     */
    private void fillTaskDetail(WorkOrderDetailEntity taskDetail) {
        // A null taskDetail or taskInfo throws here, or on the first getter call.
        // handleDetailResponse catches that and only prints it, so the screen stays unfilled.
        taskInfo = taskDetail.getTaskinfo();

        // 填充投诉人相关显示
        if (!StringUtils.isEmpty(taskInfo.getBy_the_complainant())) {// 被投诉人
            // The complained-about person row is made visible only when a name is present.
            // Otherwise it keeps whatever visibility the layout gives it.
            itvComplainPeople.setVisibility(View.VISIBLE);
            itvComplainPeople.setContent(taskInfo.getBy_the_complainant());
        }

        iapAddressPhoto.setTextViewTitle(taskInfo.getDes());// 描述
        // Plot, building and house are joined with no separator, and string concatenation prints a
        // null part as "null".
        iapAddressPhoto.setTextViewAddress(taskInfo.getPlot() + taskInfo.getBuild() + taskInfo.getHouse());// 小区楼栋

        // 添加图片
        pictureAdapter = new MediaAdapter(this, taskInfo.getAssign_file_type(), taskInfo.getAssign_pic());
        iapAddressPhoto.setPictureAdapter(pictureAdapter);
        iapAddressPhoto.setPictureOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the same getAssign_pic() list that MediaAdapter
                // shows, so the two must hold the same items in the same order.
                if ("2".equals(taskInfo.getAssign_file_type())) {

                    Intent intent = new Intent(SpecialPushDetailActivity.this, DownloadVideoPlayActivity.class);
                    // Both the thumb path and the src path are relative, and each is prefixed with
                    // ApiUrls.baseUrl to make a full URL.
                    intent.putExtra("cut_video_path", ApiUrls.baseUrl + taskInfo.getAssign_pic().get(position).getThumb());
                    intent.putExtra("video", ApiUrls.baseUrl + taskInfo.getAssign_pic().get(position).getSrc());
                    startActivity(intent);

                } else {
                    // The src URL of every item is collected, not just the tapped one, so the
                    // photo viewer can page through all of them starting at image_index.
                    ArrayList<String> imageUrls = new ArrayList<>();
                    for (MediaEntity media : taskInfo.getAssign_pic()) {
                        imageUrls.add(ApiUrls.baseUrl + media.getSrc());
                    }
                    Intent intent = new Intent(activity, PhotoViewActivity.class);
                    intent.putExtra("image_urls", imageUrls);
                    intent.putExtra("image_index", position);
                    activity.startActivity(intent);
                }
            }
        });

        iTextViewSender.setContent(taskInfo.getOrisender_name());// 发起人
        iTextViewSendTime.setContent(taskInfo.getStarttime());// 发起时间
        iTextViewTaskType.setContent(taskInfo.getTask_from());// 任务类型
        iTextViewQuestionClassify.setContent(taskInfo.getCategory());// 问题分类
        iTextViewBelongToArea.setContent(taskInfo.getRange_type());// 所属系统与范围

        // 要求上传
        int is_require_upload = -1;
        // Switching on a String throws NullPointerException when getIs_require_upload() is null.
        // That exception escapes to handleDetailResponse, and every field after this one stays
        // unfilled.
        switch (taskInfo.getIs_require_upload()) {
            case "1":
                is_require_upload = 0;
                break;
            case "2":
                is_require_upload = 1;
                break;
            case "3":
                is_require_upload = 2;
                break;
            default:
                is_require_upload = -1;
                break;
        }
        // The server code is first mapped to an index and then to a label. For example "2" becomes
        // 1 and shows "视频", while any value outside "1" to "3" becomes -1 and shows an empty
        // string.
        switch (is_require_upload) {
            case 0:
                iTextView_requite_uploading.setContent("图片");
                break;
            case 1:
                iTextView_requite_uploading.setContent("视频");
                break;
            case 2:
                iTextView_requite_uploading.setContent("不要求");
                break;
            default:
                iTextView_requite_uploading.setContent("");
                break;
        }
        // An empty or missing handle time shows "无" instead of a blank row, and the assist-people
        // row below follows the same rule.
        if (!StringUtils.isEmpty(taskInfo.getHandle_time())) {// 完成时间
            itvAppointmentTime.setContent(taskInfo.getHandle_time());
        } else {
            itvAppointmentTime.setContent("无");
        }
        itvDutyPerson.setContent(taskInfo.getReceiver_name());// 责任人

        // 填充协助人
        if (!StringUtils.isEmpty(taskInfo.getHreceiver())) {
            itvAssistPeople.setContent(taskInfo.getHreceiver());
        } else {
            itvAssistPeople.setContent("无");
        }

        // 展示任务进度
        swlvSchedue.setAdapter(new ScheduleAdapter(activity, taskDetail.getTaskRecordList()));

        iTextViewOwnerName.setContent(taskInfo.getAuthor_name());// 业主姓名
        iTextViewOwnerPhone.setContent(taskInfo.getAuthor_phone());// 业主电话
        iTextViewSubscribeTime.setContent(taskInfo.getEndtime());// 完成时间
        // The "申请无效" button is hidden once details are shown, and it has no click handling in the
        // binding.
        btnSaveCommit.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(ApiRequest api, String result) {

    }

    @Override
    public void onSuccess(ApiRequest api, String result) {
        // getStatusCode() returns the request code passed to sendRequest, not the HTTP status: 0
        // is the detail call from initData and 5 is the qualified submit. Any other code is
        // ignored, and onFailure does nothing either.
        switch (api.getStatusCode()) {
            case 0:// 获取任务详情接口
                try {
                    handleDetailResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:// 处理任务结果
                try {
                    handleSubmitResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 处理接口回调的结果：获取任务信息抽出
     *
     * @param result
     * @throws Exception
     */
    private void handleDetailResponse(String result) throws Exception {
        // A TypeToken is used so the generic data type survives parsing and getData() returns a
        // WorkOrderDetailEntity. A null parse result shows the data_abnormal toast.
        InfoResponseEntityBase<WorkOrderDetailEntity> resEntity = (InfoResponseEntityBase<WorkOrderDetailEntity>) JsonUtils.fromJson(result, new TypeToken<InfoResponseEntityBase<WorkOrderDetailEntity>>() {
        }.getType());
        if (resEntity == null) {
            ToastUtils.show(activity, R.string.data_abnormal);
        } else {
            WorkOrderDetailEntity taskDetail = resEntity.getData();
            // Only status 200 fills the screen. 401 and every other status just show the server's
            // message, so the views stay empty.
            switch (resEntity.getStatus()) {
                case 200://  成功
                    try {
                        fillTaskDetail(taskDetail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 401://  登陆认证超时
                    ToastUtils.show(activity, resEntity.getMsg());
                    break;
                default:
                    ToastUtils.show(activity, resEntity.getMsg());
                    break;
            }
        }
    }

    /**
     * 封装接口请求参数
     *
     * @return
     */
    private RequestParams buildRequestParams() {
        // The factory supplies the base parameters, and this method adds userid and taskid, which
        // are both read in initData.
        RequestParams params = RequestParamsFactory.create(this);
        params.put("userid", userId);
        params.put("taskid", taskId);
        return params;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Missing extras give a null taskId and false for both flags. The request still goes out
        // with a null taskid.
        taskId = intent.getStringExtra("taskid");
        isReturnVisit = intent.getBooleanExtra("is_return_visit", false);
        isPastDue = intent.getBooleanExtra("is_pustdue", false);
        // userInfo comes from BaseActivity, and its id is sent as a string.
        userId = String.valueOf(userInfo.getUserId());

        // Request code 0 marks this as the detail call in onSuccess.
        sendRequest(activity, ApiUrls.SPECIAL_PUSH_DETAIL_URL, true, false, 0, buildRequestParams(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_push_detail;
    }

    @Override
    public void initView() {
        this.activity = this;
        setTitleText(getString(R.string.task_detail));// 设置标题
        initTitleBar();// 显示返回键
        btnQualified.setText(R.string.qualified);
        btnNeedAbarbeitung.setText(R.string.need_change);
        btnSaveCommit.setText("申请无效");
        listAdapter = new PublishPicAdapter(this, itemList, false);
    }

    /**
     * 处理接口回调的结果：提交合格结果
     *
     * @param result
     */
    private void handleSubmitResponse(String result) {
        // The server's message is shown even after a 200, and refreshAndFinish runs first and
        // calls finish before the toast appears.
        InfoResponseEntity resEntity = JsonUtils.fromJson(result, InfoResponseEntity.class);
        if (resEntity == null) {
            ToastUtils.show(this, "数据异常");
        } else {
            if (resEntity.getStatus() == 200) {
                refreshAndFinish();
            }
            ToastUtils.show(this, resEntity.getMsg());
        }
    }

    /**
     * 执行刷新操作并且关闭页面
     *
     */
    private void refreshAndFinish() {
        // 判断是否是已回访的订单
        if (isReturnVisit) {
            // The lists behind these two broadcast actions are refreshed only for return-visit
            // orders. For other orders the screen just closes.
            sendBroadcast(new Intent("com.sort.refresh"));
            sendBroadcast(new Intent("com.sort.past.due.refresh"));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 88 has to match both as the request code and as the result code, so the screen closes
        // only when NeedAbarbeitungActivity returns 88. Any other result leaves it open.
        if (requestCode == 88 && resultCode == 88) {
            this.finish();
        }
    }

    /**
     * Only btn_commit and btn_save are handled here. The binder wires these same two ids and
     * ignores btn_save_commit.
     */
    @OnClick({R.id.btn_commit, R.id.btn_save})
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_commit:// 需要整改
                intent.setClass(this, NeedAbarbeitungActivity.class);
                // The intent is already built, but nothing is started while the detail is still
                // missing.
                if (taskInfo == null) {
                    break;
                }
                intent.putExtra("receiverid", taskInfo.getReceiverid());
                intent.putExtra("taskid", taskId);
                intent.putExtra("deal_num",taskInfo.getDeal_num());
                // The receiver id, task id and deal_num taken from the loaded detail go to the
                // rectify screen.
                startActivityForResult(intent, 88);
                break;
            case R.id.btn_save:// 合格
                AlertDialogBuilder.getInstance().show(activity, "提示", "确定是否合格", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The code treats which == 2 as the 确定 choice. Any other value, such as
                        // 取消, closes the dialog without sending anything.
                        switch (which) {
                            case 2:// 确定
                                if (taskInfo == null) {
                                    break;
                                }
                                RequestParams params = RequestParamsFactory.create(activity);
                                params.put("userid", String.valueOf(userId));
                                params.put("taskid", taskId);
                                params.put("deal_num", taskInfo.getDeal_num());
                                params.put("receiverid", taskInfo.getReceiverid());
                                params.put("receiver_name", taskInfo.getReceiver_name());
                                // Request code 5 routes the reply through onSuccess to
                                // handleSubmitResponse.
                                sendRequest(activity, ApiUrls.SPECIAL_PUSH_QUALIFIED_URL, true, false, 5, params, SpecialPushDetailActivity.this);
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Bind fields and the two click listeners are set only by this call, so they are null
        // before it.
        ButterKnife.bind(this);
    }
}
