/*
 * Screen for filling in and submitting a rectification task: a description, a photo or video list,
 * an upload requirement, a completion time and a responsible department or person. initData
 * restores a draft ReportedEntity from the intent (edit mode) or reads the task extras, then
 * requests the department list (code 55), which a two-wheel dialog with a search box turns into
 * selections. Picked media come back through onActivityResult into mediaPaths, with videoPathMap
 * pairing each video thumbnail with its file. Submit posts the form (code 3), save writes a draft
 * through DbManager, and finish always runs cleanupOnExit to delete media files no longer needed.
 */
package com.lorlatec.wuye.app.my_tasks;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import dialog.AlertDialogBuilder;

import api.ApiUrls;

import database.DbManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.lorlatec.wuye.adapter.PublishPicAdapter;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.multipurpose.VideoPlayActivity;
import com.lorlatec.wuye.app.photograph.SinglePhotoActivity;
import com.lorlatec.wuye.app.photograph.SingleVideoActivity;
import com.lorlatec.wuye.app.photograph.TakePhotoActivity;
import com.lorlatec.wuye.app.photograph.entity.GetUserListEntity;
import com.lorlatec.wuye.app.photograph.entity.ShowDepartmentListEntity;
import com.lorlatec.wuye.app.scan_code.entity.DepartmentListEntity;
import com.lorlatec.wuye.db.entity.ReportedDao;
import com.lorlatec.wuye.db.entity.ReportedEntity;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.widget.SearchEditText;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemPhotoView;
import com.lorlatec.wuye.widget.base.ItemSelectView;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribeView;
import com.lorlatec.wuye.widget.selectimagehelper.BasePhotoActivity;
import com.lorlatec.wuye.widget.wheelpicker.WheelPicker;

import picker.DatePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Acts as request callback, search-box TextWatcher and wheel selection listener, so every network
 * result and dialog event comes back to this one instance and its fields.
 */
public class MyTaskRectifyDetailActivity extends BasePhotoActivity implements RequestCallback, TextWatcher, HttpCallback, WheelPicker.OnWheelItemSelectedListener {

    private DatePicker datePicker;
    /**
     * Completion time as whole seconds since the epoch in string form, set by the date picker or
     * restored from a draft; validateInput refuses to go on while it is empty.
     */
    private String endTime;

    @Bind(R.id.itw_taskdes_reason)
    ItemTextWriteDescribeView itwTaskdesReason;
    @Bind(R.id.ipv_task_pv)
    ItemPhotoView ipvTaskPv;
    @Bind(R.id.isv_requite_uploading)
    ItemSelectView isvRequiteUploading;
    @Bind(R.id.itv_duty)
    ItemAllTextView itvDuty;
    @Bind(R.id.itv_complete_time)
    ItemAllTextView itvCompleteTime;
    @Bind(R.id.btn_submit)
    Button btnCommit;
    @Bind(R.id.btn_save_commit)
    Button btnSaveCommit;
    @Bind(R.id.btn_save)
    Button btnSave;
    private int uploadMode = 2; //0:照片， 1：视频， 2：无
    private PublishPicAdapter adapter;
    private final int typePhoto = 0;
    private final int typeVideo = 1;
    private final int typeMixed = 2;
    /**
     * Paths the adapter displays: photo files in photo mode, thumbnail files in video mode;
     * refreshAdapter is called after each change to it.
     */
    private ArrayList<String> mediaPaths = new ArrayList<>();

    private Map<String, String> videoPathMap = new HashMap<>();//选择视频然后剪切或者直接录制视频的路径, key为视频截图的缓存路径, value为视频的缓存路径
    private Map<String, String> originalVideoMap = new HashMap<>();//草稿中原有的截图与视频路径, 用于删除不再使用的视频文件

    private List<String> departmentNames = new ArrayList<>();
    private List<String> userNames = new ArrayList<>();
    private List<ShowDepartmentListEntity> departments;
    private Map<String, List<DepartmentListEntity>> departmentUsers = new HashMap<>();
    private Map<String, String> departmentIds = new HashMap<>();
    private Activity activity;
    /**
     * -1 means nothing is selected, and the getSelected methods then return null;
     * buildDepartmentLists, refreshWheels, selectDepartment and onItemSelected keep both indexes
     * in step with the lists.
     */
    private int departmentIndex = -1;
    private int userIndex = -1;
    private String departId;
    private String receiverId;
    /**
     * 1, 2 or 3 as mapped by onSelected from the option index; sent as requireupload and stored in
     * drafts.
     */
    private int uploadRequirement = 3;
    private String taskId;
    private String marks = "";
    private String reportId;
    private String rateNum;
    private String userType;

    private boolean editMode; // 草稿编辑模式
    private ReportedEntity reported;
    /**
     * The draft's position in the caller's list, returned with result code 77 after that draft is
     * submitted; -1 when no position was passed.
     */
    private int position = -1;
    private ArrayList<String> arrangeStatuses = new ArrayList<>();
    private WheelPicker leftWheel;
    private WheelPicker rightWheel;
    private Dialog wheelDialog;
    private SearchEditText searchEditText;

    private String taskType;
    /**
     * Set by saveDraft so that cleanupOnExit keeps the files of a newly saved draft.
     */
    private boolean saved;

    /**
     * Maps the selected department name back to its ID through departmentIds, so two departments
     * with the same name share one ID; returns null with no selection or an unknown name.
     */
    private String getSelectedDepartmentId() {
        if (departmentNames.isEmpty() || departmentIndex == -1) {
            return null;
        }

        String key = departmentNames.get(departmentIndex);
        return departmentIds.containsKey(key) ? departmentIds.get(key) : null;
    }

    /**
     * Reads the user at userIndex in the selected department's list; precondition: userIndex lies
     * within that department's user list.
     */
    private String getSelectedUserId() {
        if (userNames.isEmpty() || departmentIndex == -1 || userIndex == -1) {
            return null;
        }

        String key = departmentNames.get(departmentIndex);
        if (!departmentUsers.containsKey(key)) {
            return null;
        }

        return departmentUsers.get(key).get(userIndex).getId();
    }

    /**
     * When the selected user's ID is "-1", the department name is returned instead of the user's
     * name. Example: department "d1" with users [id "-1", id "7" named "u7"] gives "d1" at
     * userIndex 0 and "u7" at userIndex 1. Any missing or out-of-range selection gives null, which
     * onClick uses to ignore the confirm button.
     */
    private String getSelectedDutyName() {
        if (departmentNames.isEmpty() || departmentIndex == -1) {
            return null;
        }

        String key = departmentNames.get(departmentIndex);
        if (!departmentUsers.containsKey(key)) {
            return null;
        }

        if (userIndex < 0 || userIndex >= departmentUsers.get(key).size()) {
            return null;
        }

        DepartmentListEntity entity = departmentUsers.get(key).get(userIndex);
        if (entity == null) {
            return null;
        }

        return "-1".equals(entity.getId()) ? departmentNames.get(departmentIndex) : departmentUsers.get(key).get(userIndex).getName();
    }

    /**
     * Tags the three form widgets and registers this activity as the upload option callback.
     */
    private void initTagsAndUpload() {
        itwTaskdesReason.setTag("\u73b0\u573a\u63cf\u8ff0");  //描述
        ipvTaskPv.setTag("\u73b0\u573a\u7167\u7247\u6216\u89c6\u9891");

        isvRequiteUploading.setTag("\u8981\u6c42\u4e0a\u4f20");
        // Option order must match onSelected: index 0 -> requirement 1, 1 -> 2, 2 -> 3.
        isvRequiteUploading.setItems(
                new String[]{"\u7167\u7247", "\u89c6\u9891", "\u5747\u4e0d"}, this);
        // fillDraftFields sets this position again from a draft's stored requirement.
        isvRequiteUploading.setPosition(0);
    }

    /**
     * Video mode gets the adapter's video variant capped at 3 items; photo and no-media modes
     * share the non-video variant. uploadMode must be final before this runs, so initData calls it
     * after fillDraftFields.
     */
    private void initAdapter() {
        if (uploadMode == typeVideo) {
            adapter = new PublishPicAdapter(this, mediaPaths, true);
        }else {
            adapter = new PublishPicAdapter(this, mediaPaths, false);
        }

        if (uploadMode == typeVideo) {
            adapter.setMaxCount(3);
        }
    }

    /**
     * Restores the form from reported and switches the buttons to the draft layout:
     * save-and-commit is hidden and the other two are relabelled.
     */
    private void fillDraftFields() {
        editMode = true;
        btnSaveCommit.setVisibility(View.GONE);
        btnSave.setText(R.string.save_draft_only);
        btnCommit.setText(R.string.confirm_uploading);

        loadDraftMedia();

        if (reported.getDescription() != null) {
            itwTaskdesReason.setEditeContent(reported.getDescription());
        }
        taskId = reported.getTaskId();
        // Integer.parseInt throws NumberFormatException when the stored requirement is null or not
        // numeric; a stored "2" selects option index 1.
        uploadRequirement = Integer.parseInt(reported.getRequireUpload());
        isvRequiteUploading.setPosition(uploadRequirement - 1);
        // Replaces the mode loadDraftMedia derived from which path strings are present, so the
        // stored mode is the one used.
        uploadMode = Integer.parseInt(reported.getUploadMode());
        departId = reported.getDepartId();
        receiverId = reported.getReceiverId();
        endTime = reported.getEndTime();
        itvDuty.setContentWithColor(reported.getDutyName(), R.color.common_text_gray_dark);
        itvCompleteTime.setContentWithColor(DateUtils2.format(reported.getEndTime(), "yyyy-MM-dd HH:mm"), R.color.common_text_gray_dark);
        rateNum = reported.getRateNum();
        userType = reported.getUserType();
        reportId = reported.getReportId();
        marks = reported.getMarks();
    }

    /**
     * Splits the draft's stored path strings back into mediaPaths. With video paths present, photo
     * path i is the thumbnail of video path i, so the video list needs at least as many entries as
     * the photo list; each pair goes into both maps, and originalVideoMap keeps them for deleting
     * videos dropped later.
     */
    private void loadDraftMedia() {
        mediaPaths.clear();
        videoPathMap.clear();
        if (reported.getVideoPaths() != null) {
            String[] photoPaths = StringUtils.splitToArray(reported.getPhotoPaths());
            String[] vidioPaths = StringUtils.splitToArray(reported.getVideoPaths());
            for (int i = 0; i < photoPaths.length; i++) {
                videoPathMap.put(photoPaths[i], vidioPaths[i]);
                originalVideoMap.put(photoPaths[i], vidioPaths[i]);
                mediaPaths.add(photoPaths[i]);
            }
            uploadMode = 1;
        } else if (reported.getPhotoPaths() != null) {
            String[] tempPaths = StringUtils.splitToArray(reported.getPhotoPaths());
            mediaPaths.clear();
            for (String myPath : tempPaths) {
                mediaPaths.add(myPath);
            }
            uploadMode = 0;

        } else {
            uploadMode = 2;
        }
    }

    private void showDatePicker() {
        datePicker = new DatePicker(this, DatePicker.DatePickerMode.ALL);
        Date date = new Date();
        //设置当前时间为61分钟以后
        date.setTime(System.currentTimeMillis() + (60 * 1000 * 61));
        datePicker.setDate(date);
        datePicker.setShowTime(true);
        datePicker.setCancelable(true);
        datePicker.setOnDateSetListener(new DatePicker.OnDateSetListener() {
            @Override
            public void onDateSet(Date date) {
                // Stored as whole seconds through integer division: 90,500 ms becomes "90";
                // submitTask sends this string as endtime.
                endTime = String.valueOf(date.getTime() / 1000);
                itvCompleteTime.setContentWithColor(DateUtils2.format(date, "yyyy-MM-dd HH:mm"), R.color.common_text_gray_dark);
            }
        });
        datePicker.show();
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes the files of every draft stored for taskId and their database rows.
     */
    private void clearAllDrafts() {
        handleTaskDrafts(true);
    }

    /**
     * Rebuilds the wheel lists from departments without a filter. Every department name goes into
     * departmentNames, and departmentUsers keeps each non-empty user list keyed by name, but
     * userNames and arrangeStatuses are filled only from the first department that has users. On a
     * null or empty department list the three lists end empty and the indexes keep their old
     * values.
     */
    private void buildDepartmentLists() {
        departmentNames.clear();
        userNames.clear();
        arrangeStatuses.clear();

        if (departments == null || departments.isEmpty()) {
            return;
        }

        for (ShowDepartmentListEntity entity : departments) {
            departmentIndex = 0;
            String name = entity.getName();
            String id = entity.getId();
            departmentNames.add(name);
            departmentIds.put(name, id);

            List<DepartmentListEntity> userList = entity.getUser_list();
            if (userList == null || userList.isEmpty()) {
                continue;
            }

            departmentUsers.put(name, userList);

            if (!userNames.isEmpty()) {
                continue;
            }

            for (DepartmentListEntity userEntity : userList) {
                userIndex = 0;
                userNames.add(userEntity.getName());
                arrangeStatuses.add(userEntity.getArrange_status());
            }
        }
    }

    /**
     * The dialog and both wheels are built once on first use and reused later.
     */
    private void showDutyDialog() {
        if (leftWheel == null || rightWheel == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_two_wheel, null);
            wheelDialog = new Dialog(activity, R.style.myFullDialog);
            wheelDialog.setCanceledOnTouchOutside(true);
            wheelDialog.setContentView(contentView);
            Window window = wheelDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);

            View confirmBtn = findView(contentView, R.id.button_confirm);
            // Confirm and cancel share the activity's onClick, which tells them apart by
            // R.id.button_confirm and R.id.button_cancel.
            confirmBtn.setOnClickListener(this);
            View cancelBtn = findView(contentView, R.id.button_cancel);
            cancelBtn.setOnClickListener(this);

            searchEditText = (SearchEditText) findView(contentView, R.id.et_search);
            searchEditText.setShowDeleteIcon(false);
            searchEditText.addTextChangedListener(this);

            leftWheel = (WheelPicker) findView(contentView, R.id.wheel_left);
            rightWheel = (WheelPicker) findView(contentView, R.id.wheel_right);
            leftWheel.setCyclic(false);
            rightWheel.setCyclic(false);
            leftWheel.setData(departmentNames);
            rightWheel.setArrangeStatus(arrangeStatuses);
            rightWheel.setData(userNames);
            leftWheel.setOnItemSelectedListener(this);
            rightWheel.setOnItemSelectedListener(this);
        }

        // setText fires afterTextChanged, which rebuilds the unfiltered lists and resets both
        // wheels before the dialog shows.
        searchEditText.setText("");
        wheelDialog.show();
    }

    /**
     * Resets both wheels to their first entry after every rebuild, and the selection indexes with
     * them.
     */
    private void refreshWheels() {
        leftWheel.setData(departmentNames);
        if (!departmentNames.isEmpty()) {
            leftWheel.setSelectedItemPosition(0);
        }
        departmentIndex = departmentNames.isEmpty() ? -1 : 0;

        rightWheel.setArrangeStatus(arrangeStatuses);
        rightWheel.setData(userNames);
        if (!userNames.isEmpty()) {
            rightWheel.setSelectedItemPosition(0);
        }
        userIndex = userNames.isEmpty() ? -1 : 0;
    }

    /**
     * Runs from finish. A saved or edited draft keeps its files, except that edit mode removes
     * files added in this session that the draft does not list. An unsaved new form, including one
     * just submitted, deletes all its picked media by mode; mode 2 deletes nothing.
     */
    private void cleanupOnExit() {
        if (saved || editMode) {
            if (editMode) {
                deleteTempFiles();
            }
        } else {
            switch (uploadMode) {
                case typePhoto:
                    deleteMediaFiles();
                    break;
                case typeVideo:
                    deleteAllVideoFiles();
                    break;
            }
        }
    }

    private void deleteTempFiles() {
        switch (uploadMode) {
            case typePhoto:
                deletePhotoFiles();
                break;
            case typeVideo:
                deleteVideoAndPhotoFiles();
                break;
        }
    }

    /**
     * Deletes photos in mediaPaths that the draft's stored photo list does not contain, which are
     * the photos added while editing; nothing happens when the draft stored no photos.
     */
    private void deletePhotoFiles() {
        if (reported.getPhotoPaths() == null) {
            return;
        }

        ArrayList<String> photoPaths = StringUtils.splitToList(reported.getPhotoPaths());
        if (mediaPaths == null || mediaPaths.size() <= 0) {
            return;
        }

        for (String path : mediaPaths) {
            if (!photoPaths.contains(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Video-mode version: thumbnails in mediaPaths and videos in videoPathMap that are absent from
     * the draft's stored lists are deleted. videoPathMap still holds pairs removed from mediaPaths
     * in this session, so their videos are included.
     */
    private void deleteVideoAndPhotoFiles() {
        ArrayList<String> photoPathList = new ArrayList<>();
        ArrayList<String> videoPathList = new ArrayList<>();
        if (reported.getPhotoPaths() != null) {
            photoPathList = StringUtils.splitToList(reported.getPhotoPaths());
        }
        if (reported.getVideoPaths() != null) {
            videoPathList = StringUtils.splitToList(reported.getVideoPaths());
        }
        if (mediaPaths != null && mediaPaths.size() > 0) {
            for (String path : mediaPaths) {
                if (!photoPathList.contains(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }

        if (videoPathMap != null && videoPathMap.size() > 0) {
            for (String path : videoPathMap.values()) {
                if (!videoPathList.contains(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Every entry in mediaPaths needs a videoPathMap entry, because new File(null) throws
     * NullPointerException.
     */
    private void deleteAllVideoFiles() {
        if (mediaPaths.size() > 0) {
            for (String picPath : mediaPaths) {
                File currentFile = new File(picPath);
                File videoFile = new File(videoPathMap.get(picPath));
                if (currentFile.exists()) {
                    currentFile.delete();
                }
                if (videoFile.exists()) {
                    videoFile.delete();
                }
            }
        }
    }

    /**
     * Deletes each listed file, then empties mediaPaths.
     */
    private void deleteMediaFiles() {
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

    /**
     * selectedUserIndex must be valid for the new department's user list. userIndex is set
     * directly here, not through onItemSelected.
     */
    private void selectDepartment(int index, int selectedUserIndex) {
        departmentIndex = index;
        userNames.clear();
        arrangeStatuses.clear();

        // Users come from departmentUsers, so after a search only the users kept by the filter
        // appear.
        if (departments != null && !departments.isEmpty() && departmentUsers.containsKey(departmentNames.get(index))) {
            for (DepartmentListEntity entity : departmentUsers.get(departmentNames.get(index))) {
                userNames.add(entity.getName());
                arrangeStatuses.add(entity.getArrange_status());
            }
        }

        rightWheel.setArrangeStatus(arrangeStatuses);
        rightWheel.setData(userNames);
        rightWheel.setSelectedItemPosition(selectedUserIndex);
        userIndex = selectedUserIndex;
    }

    /**
     * Photo mode sends each photo under "video"+i; video mode sends the thumbnail as "thumb"+i and
     * the video as "video"+i. The index follows mediaPaths, so a missing file leaves a gap: photos
     * [a, b, c] with b missing go out as video0 and video2. Mode 2 attaches nothing.
     */
    private void attachFiles(RequestParams params) {
        switch (uploadMode) {
            case typePhoto:
                for (int i = 0; i < mediaPaths.size(); i++) {
                    File file = new File(mediaPaths.get(i));
                    if (file.exists()) {
                        params.put("video" + i, file);
                    }
                }
                break;
            case typeVideo:
                for (int i = 0; i < mediaPaths.size(); i++) {
                    File currentFile = new File(mediaPaths.get(i));
                    File videoFile = new File(videoPathMap.get(mediaPaths.get(i)));
                    if (currentFile.exists()) {
                        params.put("thumb" + i, currentFile);
                    }
                    if (videoFile.exists()) {
                        params.put("video" + i, videoFile);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Result of request 11. A "photo_path" extra adds a photo; otherwise the extras give a video
     * and its thumbnail, paired in videoPathMap with the thumbnail as key. The first item picked
     * sets the mode and adapter variant, and later items keep it.
     */
    private void onMediaPicked(Intent data) {
        String path = data.getStringExtra("photo_path");
        if (path != null) {
            if (mediaPaths.size() == 0) {
                uploadMode = 0;
                adapter.setVideoMode(false);
            }
            mediaPaths.add(path);

        } else {
            String videoPath = data.getStringExtra("video");
            String videoShotPath = data.getStringExtra("cut_video_path");
            videoPathMap.put(videoShotPath, videoPath);
            if (mediaPaths.size() == 0) {
                uploadMode = 1;
                adapter.setVideoMode(true);
            }
            mediaPaths.add(videoShotPath);
        }
        refreshAdapter();
    }

    /**
     * Only the stored modes "0" and "1" delete anything.
     */
    private void deleteReportedFiles(ReportedEntity reportedEntity) {
        switch (reportedEntity.getUploadMode()) {
            case "0":
                deletePicFiles(reportedEntity);
                break;
            case "1":
                deleteDraftFiles(reportedEntity);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up every draft stored for the current taskId and deletes its files through
     * deleteReportedFiles; with save true each row is deleted as well, so duplicate drafts for one
     * task are all handled.
     */
    private void handleTaskDrafts(boolean save) {
        QueryBuilder<ReportedEntity> builder = DbManager.getInstance(this).queryReported().where(ReportedDao.Properties.TaskId.eq(taskId));
        if (builder.count() > 0) {
            List<ReportedEntity> reportedList = builder.list();
            for (ReportedEntity entity : reportedList) {
                deleteReportedFiles(entity);

                if (save) {
                    DbManager.getInstance(this);
                    DbManager.getReportedDao().delete(entity);
                }
            }
        }
    }

    /**
     * Result of request 4 with the removed paths under "data_key"; paths not in mediaPaths are
     * ignored. When the removed list is as long as mediaPaths, the mode returns to none before
     * removal. In edit mode files stay on disk; deleteUnusedPhotos or deleteUnusedVideos remove
     * them when the draft is saved.
     */
    private void onMediaDeleted(Intent data) {
        ArrayList<String> pathsList = (ArrayList<String>) data.getSerializableExtra("data_key");
        if (pathsList != null) {
            if (mediaPaths.size() == pathsList.size()) {
                uploadMode = 2;
                adapter.setVideoMode(false);
            }
            for (String unUsePath : pathsList) {
                if (mediaPaths.contains(unUsePath)) {
                    if (!editMode) {
                        File unUseFile = new File(unUsePath);
                        if (unUseFile.exists()) {
                            unUseFile.delete();
                        }
                    }
                    mediaPaths.remove(unUsePath);
                }
            }
            refreshAdapter();
        }
    }

    /**
     * In edit mode first deletes stored draft files that are no longer shown: photos not in
     * mediaPaths and videos not among the videoPathMap values. Then, in every mode, deletes all
     * current thumbnails and their paired videos, so each current path needs a videoPathMap entry.
     */
    private void deleteDraftFiles(ReportedEntity reportedEntity) {

        if (editMode) {
            String[] photoPaths = new String[0];
            String[] videoPaths = new String[0];
            if (reportedEntity.getPhotoPaths() != null) {
                photoPaths = StringUtils.splitToArray(reportedEntity.getPhotoPaths());
            }

            if (reportedEntity.getVideoPaths() != null) {
                videoPaths = StringUtils.splitToArray(reportedEntity.getVideoPaths());
            }

            if (photoPaths != null && photoPaths.length > 0) {
                for (String path : photoPaths) {
                    if (mediaPaths.contains(path)) {
                        continue;
                    }

                    File unUseFile = new File(path);
                    if (unUseFile.exists()) {
                        unUseFile.delete();
                    }
                }
            }

            if (videoPaths != null && videoPaths.length > 0) {
                for (String path : videoPaths) {
                    if (videoPathMap.containsValue(path)) {
                        continue;
                    }

                    File unUseFile = new File(path);
                    if (unUseFile.exists()) {
                        unUseFile.delete();
                    }
                }
            }
        }

        if (mediaPaths.size() > 0) {
            for (String path : mediaPaths) {
                File currentFile = new File(path);
                File videoFile = new File(videoPathMap.get(path));
                if (currentFile.exists()) {
                    currentFile.delete();
                }

                if (videoFile.exists()) {
                    videoFile.delete();
                }
            }
        }
    }

    /**
     * Result of request 66 from VideoPlayActivity: the returned thumbnail path is dropped from the
     * list, and outside edit mode its thumbnail and paired video are deleted from disk.
     */
    private void onVideoCut(Intent data) {
        String path = data.getStringExtra("cut_video_path");
        if (path != null && mediaPaths.contains(path)) {
            mediaPaths.remove(path);
            if (!editMode) {
                File file = new File(path);
                File videoFile = new File(videoPathMap.get(path));
                if (videoFile.exists()) {
                    videoFile.delete();
                }
                if (file.exists()) {
                    file.delete();
                }
            }
            refreshAdapter();
        }
        // An empty list sets the mode back to none, so the next pick can choose photo or video
        // again.
        if (mediaPaths.isEmpty()) {
            uploadMode = 2;
        }
    }

    /**
     * Photo counterpart of deleteDraftFiles: in edit mode removes stored photos no longer listed,
     * then deletes every photo in mediaPaths.
     */
    private void deletePicFiles(ReportedEntity reportedEntity) {
        if (editMode) {
            String[] photoPaths = new String[0];
            if (reportedEntity.getPhotoPaths() != null) {
                photoPaths = StringUtils.splitToArray(reportedEntity.getPhotoPaths());
            }

            if (photoPaths != null && photoPaths.length > 0) {
                for (String photoPath : photoPaths) {
                    if (mediaPaths.contains(photoPath)) {
                        continue;
                    }

                    File unUseFile = new File(photoPath);
                    if (unUseFile.exists()) {
                        unUseFile.delete();
                    }
                }
            }
        }

        if (mediaPaths.size() > 0) {
            for (String picPath : mediaPaths) {
                File file = new File(picPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Handles the submit response. On status 200 an edited draft is deleted with its files and its
     * position returned, while a new task's drafts are all cleared and refresh results set; finish
     * then runs cleanupOnExit. A null parse shows a toast, and any other status shows the server
     * message and keeps the screen open.
     */
    private void onSubmitSuccess(String response) throws Exception {
        InfoResponseEntity responseEntity = JsonUtils.fromJson(response, InfoResponseEntity.class);
        if (responseEntity == null) {
            ToastUtils.show(this, "\u53c2\u6570\u9519\u8bef");
        } else if (responseEntity != null && responseEntity.getStatus() == 200) {
            if (editMode) {
                deleteReportedFiles(reported);
                DbManager.getInstance(this);
                DbManager.getReportedDao().delete(reported);
                sendPositionResult();
            } else {
                clearAllDrafts();
                setRefreshResult(1);
                setResult(Activity.RESULT_OK);
            }
            finish();
        } else {
            ToastUtils.show(this, responseEntity.getMsg());
        }
    }

    @NonNull
    private RequestParams buildRequestParams() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("userid", userInfo.getUserId() + "");
        params.put("usertype", userType);
        params.put("eid", reportId);

        if (!"747b1c45".equals(userType) && !"b4bbf9e6".equals(userType)) {
            params.put("departid", userInfo.getDepartmentId());
        }
        return params;
    }

    /**
     * 处理负责人或部门列表接口返回的数据
     */
    private void onDutyResponse(String response) {
        GetUserListEntity userListEntity = JsonUtils.fromJson(response, GetUserListEntity.class);
        if (userListEntity.getStatus() == 200) {
            itvDuty.setVisibility(View.VISIBLE);
            // The two user types excluded in buildRequestParams get one receiver shown directly in
            // the duty field; the other two listed types store the department list for the wheel
            // dialog; any other type only makes the duty field visible.
            switch (userType) {
                case "747b1c45":
                case "b4bbf9e6":
                    itvDuty.setContentWithColor(userListEntity.getName(), R.color.common_text_gray_dark);
                    receiverId = String.valueOf(userListEntity.getReceiverid());
                    break;
                case "0ff6b12f":
                    departments = userListEntity.getDepartment_list();
                    break;
                case "0a8cb348":
                    departments = userListEntity.getDepartment_list();
                    break;
                default:
                    break;
            }

            itwTaskdesReason.setFrequentHintType(3);
            itwTaskdesReason.setTipOpen(true);

        } else {
            itvDuty.setVisibility(View.GONE);
            ToastUtils.show(this, userListEntity.getMsg());
        }
    }

    /**
     * Writes the form to the database as a draft. cleanupStaleFiles runs first because it compares
     * the entity's previous paths, which are overwritten below. saved is set so finish keeps the
     * files. Edit mode returns the updated entity with result 77; a new draft returns result code
     * 1.
     */
    private void saveDraft() {
        cleanupStaleFiles();

        saved = true;

        if (!editMode) {
            reported = new ReportedEntity();
        }

        String photoPaths = "";
        String videoPaths = "";
        // The local videoPaths collects mediaPaths joined with "#" and is stored as the photo
        // paths; in video mode photoPaths collects the paired videos and is stored as the video
        // paths, matching how loadDraftMedia reads them back. Example: thumbnails [t1, t2] with
        // videos v1, v2 give photo paths "t1#t2" and video paths "v1#v2".
        if (!mediaPaths.isEmpty()) {
            for (String path : mediaPaths) {
                if (videoPaths.length() == 0) {
                    videoPaths = path;

                    if (uploadMode == typeVideo) {
                        photoPaths = videoPathMap.get(path);
                    }
                } else {
                    videoPaths = videoPaths + "#" + path;

                    if (uploadMode == typeVideo) {
                        photoPaths = photoPaths + "#" + videoPathMap.get(path);
                    }
                }
            }

        } else {
            // With no media both stored path strings are cleared, so a reopened draft starts with
            // an empty list.
            reported.setPhotoPaths(null);
            reported.setVideoPaths(null);
        }

        if (videoPaths.length() > 0) {
            reported.setPhotoPaths(videoPaths);
        }

        if (photoPaths.length() > 0) {
            reported.setVideoPaths(photoPaths);
        }

        reported.setUserId(userInfo.getUserId());
        reported.setReportId(reportId);
        reported.setMarks(marks);
        reported.setUploadMode(String.valueOf(uploadMode));
        reported.setRequireUpload(String.valueOf(uploadRequirement));
        reported.setEndTime(endTime);
        reported.setDutyName(itvDuty.getContent());
        reported.setDescription(itwTaskdesReason.getContent().toString());
        reported.setDepartId(departId);
        reported.setReceiverId(receiverId);
        reported.setTaskId(taskId);
        reported.setUploadMode(uploadMode + "");
        if (rateNum != null) {
            reported.setRateNum(rateNum);
        }
        reported.setType("6");
        reported.setCreateTime(DateUtils2.getCurrentTime());
        reported.setUserType(userType);

        // insertOrReplace replaces an existing row with the same primary key, so an edited draft
        // is updated in place and a new entity is inserted.
        DbManager.getReportedDao().insertOrReplace(reported);
        if (editMode) {
            setResultReported();
            finish();

        } else {
            setResult(1);
            finish();
        }
    }

    /**
     * Search filter. A department whose name contains the keyword keeps all its users, even an
     * empty list; otherwise it is kept only with the users whose names contain the keyword.
     * Example: keyword "2" with "d1" [u1, u2] and "d3" [u3] keeps "d1" with [u2] and drops "d3".
     * departmentIds is only added to.
     */
    private void filterDepartments(String keyword) {
        departmentUsers.clear();
        departmentNames.clear();

        if (departments == null || departments.isEmpty()) {
            return;
        }

        for (ShowDepartmentListEntity entity : departments) {
            List<DepartmentListEntity> userList = entity.getUser_list();
            if (entity.getName().contains(keyword)) {
                departmentNames.add(entity.getName());
                departmentIds.put(entity.getName(), entity.getId());

                if (userList == null) {
                    userList = new ArrayList<>();
                }

                departmentUsers.put(entity.getName(), userList);

            } else if (userList != null) {
                List<DepartmentListEntity> departmentUsers = new ArrayList<>();
                for (DepartmentListEntity userEntity : userList) {
                    if (userEntity.getName().contains(keyword)) {
                        departmentUsers.add(userEntity);
                    }
                }

                if (!departmentUsers.isEmpty()) {
                    if (!departmentNames.contains(entity.getName())) {
                        departmentNames.add(entity.getName());
                    }

                    if (!departmentIds.containsKey(entity.getName())) {
                        departmentIds.put(entity.getName(), entity.getId());
                    }

                    this.departmentUsers.put(entity.getName(), departmentUsers);
                }
            }
        }

        arrangeStatuses.clear();
        userNames.clear();

        // departmentNames gains an entry exactly when departmentUsers does, so the size check
        // keeps get(0) from running on an empty result.
        if (this.departmentUsers.size() > 0 && this.departmentUsers.containsKey(departmentNames.get(0))) {
            for (DepartmentListEntity entity : this.departmentUsers.get(departmentNames.get(0))) {
                userNames.add(entity.getName());
                arrangeStatuses.add(entity.getArrange_status());
            }
        }
    }

    /**
     * Returns the draft's list position with result code 77; nothing is set when no position was
     * passed.
     */
    private void sendPositionResult() {
        if (position != -1) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(77, intent);
        }
    }

    /**
     * Same result code 77 as sendPositionResult, but carrying the updated entity instead of a
     * position.
     */
    private void setResultReported() {
        Intent intent = new Intent();
        intent.putExtra("reported", reported);
        setResult(77, intent);
    }

    /**
     * Edit mode only: deletes files the stored draft lists but the form no longer uses, chosen by
     * the stored mode rather than the current one.
     */
    private void cleanupStaleFiles() {
        if (!editMode || reported == null) {
            return;
        }

        switch (reported.getUploadMode()) {
            case "0":
                deleteUnusedPhotos();
                break;
            case "1":
                deleteUnusedVideos();
                break;
        }
    }

    /**
     * An index equal to mediaPaths.size() is treated as the add cell: with media present it opens
     * the picker for the current mode, otherwise TakePhotoActivity, all under request 11. Any
     * other index plays the video under request 66 in video mode or previews the photos.
     */
    private void openMediaItem(int index) {
        if (index == mediaPaths.size()) {
            Intent intent = new Intent();
            if (mediaPaths.size() > 0) {
                switch (uploadMode) {
                    case typePhoto:
                        intent.setClass(this, SinglePhotoActivity.class);
                        break;
                    case typeVideo:
                        intent.setClass(this, SingleVideoActivity.class);
                        break;
                }
            } else {
                intent.setClass(this, TakePhotoActivity.class);
            }
            startActivityForResult(intent, 11);

        } else {
            if (uploadMode == typeVideo) {
                Intent intent = new Intent(MyTaskRectifyDetailActivity.this, VideoPlayActivity.class);
                intent.putExtra("video", videoPathMap.get(mediaPaths.get(index)));
                intent.putExtra("cut_video_path", mediaPaths.get(index));
                startActivityForResult(intent, 66);

            } else {
                previewPhotos(mediaPaths, index);
            }
        }
    }

    /**
     * Adds detail_refresh to the launching intent itself and returns that intent with result code
     * 88.
     */
    private void setRefreshResult(int status) {
        Intent intent = getIntent();
        intent.putExtra("detail_refresh", status);
        setResult(88, intent);
    }

    /**
     * Deletes draft thumbnails no longer in mediaPaths together with the video that
     * originalVideoMap pairs with each; both stored lists must be present.
     */
    private void deleteUnusedVideos() {
        if (reported.getVideoPaths() == null || reported.getPhotoPaths() == null) {
            return;
        }

        ArrayList<String> photoPaths = StringUtils.splitToList(reported.getPhotoPaths());
        ArrayList<String> videoPaths = StringUtils.splitToList(reported.getVideoPaths());
        if (photoPaths == null || photoPaths.isEmpty() || videoPaths == null || videoPaths.isEmpty()) {
            return;
        }

        for (String path : photoPaths) {
            if (!mediaPaths.contains(path)) {
                File file = new File(path);
                File videoFile = new File(originalVideoMap.get(path));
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
     * Deletes draft photos no longer in mediaPaths.
     */
    private void deleteUnusedPhotos() {
        if (reported.getPhotoPaths() == null) {
            return;
        }

        ArrayList<String> photoPaths = StringUtils.splitToList(reported.getPhotoPaths());
        if (photoPaths == null || photoPaths.isEmpty()) {
            return;
        }

        for (String photoPath : photoPaths) {
            if (!mediaPaths.contains(photoPath)) {
                File file = new File(photoPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * validateInput returns true after showing a toast on failure, so nothing is sent then.
     * Optional fields are added only when set, and the response comes back to onSuccess or
     * onFailure under code 3.
     */
    private void submitTask() {
        if (validateInput()) {
            return;
        }

        RequestParams params = RequestParamsFactory.create(this);
        params.put("userid", String.valueOf(userInfo.getUserId()));
        params.put("eid", userInfo.getEid());
        params.put("taskid", taskId);
        params.put("file_type", String.valueOf(uploadMode));
        params.put("usertype", userType);
        params.put("requireupload", String.valueOf(uploadRequirement));
        if (endTime != null) {
            params.put("endtime", endTime);
        }
        if (!itwTaskdesReason.getContent().toString().isEmpty()) {
            params.put("title", itwTaskdesReason.getContent().toString());
        }
        if (departId != null) {
            params.put("departid", String.valueOf(departId));
        }
        if (receiverId != null) {
            params.put("receiverid", receiverId);
        }
        if (rateNum != null) {
            params.put("ratenum", rateNum);
        }

        attachFiles(params);

        sendRequest(this, ApiUrls.submitRectifyUrl, true, false, 3, params, this);
    }

    /**
     * Checks in order: completion time, then a chosen duty, then a non-empty and legal
     * description; the first failure shows its toast and returns true. A duty field still showing
     * the choose-department prompt counts as unset.
     */
    private boolean validateInput() {
        String content = null;
        if (StringUtils.isEmpty(endTime)) {
            ToastUtils.show(activity, R.string.please_select_a_completion_time);
            return true;
        }

        String departmentString = getString(R.string.please_choose_department);
        content = itvDuty.getContent();
        if (StringUtils.isEmpty(content) || content.equals(departmentString)) {
            ToastUtils.show(activity, departmentString);
            return true;
        }

        String describeReasonString = getString(R.string.please_import_describeReason);
        if (StringUtils.isEmpty(itwTaskdesReason.getContent()) || content.equals(describeReasonString)) {
            ToastUtils.show(activity, describeReasonString);
            return true;
        }

        if (!StringUtils.isLegalText(itwTaskdesReason.getContent().toString())) {
            ToastUtils.show(this, R.string.limit_number_character);
            return true;
        }

        return false;
    }

    /**
     * Non-blank trimmed text filters the lists and blank text restores them; the wheels go back to
     * their first entries either way, so a search drops the earlier selection.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().trim().length() > 0) {
            filterDepartments(editable.toString().trim());
        } else {
            buildDepartmentLists();
        }

        refreshWheels();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mytaskrectify_detail;
    }

    /**
     * Sets the title and upload options and wires the time and duty fields to their pickers.
     */
    @Override
    public void initView() {
        setTitleText(R.string.abarbeitung_detail_title);
        initTagsAndUpload();
        itvCompleteTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        itvDuty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With departments loaded, the lists are rebuilt unfiltered and the dialog opens;
                // otherwise the list is requested again and onDutyResponse only stores it, so the
                // dialog opens on the next tap.
                if (departments != null && !departments.isEmpty()) {
                    buildDepartmentLists();
                    showDutyDialog();
                } else {
                    sendRequest(MyTaskRectifyDetailActivity.this, ApiUrls.getDepartmentListUrl, true, false, 55, buildRequestParams(), MyTaskRectifyDetailActivity.this);
                }
            }
        });
    }

    /**
     * Draft fields are filled before initAdapter because the adapter variant depends on
     * uploadMode. Task extras are read only for a new task, since a draft carries its own values,
     * and the department list is requested in both cases.
     */
    @Override
    public void initData() {
        activity = this;
        Intent intent = getIntent();
        reported = (ReportedEntity) intent.getSerializableExtra("reported");
        position = intent.getIntExtra("position", -1);
        if (reported != null) {
            fillDraftFields();
        } else {
            // A new task takes eid and user type from the logged-in user; a draft keeps the stored
            // ones.
            reportId = userInfo.getEid();
            userType = userInfo.getUserType();
        }
        initAdapter();
        ipvTaskPv.setAdapter(adapter);
        ipvTaskPv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMediaItem(position);
            }
        });

        if (!editMode) {
            taskId = intent.getStringExtra("taskid");
            taskType = intent.getStringExtra("tasktype");
            marks = intent.getStringExtra("marks");
            rateNum = intent.getStringExtra("ratenum");
        }

        sendRequest(this, ApiUrls.getDepartmentListUrl, true, false, 55, buildRequestParams(), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without a data intent are ignored. Request codes: 4 removes media, 11 adds
        // media, 66 removes a video.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 4:
                onMediaDeleted(data);
                break;
            case 11:
                onMediaPicked(data);
                break;
            case 66:
                onVideoCut(data);
                break;
        }
    }

    /**
     * Both submit buttons send the form directly; the save button validates first and asks for
     * confirmation, and only button value 2 saves. Confirm applies the wheel selection only when
     * getSelectedDutyName resolves, and closes the dialog either way.
     */
    @Override
    @OnClick({R.id.btn_save, R.id.btn_submit, R.id.btn_save_commit})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_save_commit:
            case R.id.btn_submit:
                submitTask();
                break;
            case R.id.btn_save:
                if (!validateInput()) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(this);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.sure_to_save_drafts);
                    builder.setButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 2:
                                    saveDraft();
                                    break;
                            }
                        }
                    });
                    builder.create().show();
                }
                break;
            case R.id.button_confirm:
                if (getSelectedDutyName() != null) {
                    departId = getSelectedDepartmentId();
                    receiverId = getSelectedUserId();
                    itvDuty.setContentWithColor(getSelectedDutyName(), R.color.common_text_gray_dark);
                }
                wheelDialog.dismiss();
                break;
            case R.id.button_cancel:
                wheelDialog.dismiss();
                break;
        }
    }

    @Override
    public void onSelected(int position) {
        // Option index to requirement: 0 gives 1, 1 gives 2, 2 gives 3; any other index leaves it
        // unchanged.
        switch (position) {
            case 0:
                uploadRequirement = 1;
                break;
            case 1:
                uploadRequirement = 2;
                break;
            case 2:
                uploadRequirement = 3;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields and button click bindings through the generated ViewBinder.
        ButterKnife.bind(this);
    }

    @Override
    public void finish() {
        // Every exit, including those after submit and save, deletes files through cleanupOnExit
        // before the activity closes.
        cleanupOnExit();
        super.finish();
    }

    @Override
    public void onFailure(ApiRequest request, String response) {
        // Codes match the ones passed to sendRequest: 3 for submit, 55 for the department list.
        switch (request.getStatusCode()) {
            case 3:
                ToastUtils.show(activity, R.string.data_request_fail);
                break;
            case 55:
                ToastUtils.show(activity, R.string.failed_to_get_those_responsible_for_data_please_try_again);
                break;
        }
    }

    @Override
    public void onSuccess(ApiRequest request, String response) {
        // Handler exceptions are caught and printed, so a bad response leaves the screen open
        // without a toast.
        switch (request.getStatusCode()) {
            case 3:
                try {
                    onSubmitSuccess(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 55:
                try {
                    onDutyResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hides the keyboard on back, then lets the default handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInput(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPhotoRemoved(String path) {

    }

    @Override
    public void onPhotoAdded(String path) {

    }

    @Override
    public void onPhotosRemoved(ArrayList<String> videos) {

    }

    @Override
    public void onPhotosAdded(ArrayList<String> photos) {

    }

    @Override
    public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
        // Moving the left wheel to a different department reloads the right wheel with that
        // department's users and selects the first; the right wheel only records its index.
        switch (wheelPicker.getId()) {
            case R.id.wheel_left:
                if (departmentIndex != position) {
                    selectDepartment(position, 0);
                }
                break;

            case R.id.wheel_right:
                userIndex = position;
                break;
        }
    }
}
