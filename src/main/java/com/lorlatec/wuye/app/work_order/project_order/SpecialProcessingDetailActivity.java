/*
 * Shows the details of one task and routes the server's replies. initData reads taskid and
 * is_return_visit from the launching intent, builds params with the user id and task id, and sends
 * the detail request with code 0, using this activity as the callback. onSuccess routes on the
 * request's status code: 0 goes to handleDetailResponse, which fills the views through showDetail
 * when the payload status is 200, and 5 goes to handleSubmitResult. On status 200,
 * handleSubmitResult finishes the activity and also broadcasts refresh intents for a return visit.
 * initView must run before initData, because it sets the activity field that initData passes to
 * sendRequest.
 */
package com.lorlatec.wuye.app.work_order.project_order;

import app.viewadapter.MediaAdapter;

import com.lorlatec.wuye.adapter.PublishPicAdapter;

import app.adapter.ScheduleAdapter;

import network.RequestCallback;

import network.ApiRequest;

import network.RequestParams;

import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;
import util.JsonUtils;

import api.ApiUrls;


import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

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
 * 专项处理任务详情页
 */
public class SpecialProcessingDetailActivity extends BaseActivity implements RequestCallback {

    /**
     * Set from the intent in initData; read only in finishWithRefresh to decide whether to
     * broadcast.
     */
    private boolean isReturnVisit = false;

    /**
     * Set to this in initView; the photo click handler, the schedule adapter and the toasts in
     * handleDetailResponse rely on it being set first.
     */
    private Activity activity;
    private PublishPicAdapter listAdapter;
    private ArrayList<String> pictureUrls = new ArrayList<>();
    private Map<String, String> requestParams = new HashMap<>();

    /**
     * These bound fields stay package-private because the generated ViewBinder in this package
     * assigns them directly.
     */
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


    @Bind(R.id.itv_complain_people)
    ItemAllTextView itvComplainPeople;
    @Bind(R.id.swlv_schedue)
    ScrollViewWithListView swlvSchedue;

    @Bind(R.id.itv_appointment_time)
    ItemAllTextView itvAppointmentTime;
    @Bind(R.id.itv_duty_person)
    ItemAllTextView itvDutyPerson;
    @Bind(R.id.itv_assist_people)
    ItemAllTextView itvAssistPeople;

    /**
     * Both are filled in initData before buildRequestParams reads them; userId is the string form
     * of userInfo's id.
     */
    private String taskId;
    private String userId;
    /**
     * Kept as a field so the click listener below reads the current task when a click happens.
     */
    private WorkOrderTaskInfoEntity taskInfo;
    private MediaAdapter pictureAdapter;

    /**
     * Assumes entity and its task info are non-null; an exception here is caught and printed by
     * handleDetailResponse, leaving any later views unfilled.
     */
    private void showDetail(WorkOrderDetailEntity entity) {
        taskInfo = entity.getTaskinfo();

        // 有被投诉人时显示
        if (!StringUtils.isEmpty(taskInfo.getBy_the_complainant())) {
            // Only ever made visible, never hidden, so when there is no complainant the layout's
            // own visibility applies.
            itvComplainPeople.setVisibility(View.VISIBLE);
            itvComplainPeople.setContent(taskInfo.getBy_the_complainant());
        }
        // 标题和地址
        iapAddressPhoto.setTextViewTitle(taskInfo.getDes());
        // Plot, building and house are joined with no separator.
        iapAddressPhoto.setTextViewAddress(taskInfo.getPlot() + taskInfo.getBuild() + taskInfo.getHouse());
        // The adapter and the click handler both use getAssign_pic(), so a click position indexes
        // the same list the adapter shows.
        pictureAdapter = new MediaAdapter(this, taskInfo.getAssign_file_type(), taskInfo.getAssign_pic());
        iapAddressPhoto.setPictureAdapter(pictureAdapter);
        // 图片和视频点击事件
        iapAddressPhoto.setPictureOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // File type "2" means video: the thumbnail and source paths are prefixed with
                // ApiUrls.baseUrl. Any other type is treated as images.
                if ("2".equals(taskInfo.getAssign_file_type())) {
                    Intent intent = new Intent(SpecialProcessingDetailActivity.this, DownloadVideoPlayActivity.class);
                    intent.putExtra("cut_video_path", ApiUrls.baseUrl + taskInfo.getAssign_pic().get(position).getThumb());
                    intent.putExtra("video", ApiUrls.baseUrl + taskInfo.getAssign_pic().get(position).getSrc());
                    startActivity(intent);
                } else {
                    // Every image URL is passed so the viewer can page through them all, opening
                    // at the clicked position (for example the 3rd picture gives image_index 2).
                    ArrayList<String> photoUrls = new ArrayList<>();
                    for (MediaEntity mediaEntity : taskInfo.getAssign_pic()) {
                        photoUrls.add(ApiUrls.baseUrl + mediaEntity.getSrc());
                    }
                    Intent intent = new Intent(activity, PhotoViewActivity.class);
                    intent.putExtra("image_urls", photoUrls);
                    intent.putExtra("image_index", position);
                    activity.startActivity(intent);
                }
            }
        });
        iTextViewSender.setContent(taskInfo.getOrisender_name());
        iTextViewSendTime.setContent(taskInfo.getStarttime());
        iTextViewTaskType.setContent(taskInfo.getTask_from());
        iTextViewQuestionClassify.setContent(taskInfo.getCategory());
        iTextViewBelongToArea.setContent(taskInfo.getRange_type());
        // A switch on a null String throws NullPointerException, which the caller catches; the
        // views after this point then stay unfilled.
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
            default:
                iTextView_requite_uploading.setContent("");
                break;
        }
        iTextViewOwnerName.setContent(taskInfo.getAuthor_name());
        iTextViewOwnerPhone.setContent(taskInfo.getAuthor_phone());
        iTextViewSubscribeTime.setContent(taskInfo.getEndtime());
        // An empty or missing handle time shows "无" instead of a blank; the assist-person field
        // below does the same.
        if (!StringUtils.isEmpty(taskInfo.getHandle_time())) {
            itvAppointmentTime.setContent(taskInfo.getHandle_time());
        } else {
            itvAppointmentTime.setContent("无");
        }
        itvDutyPerson.setContent(taskInfo.getReceiver_name());
        if (!StringUtils.isEmpty(taskInfo.getHreceiver())) {
            itvAssistPeople.setContent(taskInfo.getHreceiver());
        } else {
            itvAssistPeople.setContent("无");
        }
        // 跟进记录
        swlvSchedue.setAdapter(new ScheduleAdapter(activity, entity.getTaskRecordList()));
    }

    private void handleSubmitResult(final String content) {
        // A null parse result shows 数据异常. Otherwise, status 200 finishes the activity, and the
        // server message is toasted in every case.
        InfoResponseEntity e = JsonUtils.fromJson(content, InfoResponseEntity.class);
        if(null == e){
            ToastUtils.show(this, "数据异常");
        } else {
            if(e.getStatus() == 200) {
                finishWithRefresh();
            }
            ToastUtils.show(this, e.getMsg());
        }
    }

    private void handleDetailResponse(final String content) throws Exception {
        // A null parse result makes base.getStatus() throw; onSuccess catches and logs it.
        InfoResponseEntityBase<WorkOrderDetailEntity> base = JsonUtils.fromJson(
                content, new TypeToken<InfoResponseEntityBase<WorkOrderDetailEntity>>(){}.getType()
        );
        // The data is read before the status is checked; it may be null on non-200 replies, but it
        // is used only in the 200 branch.
        WorkOrderDetailEntity workOrderDetail = base.getData();
        switch (base.getStatus()) {
            case 200:
                try{
                    showDetail(workOrderDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 401 gets the same toast as every other non-200 status.
            case 401:
                ToastUtils.show(activity, base.getMsg());
                break;
            default:
                ToastUtils.show(activity, base.getMsg());
                break;
        }
    }

    /**
     * 创建请求参数
     *
     * @return RequestParams
     */
    private RequestParams buildRequestParams() {
        // Starts from the factory's base params for this context, then adds the user and task ids.
        RequestParams params = RequestParamsFactory.create(this);
        params.put("userid", userId);
        params.put("taskid", taskId);
        return params;
    }

    private void finishWithRefresh() {
        // Two refresh broadcasts go out only when the page was opened as a return visit; finish
        // happens either way.
        if (isReturnVisit) {
            sendBroadcast(new Intent("com.sort.refresh"));
            sendBroadcast(new Intent("com.sort.past.due.refresh"));
        }
        finish();
    }

    @Override
    public void onFailure(ApiRequest request, String content) {

    }

    @Override
    public void onSuccess(ApiRequest request, String content) {
        // Code 0 matches the one initData passes to sendRequest for the detail call; other codes
        // besides 5 are ignored. Each handler's exceptions are printed and swallowed.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    handleDetailResponse(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    handleSubmitResult(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void initData() {
        Intent intent = this.getIntent();
        taskId = intent.getStringExtra("taskid");
        isReturnVisit = intent.getBooleanExtra("is_return_visit", false);
        // userInfo comes from BaseActivity.
        userId = String.valueOf(userInfo.getUserId());
        this.sendRequest(activity, ApiUrls.TASK_DETAIL_URL, true, false,
                0, buildRequestParams(), this
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_processing_detail;
    }

    @Override
    public void initView() {
        activity = this;
        this.setTitleText(getString(R.string.task_detail));
        this.initTitleBar();
        listAdapter = new PublishPicAdapter(this, pictureUrls, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must be 88; the page then closes without the
        // refresh broadcasts.
        if (requestCode == 88 && resultCode == 88) {
            this.finish();
        }
    }
}
