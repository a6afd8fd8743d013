/*
 * Collects a reason text and a set of photos or videos, then posts them with the order's ids to
 * ask that the work order be voided. Media comes back from picker pages under request code 11, and
 * the first item added fixes fileType for the upload. selectedPaths holds photo paths, or, for
 * videos, thumbnail paths, with videoPathMap mapping each thumbnail to its video file. Results
 * under codes 4 and 66 remove items, and finish deletes the files still chosen.
 */
package com.lorlatec.wuye.app.work_order.await_allocation;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import com.lorlatec.wuye.adapter.PublishPicAdapter;

import api.ApiUrls;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.multipurpose.VideoPlayActivity;
import com.lorlatec.wuye.app.photograph.SinglePhotoActivity;
import com.lorlatec.wuye.app.photograph.SingleVideoActivity;
import com.lorlatec.wuye.app.photograph.TakePhotoActivity;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribePhotoView;
import com.lorlatec.wuye.widget.selectimagehelper.BasePhotoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：申请作废页
 */
public class ApplyForDisableActivity extends BasePhotoActivity implements RequestCallback {
    // 图片类型
    private final int TYPE_PHOTO = 1;
    // 视频类型
    private final int TYPE_VIDEO = 2;
    // 未选择类型
    private final int TYPE_EMPTY = 3;

    // 完成描述的控件
    @Bind(R.id.itwd_complete_describe)
    ItemTextWriteDescribePhotoView itwdCompleteDescribe;

    // 选择文件
    private ArrayList<String> selectedPaths = new ArrayList<>();
    // 缩略图路径与视频路径的对应关系
    private Map<String, String> videoPathMap = new HashMap<>();
    // 图片/视频列表的adapter
    private PublishPicAdapter pictureAdapter;

    // 当前选择的文件类型
    private int fileType = TYPE_EMPTY;

    @Bind(R.id.button_confirm)
    Button buttonConfirm;

    /**
     * These four values come from the launching intent in initIntentData and are sent unchanged as
     * deal_num, receiverid, finishtime and taskid on submit.
     */
    private String dealNum;
    private String receiverId;
    private String finishTime;
    private String taskId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_for_disable;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.apply_for_disable));
        buttonConfirm.setText(R.string.sure_to_commit);

        initTitleBar();

        itwdCompleteDescribe.setTagVisibily(false);
        itwdCompleteDescribe.setHintContent("请输入原因");
        itwdCompleteDescribe.setMaxLen(300);
        itwdCompleteDescribe.setReminder(getResources().getString(R.string.max_limit_characters_300));

        //实例化adapter
        pictureAdapter = new PublishPicAdapter(ApplyForDisableActivity.this, selectedPaths, false);
        itwdCompleteDescribe.setPictureAdapter(pictureAdapter);
        bindListeners();
    }

    /**
     * The add icon and the grid's add position both open the picker that matches the current
     * fileType, always under request code 11 so that onActivityResult hands the result to
     * handleMediaResult. Before any media is chosen, TakePhotoActivity is used.
     */
    private void bindListeners() {
        itwdCompleteDescribe.setImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (fileType == TYPE_PHOTO) {
                    intent.setClass(ApplyForDisableActivity.this, SinglePhotoActivity.class);
                    startActivityForResult(intent, 11);
                } else if (fileType == TYPE_VIDEO) {
                    intent.setClass(ApplyForDisableActivity.this, SingleVideoActivity.class);
                    startActivityForResult(intent, 11);
                } else {
                    intent.setClass(ApplyForDisableActivity.this, TakePhotoActivity.class);
                    startActivityForResult(intent, 11);
                }
            }
        });

        itwdCompleteDescribe.setPictureOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to selectedPaths.size() lies past the last chosen item and
                // opens the picker; for example, with two items, position 2 picks more, while 0
                // and 1 preview.
                if (position == selectedPaths.size()) {
                    Intent intent = new Intent();
                    if (fileType == TYPE_PHOTO) {
                        intent.setClass(ApplyForDisableActivity.this, SinglePhotoActivity.class);
                        startActivityForResult(intent, 11);
                    } else if (fileType == TYPE_VIDEO) {
                        intent.setClass(ApplyForDisableActivity.this, SingleVideoActivity.class);
                        startActivityForResult(intent, 11);
                    } else {
                        intent.setClass(ApplyForDisableActivity.this, TakePhotoActivity.class);
                        startActivityForResult(intent, 11);
                    }
                } else {
                    // 如果添加时为视频类型则进入播放预览页面，否则为图片则进入图片预览页面
                    if (fileType == TYPE_VIDEO) {
                        // 从集合中拿视频路径
                        Intent intent = new Intent(ApplyForDisableActivity.this, VideoPlayActivity.class);
                        // The full video path is looked up from the thumbnail and sent with it; a
                        // result under code 66 carrying that thumbnail path makes
                        // handleCutVideoDeleted remove the pair.
                        intent.putExtra("video", videoPathMap.get(selectedPaths.get(position)));
                        intent.putExtra("cut_video_path", selectedPaths.get(position));
                        startActivityForResult(intent, 66);
                    } else {
                        previewPhotos(selectedPaths, position);
                    }
                }
            }
        });
        findView(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDisable();
            }
        });
    }

    /**
     * Request code 5 is the one matched in onSuccess to handle the server's reply.
     */
    private void submitDisable() {
        RequestParams params = RequestParamsFactory.create(ApplyForDisableActivity.this);
        params.put("taskid", taskId);
        params.put("eid", userInfo.getEid());
        params.put("receiverid", receiverId);
        params.put("finishtime", finishTime);
        params.put("deal_num", dealNum);
        // The reason is sent only when non-empty. file_type carries the numeric type, 3 when
        // nothing was chosen, and in that case no files are attached.
        if (!StringUtils.isEmpty(itwdCompleteDescribe.getContent()))
            params.put("complain_des", itwdCompleteDescribe.getContent());
        params.put("file_type", String.valueOf(fileType));
        addFilesToRequest(params);
        sendRequest(ApplyForDisableActivity.this, ApiUrls.APPLY_FOR_DISABLE, true, false, 5, params, this);
    }

    /**
     * 根据不同的文件类型添加文件到请求体中
     *
     * @param params 请求体
     */
    private void addFilesToRequest(RequestParams params) {
        // Photos go under the keys video0, video1 and so on, and videos as the pairs
        // thumb0/video0, thumb1/video1; for example, two photos give video0 and video1. A path
        // whose file no longer exists is skipped, leaving a gap in the numbering.
        switch (fileType) {
            case TYPE_PHOTO:
                for (int i = 0; i < selectedPaths.size(); i++) {
                    String filePath = selectedPaths.get(i);
                    File file = new File(filePath);
                    if (file.exists()) {
                        params.put("video" + i, file);
                    }
                }
                break;
            case TYPE_VIDEO:
                for (int i = 0; i < selectedPaths.size(); i++) {
                    String filePath = selectedPaths.get(i);
                    File thumbFile = new File(filePath);
                    File videoFile = new File(videoPathMap.get(filePath));
                    if (thumbFile.exists()) {
                        params.put("thumb" + i, thumbFile);
                    }
                    if (videoFile.exists()) {
                        params.put("video" + i, videoFile);
                    }
                }
                break;
        }
    }

    @Override
    public void onPhotoRemoved(String selectedImgPath) {

    }

    @Override
    public void onPhotoAdded(String photoPath) {
        // Stops adding once 9 paths are held, and ignores empty paths.
        if (selectedPaths.size() < 9)
            if (!TextUtils.isEmpty(photoPath))
                selectedPaths.add(photoPath);
    }

    @Override
    public void onPhotosRemoved(ArrayList<String> paths) {
        for (String path : paths) {
            selectedPaths.remove(path);
        }
    }

    @Override
    public void onPhotosAdded(ArrayList<String> paths) {
        selectedPaths.addAll(paths);
    }

    @Override
    public void initIntentData() {
        dealNum = getIntent().getStringExtra("deal_num");
        receiverId = getIntent().getStringExtra("receiverid");
        taskId = getIntent().getStringExtra("taskid");
        finishTime = getIntent().getStringExtra("finishtime");
    }

    @Override
    public void onFailure(ApiRequest request, String data) {
        ToastUtils.show(ApplyForDisableActivity.this, R.string.error_internet);
    }

    @Override
    public void onSuccess(ApiRequest request, String data) {
        // Only tag 5 is handled; an exception while handling the reply is printed, and the page
        // stays open.
        switch (request.getStatusCode()) {
            case 5:
                try {
                    handleSubmitResponse(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void finish() {
        // Runs on every finish, including the one after a successful submit, so the chosen files
        // are removed from disk once the page closes.
        clearTempFiles();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 11 is a picker result, 4 a list of items to delete, and 66 the reply from the video
        // play page; an exception in handleMediaResult, such as when the picker returns no data,
        // is printed and ignored.
        switch (requestCode) {
            case 11:
                try {
                    handleMediaResult(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                onDeleteResult(data);
                break;
            case 66:
                if (data != null) {
                    handleCutVideoDeleted(data);
                }
                break;
        }
    }

    private void clearTempFiles() {
        switch (fileType) {
            case TYPE_PHOTO:
                deletePhotoFiles();
                break;
            case TYPE_VIDEO:
                deleteVideoFiles();
                break;
        }
    }

    private void deleteVideoFiles() {
        if (selectedPaths.size() > 0) {
            // Each thumbnail and the video it maps to are deleted together.
            for (String path : selectedPaths) {
                File thumbFile = new File(path);
                File videoFile = new File(videoPathMap.get(path));
                if (thumbFile.exists()) {
                    thumbFile.delete();
                }
                if (videoFile.exists()) {
                    videoFile.delete();
                }
            }
        }
    }

    private void deletePhotoFiles() {
        if (selectedPaths.size() > 0) {
            for (String path : selectedPaths) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // Unlike deleteVideoFiles, this also empties selectedPaths after removing the files.
        selectedPaths.clear();
    }

    /**
     * 处理视频播放页返回的视频路径，删除对应的缩略图和视频文件并更新界面
     *
     * @param data intent数据
     */
    private void handleCutVideoDeleted(Intent data) {
        String cutVideoPath = data.getStringExtra("cut_video_path");
        // Only a path still in the list is removed, together with both of its files. The empty
        // check below runs either way, so the view returns to the add state once the last video is
        // gone.
        if (cutVideoPath != null && selectedPaths.contains(cutVideoPath)) {
            selectedPaths.remove(cutVideoPath);
            File thumbFile = new File(cutVideoPath);
            File videoFile = new File(videoPathMap.get(cutVideoPath));
            if (videoFile.exists()) {
                videoFile.delete();
            }
            if (thumbFile.exists()) {
                thumbFile.delete();
            }
            refreshPictureView();
        }

        if (selectedPaths.isEmpty()) {
            fileType = TYPE_EMPTY;
            itwdCompleteDescribe.setImageVisible(true);
            itwdCompleteDescribe.setPictureVisible(false);
        }
    }

    /**
     * 处理添加图片视频回调的结果
     *
     * @param data 返回的intent数据
     * @throws Exception 处理失败时抛出
     */
    private void handleMediaResult(Intent data) throws Exception {
        // A photo_path extra marks a photo; otherwise the result is a video whose thumbnail is in
        // cut_video_path. Type and adapter mode change only while the list is empty, so the first
        // item decides them; for example, a photo added first sets TYPE_PHOTO, and later items are
        // appended without changing it.
        String photoPath = data.getStringExtra("photo_path");
        if (photoPath != null) {
            if (selectedPaths.size() == 0) {
                fileType = TYPE_PHOTO;
                pictureAdapter.setVideoMode(false);
            }
            selectedPaths.add(photoPath);
        } else {
            String path = data.getStringExtra("video");
            //获取视频文件缩略图
            String cutPath = data.getStringExtra("cut_video_path");
            // selectedPaths stores the thumbnail path, so every later lookup of the video file
            // goes through this map.
            videoPathMap.put(cutPath, path);

            if (selectedPaths.size() == 0) {
                fileType = TYPE_VIDEO;
                pictureAdapter.setVideoMode(true);
            }

            selectedPaths.add(cutPath);
        }
        refreshPictureView();
    }

    /**
     * 获取要删除的图片集合,删除指定文件
     *
     * @param data 返回的intent数据
     */
    private void onDeleteResult(Intent data) {
        // 获取要删除的图片集合
        ArrayList<String> deleteList = (ArrayList<String>) data.getSerializableExtra("data_key");
        if (deleteList != null) {
            // 若原始集合与删除集合数量相等说明全部删除，此时切换adapter
            if (selectedPaths.size() == deleteList.size()) {
                fileType = TYPE_EMPTY;
                itwdCompleteDescribe.setImageVisible(true);
                itwdCompleteDescribe.setPictureVisible(false);
                pictureAdapter.setVideoMode(false);
            }
            // 删除指定目录下的文件并在原始路径集合中删除对应的路径
            for (String path : deleteList) {
                // Paths not in the current list are ignored, so they are neither deleted from disk
                // nor removed.
                if (selectedPaths.contains(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    selectedPaths.remove(path);
                }
            }

            refreshPictureView();
        }
    }

    /**
     * 处理提交响应结果
     *
     * @param data 响应数据
     */
    private void handleSubmitResponse(String data) {
        InfoResponseEntity result = JsonUtils.fromJson(data, InfoResponseEntity.class);
        if (result == null) {
            ToastUtils.show(ApplyForDisableActivity.this, "数据异常");
        } else {
            // Status 200 sets result code 88, broadcasts the detail refresh and finishes. With no
            // break it falls through, so the server message is shown as a toast after success too;
            // other statuses only show that message.
            switch (result.getStatus()) {
                case 200:
                    setResult(88);
                    // 刷新上一层详情
                    sendDetailBroadcast();
                    // 关闭页面
                    finish();
                default:
                    ToastUtils.show(ApplyForDisableActivity.this, result.getMsg());
            }
        }
    }

    /**
     * 刷新详情
     */
    private void sendDetailBroadcast() {
        // Receivers registered for this action are told to reload the order detail.
        Intent intent = new Intent("com.workorder.detail");
        sendBroadcast(intent);
    }

    /**
     * 更新图片视频显示的ui
     */
    private void refreshPictureView() {
        // Only switches to the grid while items remain; the callers restore the add icon
        // themselves once the list becomes empty.
        if (!selectedPaths.isEmpty()) {
            itwdCompleteDescribe.setImageVisible(false);
            itwdCompleteDescribe.setPictureVisible(true);
        }
        pictureAdapter.notifyDataSetChanged();
    }
}
