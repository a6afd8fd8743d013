/*
 * initData loads the item with code LOAD, and the publish button sends it with code PUBLISH.
 * onSuccess tells the two replies apart by comparing request.getStatusCode() with LOAD, and treats
 * every other code as the publish reply. A loaded reply goes through bind, which fills four text
 * rows and the photo row. A successful publish sets result 273 and closes the screen.
 */
package com.lorlatec.wuye.app.my_publication;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import api.ApiUrls;

import app.viewadapter.MediaAdapter;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.my_publication.entity.UnPublishTaskDetailResponseEntity;
import com.lorlatec.wuye.app.my_publication.entity.UnpublishTaskDetailEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemPhotoView;

/**
 * 未发布任务详情: one unpublished item of the user's (extra "taskid") with its photos; the button
 * publishes it. After publishing the result 273 makes MyPublicationActivity reload its unpublished
 * and not-checked tabs.
 */
public class NotPublishTaskDetailActivity extends BaseActivity implements RequestCallback {
    /**
     * These are the codes passed to sendRequest. Only LOAD is tested in onSuccess, so PUBLISH is
     * told apart simply by not being LOAD.
     */
    private static final int LOAD = 0;
    private static final int PUBLISH = 1;

    private String taskId;
    private ItemAllTextView categoryView;
    private ItemAllTextView standardView;
    private ItemAllTextView receiverView;
    private ItemAllTextView marksView;
    private ItemPhotoView photoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_not_publish_task_detail;
    }

    @Override
    public void initIntentData() {
        taskId = getIntent().getStringExtra("taskid");
    }

    @Override
    public void initView() {
        initTitleBar();
        setTitleText(R.string.not_publish_task_detail);
        categoryView = findView(R.id.itv_category);
        categoryView.setTag("问题类别");
        standardView = findView(R.id.itv_task_standard);
        standardView.setTag("关联标准");
        receiverView = findView(R.id.itv_receiver);
        receiverView.setTag("接收人");
        marksView = findView(R.id.itv_deduct_marks);
        marksView.setTag("扣分");
        photoView = findView(R.id.ipv_des_photo);
        photoView.setTag("问题照片");
        Button publish = findView(R.id.btn_publish);
        publish.setOnClickListener(this);
    }

    @Override
    public void initData() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("taskid", taskId);
        params.put("userid", String.valueOf(userInfo.getUserId()));
        sendRequest(this, ApiUrls.UNPUBLISH_TASK_DETAIL, true, false, LOAD, params, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_publish) {
            RequestParams params = RequestParamsFactory.create(this);
            // The list screen sends its ids the same way, each followed by a comma.
            params.put("ids", taskId + ",");
            sendRequest(this, ApiUrls.PUBLISH_TASKS, true, false, PUBLISH, params, this);
        }
    }

    @Override
    public void onSuccess(ApiRequest request, String result) {
        // The two replies parse into different entity types, so the branch has to be chosen before
        // parsing.
        if (request.getStatusCode() == LOAD) {
            UnPublishTaskDetailResponseEntity response = JsonUtils.fromJson(result, UnPublishTaskDetailResponseEntity.class);
            if (response == null) {
                ToastUtils.show(context, R.string.data_abnormal);
            } else if (response.getStatus() != 200 || response.getTaskInfo() == null) {
                ToastUtils.show(context, response.getMsg());
            } else {
                bind(response.getTaskInfo());
            }
        } else {
            InfoResponseEntity response = JsonUtils.fromJson(result, InfoResponseEntity.class);
            if (response == null) {
                ToastUtils.show(context, R.string.data_abnormal);
            } else if (response.getStatus() != 200) {
                ToastUtils.show(context, response.getMsg());
            } else {
                // No Intent is attached, so the bare result code is the whole signal to the
                // opener.
                setResult(273);
                finish();
            }
        }
    }

    /**
     * task is final because the item listener reads its picture list after bind has returned.
     */
    private void bind(final UnpublishTaskDetailEntity task) {
        categoryView.setContent(task.getCatedes());
        standardView.setContent(task.getStandardName());
        receiverView.setContent(task.getReceiverName());
        marksView.setContent(task.getMarks());
        // With no media, the photo row is hidden entirely.
        if (task.getPic().isEmpty()) {
            photoView.setVisibility(View.GONE);
        } else {
            // A file_type of "2" puts the row into video mode. The same type goes to the adapter
            // so it draws the items to match.
            photoView.setVideo("2".equals(task.getFile_type()));
            photoView.setAdapter(new MediaAdapter(this, task.getFile_type(), task.getPic()));
            photoView.setItemListener(new ItemPhotoView.ItemPhotoListener() {
                @Override
                public String getPictureUrl(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped item's src is joined to ApiUrls.baseUrl to form the address that
                    // is opened.
                    return ApiUrls.baseUrl + task.getPic().get(position).getSrc();
                }
            });
        }
    }

    @Override
    public void onFailure(ApiRequest request, String result) {
        // Both the load and the publish failures end here with the same toast.
        ToastUtils.show(context, R.string.error_internet);
    }
}
