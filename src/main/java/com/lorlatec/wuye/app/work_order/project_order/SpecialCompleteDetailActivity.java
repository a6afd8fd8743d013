/*
 * Shows the read-only detail of a completed special-handling work order and lets the user open a
 * void-request screen for it. initData reads the task id from the intent and sends a detail
 * request. onSuccess passes the reply text to parseDetail, which decodes the JSON envelope and, on
 * status 200, calls bindDetail to fill the bound views and the handling-record list. The void
 * button container is hidden at start and shown only when the task's is_prev_complain is "1".
 * Clicking the button starts ApplyForDisableActivity with request code 88, and a returned result
 * code of 88 reloads the detail.
 */
package com.lorlatec.wuye.app.work_order.project_order;

import app.viewadapter.MediaAdapter;
import com.lorlatec.wuye.adapter.PublishPicAdapter;

import app.adapter.ScheduleAdapter;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import api.ApiUrls;

import com.google.gson.reflect.TypeToken;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.multipurpose.DownloadVideoPlayActivity;
import com.lorlatec.wuye.app.my_tasks.PhotoViewActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.ApplyForDisableActivity;
import com.lorlatec.wuye.app.work_order.entity.WorkOrderDetailEntity;
import com.lorlatec.wuye.app.work_order.entity.WorkOrderTaskInfoEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.ScrollViewWithListView;
import com.lorlatec.wuye.widget.base.ItemAddressPhotoView;
import com.lorlatec.wuye.widget.base.ItemAllTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专项处理 工单 完结
 */
public class SpecialCompleteDetailActivity extends BaseActivity implements RequestCallback {

    @Bind(R.id.ipa_address_photo)
    ItemAddressPhotoView iapAddressPhoto;//任务描述、地点、附件展示组合控件
    @Bind(R.id.iTextView_sender)
    ItemAllTextView iTextViewSender;//呼叫人
    @Bind(R.id.iTextView_send_time)
    ItemAllTextView iTextViewSendTime;//呼叫时间
    @Bind(R.id.iTextView_task_type)
    ItemAllTextView iTextViewTaskType;//所属任务来源
    @Bind(R.id.iTextView_question_classify)
    ItemAllTextView iTextViewQuestionClassify;//所属工单类型
    @Bind(R.id.iTextView_belong_to_area)
    ItemAllTextView iTextViewBelongToArea;//所属区域
    @Bind(R.id.iTextView_requite_uploading)
    ItemAllTextView iTextView_requite_uploading;//要求上传类型
    @Bind(R.id.iTextView_owner_name)
    ItemAllTextView iTextViewOwnerName;//业主名字
    @Bind(R.id.iTextView_owner_phone)
    ItemAllTextView iTextViewOwnerPhone;//业主电话
    @Bind(R.id.iTextView_subscribe_time)
    ItemAllTextView iTextViewSubscribeTime;//预约时间
    @Bind(R.id.itv_complain_people)
    ItemAllTextView itvComplainPeople;//投诉人
    @Bind(R.id.swlv_schedue)
    ScrollViewWithListView swlvSchedue;//处理记录展示
    @Bind(R.id.itv_appointment_time)
    ItemAllTextView itvAppointmentTime;//预计上门时间
    @Bind(R.id.itv_duty_person)
    ItemAllTextView itvDutyPerson;//责任人
    @Bind(R.id.itv_assist_people)
    ItemAllTextView itvAssistPeople;//协助人
    @Bind(R.id.btn_save_commit)
    Button btnConfirm;//申请作废
    @Bind(R.id.rl_btn)
    LinearLayout rlBtn;//申请作废按钮容器
    /**
     * Set by bindDetail and read by onClick and the attachment click listener. A detail must have
     * been bound before either of them runs, or the getter calls meet a null field.
     */
    private WorkOrderTaskInfoEntity taskInfo;
    private ArrayList<String> imageUrls;
    private PublishPicAdapter photoAdapter;
    /**
     * Assigned this in initView. Used by the toasts, the photo viewer launch and the schedule
     * adapter, so it must be set before any reply is handled.
     */
    private Activity activity;
    private String taskId;
    private boolean isLoaded = false;
    /**
     * Copied from the loaded task in bindDetail and only forwarded as the "finishtime" extra when
     * the void screen opens.
     */
    private String finishTime;
    private String userId;
    private Map<String, String> extraParams = new HashMap<>();
    private int orderType;
    private MediaAdapter pictureAdapter;//附件图片适配器

    public SpecialCompleteDetailActivity() {
        imageUrls = new ArrayList<>();
    }

    /**
     * 给界面赋值
     *
     * @param dataBase 后台返回的实体类
     */
    private void bindDetail(WorkOrderDetailEntity dataBase) {
        // Replaced on every load, so a reload after a void request makes onClick use the fresh
        // task.
        taskInfo = dataBase.getTaskinfo();

        //投诉人
        if (!StringUtils.isEmpty(taskInfo.getBy_the_complainant())) {
            // The complainant row is only ever made visible here. An empty value leaves the row as
            // the layout, or an earlier load, left it.
            itvComplainPeople.setVisibility(View.VISIBLE);
            itvComplainPeople.setContent(taskInfo.getBy_the_complainant());
        }

        //完结时间
        finishTime = taskInfo.getFinishtime();

        iapAddressPhoto.setTextViewTitle(taskInfo.getDes());
        // Plot, building and house are joined with no separator. Because Java string concatenation
        // is used, a null part appears as the text "null".
        iapAddressPhoto.setTextViewAddress(taskInfo.getPlot() + taskInfo.getBuild() + taskInfo.getHouse());
        pictureAdapter = new MediaAdapter(this,
                taskInfo.getAssign_file_type(), taskInfo.getAssign_pic());
        iapAddressPhoto.setPictureAdapter(pictureAdapter);
        iapAddressPhoto.setPictureOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // File type "2" takes the video branch. Any other value, including null, opens the
                // photo viewer, since "2".equals never throws.
                if ("2".equals(taskInfo.getAssign_file_type())) {
                    /**
                     * 播放视频
                     */
                    Intent intent = new Intent(SpecialCompleteDetailActivity.this,
                            DownloadVideoPlayActivity.class);

                    // Thumbnail and source paths are relative and get ApiUrls.baseUrl in front.
                    // For example, a src of "/up/a.mp4" becomes baseUrl + "/up/a.mp4".
                    intent.putExtra("cut_video_path", ApiUrls.baseUrl + taskInfo.getAssign_pic().get(position).getThumb());
                    intent.putExtra("video", ApiUrls.baseUrl + taskInfo.getAssign_pic().get(position).getSrc());
                    startActivity(intent);
                } else {
                    //查看照片
                    List<MediaEntity> taskImgList = taskInfo.getAssign_pic();
                    // Builds full URLs for every attachment, not just the tapped one, so the
                    // viewer can page through all of them, starting at image_index = position.
                    ArrayList<String> strings = new ArrayList<String>();
                    for (MediaEntity entity : taskImgList) {
                        strings.add(ApiUrls.baseUrl + entity.getSrc());
                    }

                    Intent intent = new Intent(activity, PhotoViewActivity.class);
                    intent.putExtra("image_urls", strings);
                    intent.putExtra("image_index", position);
                    activity.startActivity(intent);
                }
            }
        });

        //呼叫人
        iTextViewSender.setContent(taskInfo.getOrisender_name());
        //呼叫时间
        iTextViewSendTime.setContent(taskInfo.getStarttime());
        //所属任务来源
        iTextViewTaskType.setContent(taskInfo.getTask_from());
        //所属工单类型
        iTextViewQuestionClassify.setContent(taskInfo.getCategory());
        //所属区域
        iTextViewBelongToArea.setContent(taskInfo.getRange_type());
        //上传类型
        switch (taskInfo.getIs_require_upload()) {
            case "1":
                iTextView_requite_uploading.setContent("图片");
                break;
            case "2":
                iTextView_requite_uploading.setContent("视频");
                break;
            case "3":
                iTextView_requite_uploading.setContent("不要求");
                break;
            // Any code other than "1", "2" or "3" clears the label. A null code never reaches this
            // switch, because switching on a null String throws NullPointerException.
            // parseDetail's catch prints that exception, and the rows after this point stay
            // unfilled.
            default:
                iTextView_requite_uploading.setContent("");
                break;
        }


        //业主姓名
        iTextViewOwnerName.setContent(taskInfo.getAuthor_name());
        //业主电话
        iTextViewOwnerPhone.setContent(taskInfo.getAuthor_phone());
        //预约时间
        iTextViewSubscribeTime.setContent(taskInfo.getEndtime());
        //预计上门时间
        if (!StringUtils.isEmpty(taskInfo.getHandle_time())) {
            itvAppointmentTime.setContent(taskInfo.getHandle_time());
        } else {
            // When StringUtils.isEmpty reports no handling time, the placeholder "无" is shown
            // instead of a blank row. The assist-person row below follows the same rule.
            itvAppointmentTime.setContent("无");
        }
        //责任人/接收人
        itvDutyPerson.setContent(taskInfo.getReceiver_name());
        //协助人
        if (!StringUtils.isEmpty(taskInfo.getHreceiver())) {
            itvAssistPeople.setContent(taskInfo.getHreceiver());
        } else {
            itvAssistPeople.setContent("无");
        }
        // A new adapter is built on each load, so a reload replaces the record list rather than
        // appending to it.
        ScheduleAdapter scheduleAdapter = new ScheduleAdapter(activity, dataBase.getTaskRecordList());
        swlvSchedue.setAdapter(scheduleAdapter);

        //申请作废：仅当 is_prev_complain 为 "1" 时显示
        if (StringUtils.isEmpty(taskInfo.getIs_prev_complain()) ||
                !"1".equals(taskInfo.getIs_prev_complain())) {
            // Any value other than exactly "1" hides the container: for example, "0", an empty
            // value or "2".
            rlBtn.setVisibility(View.GONE);
        } else {
            // Both the container and the button are made visible, because initData hid the
            // container and the button's own visibility may come from the layout.
            rlBtn.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查看任务详情返回结果
     *
     * @param responseString 后台返回信息
     */
    private void parseDetail(String responseString) {
        // The anonymous TypeToken subclass keeps the full generic type, so the data field decodes
        // as WorkOrderDetailEntity and not as a plain map.
        final TypeToken<InfoResponseEntityBase<WorkOrderDetailEntity>> type =
                new TypeToken<InfoResponseEntityBase<WorkOrderDetailEntity>>() {
                };
        final InfoResponseEntityBase<WorkOrderDetailEntity> response = JsonUtils.fromJson(responseString, type.getType());
        // The data is taken before the status is checked, but only the 200 branch uses it.
        final WorkOrderDetailEntity data = response.getData();
        switch (response.getStatus()) {
            // Status 401 and every other status except 200 show the server's msg. Only 200 binds
            // the views.
            case 401:
                ToastUtils.show(activity, response.getMsg());
                break;
            case 200:
                try {
                    bindDetail(data);
                } catch (Exception e) {
                    // An exception while binding is printed and dropped. Views filled before the
                    // failure keep their new values.
                    e.printStackTrace();
                }
                break;
            default:
                ToastUtils.show(activity, response.getMsg());
                break;
        }
    }

    /**
     * 拼接上传服务器参数
     *
     * @return 拼接的参数
     */
    private RequestParams buildRequestParams() {
        // Both the first load and the reload after a void request use these same parameters: the
        // factory's base set plus userid and taskid.
        RequestParams params = RequestParamsFactory.create(this);
        params.put("userid", userId);
        params.put("taskid", taskId);
        return params;
    }

    @Override
    public void onFailure(ApiRequest apiRequest, String response) {
        // Only a toast is shown. The views keep whatever the last successful load put in them.
        ToastUtils.show(activity, R.string.data_request_fail);
    }

    @Override
    public void initData() {
        taskId = getIntent().getStringExtra("taskid");
        // userInfo is inherited from BaseActivity. String.valueOf turns its id into the text form
        // sent as "userid".
        userId = String.valueOf(userInfo.getUserId());
        // The container stays hidden until bindDetail decides. Both detail requests pass 0 in the
        // argument position where onSuccess expects status code 0.
        rlBtn.setVisibility(View.GONE);
        /**
         * 请求 查看任务详情
         */
        sendRequest(activity, ApiUrls.TASK_DETAIL, true, false, 0, buildRequestParams(), this);
    }


    @Override
    public void onSuccess(ApiRequest request, String response) {
        // Only status code 0 is parsed. Case 0 has no break, but it runs into default, which only
        // breaks.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    // A parse failure is printed and dropped, so a malformed reply leaves the
                    // screen as it was.
                    parseDetail(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_complete_detail;
    }

    @Override
    public void initView() {
        // Must come before initData's request, because the reply handlers and the schedule adapter
        // read this field.
        activity = this;
        setTitleText(getString(R.string.task_detail));
        initTitleBar();
        orderType = getIntent().getIntExtra("is_order_type", 0);

        // The shared commit button is relabelled here as the void-request button.
        btnConfirm.setText(R.string.apply_for_disable);

        photoAdapter = new PublishPicAdapter(this, imageUrls, false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 88 is the request code that onClick uses. Only a child result of 88 triggers a
            // reload; any other result leaves the screen unchanged. This request passes false in
            // the third argument, where initData passes true.
            case 88:
                switch (resultCode) {
                    case 88:
                        sendRequest(this, ApiUrls.TASK_DETAIL, false, false, 0, buildRequestParams(), this);
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }

    /**
     * 按钮绑定
     *
     * @param v 当前按钮
     */
    @Override
    @OnClick({R.id.btn_save_commit})
    public void onClick(View v) {
        // Reads taskInfo and finishTime, so it relies on a detail already bound. The button is
        // only shown once bindDetail has run.
        final Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_save_commit:
                intent.setClass(this, ApplyForDisableActivity.class);
                // The void screen receives the deal number, receiver id, task id and finish time.
                // Its result comes back through onActivityResult under request code 88.
                intent.putExtra("deal_num", taskInfo.getDeal_num());
                intent.putExtra("receiverid", taskInfo.getReceiverid());
                intent.putExtra("taskid", taskId);
                intent.putExtra("finishtime", finishTime);
                startActivityForResult(intent, 88);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate. Until this call, every @Bind field is null.
        ButterKnife.bind(this);
    }
}
