/*
 * Lets an employee submit a suggestion tied to a standard category, with a description and photos
 * or videos, to the EMPLOYEE_SUGGESTION endpoint. Category and department come either from the
 * launching intent or from RelateStandardScreenActivity. Media comes back from the capture,
 * preview and delete screens through onActivityResult, which updates mediaPaths, videoPathMap and
 * mediaType. The first item added to an empty list sets mediaType. That type decides the adapter's
 * video mode, the grid limit (9 photos or 3 videos), which files are uploaded, and which local
 * files finish deletes. Submitting checks the category and description, sends the request with
 * status code 0, and finishes on a 200 reply.
 */
package com.lorlatec.wuye.app.scan_code;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestHandler;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import api.ApiUrls;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.adapter.PublishPicAdapter;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.multipurpose.RelateStandardScreenActivity;
import com.lorlatec.wuye.app.multipurpose.VideoPlayActivity;
import com.lorlatec.wuye.app.photograph.SinglePhotoActivity;
import com.lorlatec.wuye.app.photograph.SingleVideoActivity;
import com.lorlatec.wuye.app.photograph.TakePhotoActivity;
import com.lorlatec.wuye.app.scan_code.entity.CategoryListEntity;
import com.lorlatec.wuye.widget.ShowAllGridView;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribeView;
import com.lorlatec.wuye.widget.selectimagehelper.BasePhotoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class : 员工建议 *
 */
public class EmployeeSuggestionActivity extends BasePhotoActivity implements RequestCallback {

    @Bind(R.id.btn_commit_confirm)
    Button btnCommitConfirm;
    @Bind(R.id.gv_upload)
    ShowAllGridView gvUpload;//上传GridView
    @Bind(R.id.tv_upload_mark)
    TextView tvUploadMark;//上传标记的文字
    @Bind(R.id.tv_choice_category)
    TextView tvChoiceCategory;
    @Bind(R.id.itw_des)
    ItemTextWriteDescribeView itwDes;


    /**
     * Category description from the launching intent, shown after the department name.
     */
    private String categoryDesc;


    //专业名称
    private String departmentName;
    //专业id
    private String departmentId;

    //选择标准里面的类别名称,
    private String categoryName;
    /**
     * Must be non-null before submitting. It is set from the intent's cateid or from the category
     * screen's standard_id.
     */
    private String categoryId;

    private ArrayList<String> paths = new ArrayList<>();
    private ArrayList<String> extraPaths = new ArrayList<>();

    private Map<String, String> extraParams = new HashMap<>();
    private Map<String, List<CategoryListEntity>> categoryMap = new HashMap<>();
    private PublishPicAdapter adapter;


    //媒体类型	1:图片  2:视频 3:混合
    private final int photoType = 1;
    /**
     * mixedType also means no type has been fixed yet: it is the starting value and is restored
     * when the list empties.
     */
    private final int videoType = 2;
    private final int mixedType = 3;

    //记录当前数据中的媒体类型(图片/视频)
    private int mediaType = mixedType;


    //存放图片结果的列表
    private ArrayList<String> mediaPaths = new ArrayList<>();
    //已经录制好的视频(绝对路径,封面)
    private Map<String, String> videoPathMap = new HashMap<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_suggestion;
    }


    /**
     * 使用方法 实现该方法 可以进行控件的声明
     *
     */
    @Override
    public void initView() {
        // The right title text is the entry to the submission record; onClick opens
        // SuggestionRecordActivity for that id.
        initTitleBar();
        setTitleText(R.string.employee_suggestion);//设置正标题
        setRightText(R.string.upload_record);
        itwDes.setHtmlTag(Html.fromHtml("<font color='#404040'>上传<br/>标准描述</font>"));

        //描述下面的标记
        tvUploadMark.setText(Html.fromHtml("<font color='#404040'>上传<br/>标准照片</font><br/><font color='#989898'>(选填)</font>"));
    }


    @Override
    public void initData() {

        // The category label is prefilled only when both department and description arrive. A
        // cateid extra by itself is still enough to pass the submit check.
        Intent getIntent = getIntent();
        departmentName = getIntent.getStringExtra("department");
        categoryDesc = getIntent.getStringExtra("catedes");
        departmentId = getIntent.getStringExtra("departid");
        categoryId = getIntent.getStringExtra("cateid");
        if (departmentName != null && categoryDesc != null) {
            tvChoiceCategory.setText(departmentName + " " + categoryDesc);
            tvChoiceCategory.setTextColor(ContextCompat.getColor(this, R.color.common_text_gray_dark));
        }

        //创建适配器
        if (mediaType == videoType) {
            adapter = new PublishPicAdapter(this, mediaPaths, true);
        } else {
            adapter = new PublishPicAdapter(this, mediaPaths, false);
        }
        // Grid taps go to openMediaItem with the tapped position. setVideoMode changes the
        // adapter's mode later, as media arrives.
        gvUpload.setAdapter(adapter);
        gvUpload.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMediaItem(position);
            }
        });
    }

    @Override
    @OnClick({R.id.btn_commit_confirm, R.id.tv_choice_category})//可以点击 并需要回调onClick(View) 方法的控件id
    public void onClick(View v) {
        // The base class sees every click before this switch runs.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_choice_category://选择类别
                intent = new Intent(this, RelateStandardScreenActivity.class);
                // Request code 1 returns through onActivityResult to readCategoryResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_commit_confirm://发表
                // Checks run in order: a category is chosen, the description is non-empty, then
                // StringUtils.isLegalText passes. Only the first failure is shown, and nothing is
                // sent.
                if (categoryId == null) {
                    ToastUtils.show(context, "请选择标准类别");
                } else if (itwDes.getContent().length() <= 0) {
                    ToastUtils.show(context, getString(R.string.please_input_description_content));
                } else if (!StringUtils.isLegalText(itwDes.getContent())) {
                    ToastUtils.show(EmployeeSuggestionActivity.this, R.string.limit_number_character);
                } else {
                    submitSuggestion();
                }


                break;
            case R.id.textView_titleBarRight://员工建议提交记录
                intent = new Intent(this, SuggestionRecordActivity.class);
                startActivity(intent);
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored, so closing a child screen without a result changes
        // nothing here.
        if (data != null) {
            switch (requestCode) {
                case 1://重新选择面板返回
                    readCategoryResult(data);
                    break;
                case 11://拍摄页面返回
                    onPhotoResult(data);
                    break;
                case 66: //视频预览页面返回
                    onVideoResult(data);
                    break;
                case 4://显示图片选择返回
                    onDeleteResult(data);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onPhotoRemoved(String path) {

    }

    @Override
    public void onPhotoAdded(String path) {
        // Single additions stop once 9 items exist and ignore empty paths.
        if (mediaPaths.size() < 9 && !TextUtils.isEmpty(path)) {
            mediaPaths.add(path);
        }
    }

    @Override
    public void onPhotosAdded(ArrayList<String> paths) {
        mediaPaths.addAll(paths);
    }

    @Override
    public void onPhotosRemoved(ArrayList<String> paths) {
        // Each path is removed once if present; paths not in the list are ignored.
        for (String path : paths) {
            mediaPaths.remove(path);
        }
    }

    @Override
    public void finish() {
        // Deletes the local media files for the current type before closing, including after a
        // successful submit.
        clearMediaFiles();
        super.finish();
    }


    @Override
    public void onFailure(ApiRequest request, String result) {
        ToastUtils.show(context, R.string.error_internet);
    }

    @Override
    public void onSuccess(ApiRequest request, String result) {
        // Code 0 is the status code submitSuggestion sets on its request.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    handleSubmitResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


        }
    }


    /**
     * 打开整理好的媒体文件
     *
     * @param index
     */
    private void openMediaItem(int index) {
        // An index equal to the media count is the cell after the last item. Tapping it opens a
        // capture screen with request code 11: SinglePhotoActivity or SingleVideoActivity to match
        // existing media, or TakePhotoActivity when the list is empty. For example, with 2 photos,
        // index 2 opens SinglePhotoActivity and index 0 or 1 opens the photo preview.
        if (index == getMediaCount()) {
            Intent intent = new Intent();
            if (mediaPaths.size() > 0) {
                switch (mediaType) {
                    case photoType: //图片
                        intent.setClass(this, SinglePhotoActivity.class);
                        break;
                    case videoType: //视频
                        intent.setClass(this, SingleVideoActivity.class);
                        break;
                }
            } else {
                intent.setClass(this, TakePhotoActivity.class);
            }
            startActivityForResult(intent, 11);
        } else {
            if (mediaType == videoType) { //视频
                Intent intent = new Intent(this, VideoPlayActivity.class);
                // The original video is found by its thumbnail path in videoPathMap, and both are
                // passed along. The preview returns with code 66, where a returned thumbnail path
                // removes that video.
                intent.putExtra("video", videoPathMap.get(mediaPaths.get(index))); //实际视频文件(原始)
                intent.putExtra("cut_video_path", mediaPaths.get(index));
                startActivityForResult(intent, 66);
            } else { //图片
                previewPhotos(mediaPaths, index);
            }
        }
    }


    /**
     * @return 获取媒体文件个数
     */
    private int getMediaCount() {
        // Treats a null list as empty.
        return mediaPaths == null ? 0 : mediaPaths.size();
    }


    /**
     * 按当前媒体类型添加上传文件
     *
     * @param params
     */
    private void attachFiles(RequestParams params) {
        // Missing files are skipped but keep their index, so the keys can have gaps. Photos go
        // under video0, video1 and so on. For example, with three photos where the second file is
        // gone, only video0 and video2 are sent. For videos, each thumbnail is sent as thumbN and
        // its original as videoN. In the mixed state nothing is attached.
        switch (mediaType) {
            case photoType://图片
                for (int i = 0; i < mediaPaths.size(); i++) {
                    String path = mediaPaths.get(i);
                    File file = new File(path);
                    if (file.exists()) {
                        params.put("video" + i, file);
                    }
                }
                break;
            case videoType: //视频
                for (int i = 0; i < mediaPaths.size(); i++) {
                    String path = mediaPaths.get(i);
                    File file = new File(path); //视频缩略图
                    File videoFile = new File(videoPathMap.get(path));//原始视频文件
                    if (file.exists()) {
                        params.put("thumb" + i, file);
                    }
                    if (videoFile.exists()) {
                        params.put("video" + i, videoFile);
                    }
                }
                break;
        }
    }


    //数据管理------------------------------------------------------------------------------------------------


    /**
     * 读取用户选择的标准类别
     *
     * @param data
     */
    private void readCategoryResult(Intent data) {
        // categoryId and departmentId take whatever extras came back, null included. The label
        // changes only when a name is present.
        if (data != null) {
            categoryName = data.getStringExtra("name");
            categoryId = data.getStringExtra("standard_id");
            departmentId = data.getStringExtra("professid");
        } else {
            categoryName = null;
        }

        if (categoryName != null) {
            tvChoiceCategory.setText(categoryName);
            tvChoiceCategory.setTextColor(ContextCompat.getColor(this, R.color.common_text_gray_dark));
        }
    }


    //拍照返回
    private void onPhotoResult(Intent data) {
        // A photo_path extra means a photo; otherwise the result is read as a video with an
        // original path and a thumbnail path. Only the first item in an empty list sets mediaType
        // and the adapter mode; later items are appended as they come.
        String path = data.getStringExtra("photo_path");
        if (path != null) {
            //如果列表为空->静态设置为单图
            if (mediaPaths.size() == 0) {
                mediaType = photoType;
                adapter.setVideoMode(false);
            }
            mediaPaths.add(path);
        } else {
            String video = data.getStringExtra("video"); //原始视频的绝对路径
            String videoPath = data.getStringExtra("cut_video_path"); //视频缩略图的绝对路径
            // The thumbnail path is the key stored in mediaPaths, so the original can be found
            // from it later for preview, upload and deletion.
            videoPathMap.put(videoPath, video);//记视频路径名称和视频封面的绝对路径到map里

            //如果列表为空->静态设置为单视频
            if (mediaPaths.size() == 0) {
                mediaType = videoType;
                adapter.setVideoMode(true);
            }
            mediaPaths.add(videoPath);
        }
        refreshGrid();
    }


    //删除
    private void onDeleteResult(Intent data) {
        // If every current item is being deleted, the type returns to mixed before removal. For
        // example, with 3 photos and 3 returned paths, mediaType becomes 3. Each returned path
        // still in the list has its file deleted from disk and is then removed.
        ArrayList<String> deleteFile = (ArrayList<String>) data.getSerializableExtra("data_key");
        if (deleteFile != null) {
            if (mediaPaths.size() == deleteFile.size()) {
                mediaType = mixedType;
                adapter.setVideoMode(false);
            }

            for (String path : deleteFile) {
                if (mediaPaths.contains(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    mediaPaths.remove(path);
                }
            }
            refreshGrid();
        }
    }


    //视频预览返回后删除对应视频
    private void onVideoResult(Intent data) {
        // Removing a video deletes both the thumbnail and the original file.
        String path = data.getStringExtra("cut_video_path");//视频封面
        if (path != null && mediaPaths.contains(path)) {
            mediaPaths.remove(path);

            File cutVideo = new File(path);
            File video = new File(videoPathMap.get(path));

            if (video.exists()) {
                video.delete();
            }
            if (cutVideo.exists()) {
                cutVideo.delete();
            }
            refreshGrid();
        }

        // Once the list is empty, the next added item can set a new type.
        if (mediaPaths.isEmpty()) {
            mediaType = mixedType;
        }
    }


    /**
     * 删除本地媒体文件
     */
    private void clearMediaFiles() {
        // Nothing is deleted in the mixed state.
        switch (mediaType) {
            case photoType:
                deletePhotoFiles();
                break;
            case videoType:
                deleteVideoFiles();
                break;
        }
    }

    private void deletePhotoFiles() {
        if (mediaPaths.size() > 0) {
            for (String path : mediaPaths) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        mediaPaths.clear();
    }

    private void deleteVideoFiles() {
        if (mediaPaths.size() > 0) {
            for (String path : mediaPaths) {
                File file = new File(path);
                // The original video is found through videoPathMap using the thumbnail path, and
                // both files are deleted.
                File videoFile = new File(videoPathMap.get(path));
                if (file.exists()) {
                    file.delete();
                }
                if (videoFile.exists()) {
                    videoFile.delete();
                }
            }
        }
    }


    //-----------------------------------------------------------------------------
    //网络请求相关---------------------------------------------------------------------------------------

    /**
     * @param json 提交建议请求返回
     */
    private void handleSubmitResponse(String json) {
        // Every parsed reply shows the server message. Only status 200 then calls finish, which
        // also deletes the local media. An unparsable reply is ignored.
        InfoResponseEntity response = JsonUtils.fromJson(json, InfoResponseEntity.class);
        if (response != null) {
            switch (response.getStatus()) {
                case 200:
                    ToastUtils.show(context, response.getMsg());
                    finish();
                    break;
                case 401:
                    ToastUtils.show(context, response.getMsg());
                    break;
                default:
                    ToastUtils.show(context, response.getMsg());
                    break;
            }
        }
    }


    /**
     * 提交建议
     */
    private void submitSuggestion() {
        // The media type is sent as file_type along with the files that attachFiles adds for that
        // type.
        RequestParams params = RequestParamsFactory.create(this);
        params.put("userid", String.valueOf(userInfo.getUserId())); //用户id
        params.put("professid", departmentId); //规章专业Id
        params.put("cateid", categoryId); //规章类别编号
        params.put("des", itwDes.getContent()); //员工建议描述
        params.put("file_type", mediaType + ""); //媒体类型	1:图片  2:视频 3:混合
        attachFiles(params);

        RequestHandler handleRequest = new RequestHandler(this, this);
        ApiRequest request = new ApiRequest(ApiUrls.EMPLOYEE_SUGGESTION, params, true);
        // Status code 0 routes the reply to handleSubmitResponse through onSuccess.
        request.setStatusCode(0);
        handleRequest.send(request);
    }

    /**
     * 刷新图片列表
     */
    private void refreshGrid() {
        // The grid limit follows the media type: 9 for photos, 3 for videos. In the mixed state
        // the adapter keeps its current limit.
        switch (mediaType) {
            case photoType:
                adapter.setMaxCount(9);
                break;
            case videoType:
                adapter.setMaxCount(3);
                break;
        }
        adapter.notifyDataSetChanged();
    }
}
