/*
 * Submits a written highlight for one check task, with its attached video or image files, and
 * closes the screen flow once the server accepts it. initData reads the task id and an optional
 * cache entry from the launching intent. The commit click checks the description, then builds a
 * multipart form and sends it with this activity as the callback. A 200 or 201 reply either
 * restarts the cache job for the entry the screen was opened from, or starts one when a matching
 * cache row exists. It then broadcasts refreshes and finishes every activity except
 * MyVerificationDetailAcitity.
 */
package com.lorlatec.wuye.app.my_verification;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.baselibs.widget.swipebacklayout.ActivityStackManager;
import com.lorlatec.wuye.db.entity.CacheDao;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribeNoTagView;
import com.lorlatec.wuye.widget.selectimagehelper.BaseTakePhotoActivity;

import api.ApiUrls;
import database.DbManager;
import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;
import cache.CacheManager;
import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;
import com.google.gson.reflect.TypeToken;

import java.io.File;

public class LightspotAcitity extends BaseTakePhotoActivity implements
        RequestCallback {
    @Bind(R.id.itw_describle)
    ItemTextWriteDescribeNoTagView itwDescrible;
    @Bind(R.id.btn_commit)
    Button btnCommit;
    private String checkId; // 核查的id
    // 缓存数据
    private CacheEntity cacheEntity;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_lightspot;
    }

    @Override
    public void initView() {
        super.initView();
        initTitleBar();
        setTitleText("亮点详情");
    }

    @Override
    public void initData() {
        super.initData();
        checkId = getIntent().getStringExtra("id");
        // A non-null entry means the screen was opened from cached data, and handleResponse
        // branches on this.
        cacheEntity = (CacheEntity) getIntent().getSerializableExtra("cache_entity");
    }

    /**
     * 构建上传表单
     *
     * @return 表单
     */
    private RequestParams buildUploadForm() {
        RequestParams form = RequestParamsFactory.create(context);
        form.put("id", checkId);
        form.put("type", "1");
        form.put("remark", itwDescrible.getContent());
        // fileType is inherited; it is sent as text and also selects the attachment layout in
        // addFormFiles.
        form.put("file_type", "" + fileType);
        addFormFiles(form);
        return form;
    }

    /**
     * 添加附件文件（1：只上传视频；2：上传缩略图及对应的视频）
     *
     * @param form 表单
     */
    private void addFormFiles(RequestParams form) {
        switch (fileType) {
            case 1:
                // A file missing on disk is skipped, but the index keeps counting. With three
                // paths and the second one missing, the form holds video0 and video2.
                for (int i = 0; i < filePaths.size(); i++) {
                    String videoPath = filePaths.get(i);
                    File videoFile = new File(videoPath);
                    if (videoFile.exists()) {
                        form.put("video" + i, videoFile);
                    }
                }
                break;
            case 2:
                for (int i = 0; i < filePaths.size(); i++) {
                    String imgPath = filePaths.get(i);
                    File imgFile = new File(imgPath);
                    // The thumbnail path is looked up with the same path string taken from
                    // filePaths.
                    File thumbFile = new File(thumbPaths.get(imgPath));
                    if (imgFile.exists()) {
                        form.put("thumb" + i, imgFile);
                    }
                    if (thumbFile.exists()) {
                        form.put("video" + i, thumbFile);
                    }
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.btn_commit})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_commit:
                // An empty description stops the submit with a prompt, and nothing is sent.
                if (StringUtils.isEmpty(itwDescrible.getContent())) {
                    ToastUtils.show(context, "请填写描述内容");
                } else {
                    // The form is built at click time, so it holds the description and files as
                    // they stand at that moment.
                    sendRequest(context, ApiUrls.lightspotSubmitUrl, true,
                            false, 0, buildUploadForm(), this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(ApiRequest request, String content) {
        // Only status code 0 is handled; any other code returns without showing anything.
        switch (request.getStatusCode()) {
            case 0:
                handleResponse(content);
                break;
        }
    }

    @Override
    public void onFailure(ApiRequest request, String content) {
        ToastUtils.show(context, R.string.data_request_fail);
    }

    /**
     * 处理响应
     *
     * @param response 响应
     */
    private void handleResponse(String response) {
        // When parsing yields null, the user sees the data-abnormal prompt and nothing else
        // happens.
        InfoResponseEntityBase entityBase = (InfoResponseEntityBase) JsonUtils.fromJson(
                response, new TypeToken<InfoResponseEntityBase>() {
                }.getType());
        if (entityBase == null) {
            ToastUtils.show(context, R.string.data_abnormal);
            return;
        }
        switch (entityBase.getStatus()) {
            case 200:
            case 201:
                if(cacheEntity != null){//缓存数据来源，设置缓存条目并发送刷新广播
                    CacheManager manager = DownloadService.getCacheManager(context);
                    // Both branches set up the manager the same way, differing only in the cache
                    // id.
                    manager.setType("7");
                    manager.setAutoStart(false);
                    manager.setCacheId(cacheEntity.getCacheKey());
                    manager.start();
                    sendCacheRefreshBroadcast();
                    sendAllocationRefreshBroadcast();
                }else{//不是缓存数据，缓存中存在就执行下载
                    // The cache key is the task id followed by the user id, so id "12" and user 5
                    // give "125". A download starts only when a row with that key already exists.
                    if (checkId!= null && DbManager.getInstance(context).queryCache().where(CacheDao.Properties.CacheKey.eq(checkId + userInfo.getUserId())).count() != 0)
                        startDownload(checkId + userInfo.getUserId());
                }
                // Sent in both branches, so listeners for this action are told about every
                // accepted submit.
                Intent intent = new Intent("com.check.return.refresh");
                context.sendBroadcast(intent);
                // Clears the stack down to the verification detail screen, then finishes this
                // screen as well.
                ActivityStackManager.getInstance().finishAllExcept(MyVerificationDetailAcitity.class);
                finish();
                break;
            // 401 to 403, and every other status, only show the server's message and keep the
            // screen open.
            case 401:
            case 402:
            case 403:
                ToastUtils.show(context, entityBase.getMsg());
                break;
            default:
                ToastUtils.show(context, entityBase.getMsg());
                break;
        }
    }
    /**
     * 开始下载
     *
     * @param cacheId 缓存条目id
     */
    private void startDownload(String cacheId) {
        CacheManager manager = DownloadService.getCacheManager(context);
        manager.setType("7");
        manager.setAutoStart(false);
        manager.setCacheId(cacheId);
        manager.start();
    }
    /**
     * 发送缓存刷新广播事件
     */
    private void sendCacheRefreshBroadcast(){
        // Carries no extras, so receivers learn only that cached data changed.
        Intent intent = new Intent("com.complete.cache.refresh");
        context.sendBroadcast(intent);
    }
    /**
     * 发送下载任务刷新广播事件
     */
    private void sendAllocationRefreshBroadcast(){
        Intent intent = new Intent("com.allocation.refresh");
        context.sendBroadcast(intent);
    }
}
