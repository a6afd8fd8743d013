/*
 * Builds and sends a work order from captured photos or videos plus form fields, or saves it as a
 * local draft, in one of two modes held in orderStyle: 1 (on-behalf repair with area, room, owner,
 * category, visit time, assistants and complainant) or 2 (self repair with standard, duty person
 * and completion time). Taps on form rows send requests tagged with a request code, and onSuccess
 * routes each reply by that code to a parse method. The parse methods fill shared name, id and
 * entity lists and open wheel or list dialogs, whose confirm buttons copy the choice into the
 * String fields. On submit, validateForm checks those fields, and a request builder adds them with
 * the media files from photoPaths and videoPathMap. Drafts go into the local database as a
 * ReportedEntity and come back through the "reported" extra, and finish() deletes captured files
 * according to isSaved, isEdit and fileType.
 */
package com.lorlatec.wuye.app.photograph;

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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.HttpCallback;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import api.ApiUrls;
import database.DbManager;
import cache.CacheManager;
import dialog.AlertDialogBuilder;
import timepicker.TimePickerDialog;
import area.AreaAdapter;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.adapter.PublishPicAdapter;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.entity.InfoResponseListEntityBase;
import com.lorlatec.wuye.app.main.entity.PermissionEntity;
import com.lorlatec.wuye.app.multipurpose.ProblemCategoryActivity;
import com.lorlatec.wuye.app.multipurpose.RelateStandardScreenActivity;
import com.lorlatec.wuye.app.multipurpose.VideoPlayActivity;
import com.lorlatec.wuye.app.multipurpose.entity.RoomNumberEntity;
import com.lorlatec.wuye.app.photograph.entity.GetReceiverListEntity;
import com.lorlatec.wuye.app.photograph.entity.GetRecerverEntity;
import com.lorlatec.wuye.app.scan_code.entity.DepartmentListEntity;
import com.lorlatec.wuye.db.entity.CacheDao;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.db.entity.ReportedEntity;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.widget.SearchEditText;
import com.lorlatec.wuye.widget.ShowAllGridView;
import com.lorlatec.wuye.widget.base.HorizontalSelectView;
import com.lorlatec.wuye.widget.base.ItemEditerTextView;
import com.lorlatec.wuye.widget.base.ItemSelectView;
import com.lorlatec.wuye.widget.base.ItemTextSelectView;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribeNoTagView;
import com.lorlatec.wuye.widget.base.ItemTwoSelectView;
import com.lorlatec.wuye.widget.selectimagehelper.BasePhotoActivity;
import com.lorlatec.wuye.widget.wheelpicker.WheelPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The activity is its own listener for network replies, search-box edits in the two-wheel dialogs,
 * clicks bound via ButterKnife, the upload-requirement selector and the two-wheel pickers, so all
 * of these callbacks read and write the same instance fields.
 */
public class UpLoadingProblemActivity extends BasePhotoActivity implements RequestCallback, TextWatcher,
        View.OnClickListener, HttpCallback, WheelPicker.OnWheelItemSelectedListener {
    /**
     * Both adapters are created only inside showDepartmentDialog. LeftClickListener,
     * AssistListener and that dialog's search watcher call notifyDataSetChanged on them, so those
     * callbacks depend on the dialog having been built first.
     */
    CommonAdapter<String> departmentAdapter;
    CommonAdapter<String> assistAdapter;
    @Bind(R.id.itw_describle)
    ItemTextWriteDescribeNoTagView itwDescrible;
    @Bind(R.id.hsv_area)
    HorizontalSelectView hsvArea;
    @Bind(R.id.itv_problem_category)
    ItemTextSelectView itvProblemCategory;
    @Bind(R.id.itv_owner_room_number)
    ItemTextSelectView itvOwnerRoomNumber;
    @Bind(R.id.itv_owner_name)
    ItemEditerTextView itvOwnerName;
    @Bind(R.id.itv_contact_information)
    ItemEditerTextView itvContactInformation;
    @Bind(R.id.itv_report_time)
    ItemTextSelectView itvReportTime;
    @Bind(R.id.itv_standard)
    ItemTextSelectView itvStandard;
    @Bind(R.id.itv_subscribe_visit_time)
    ItemTextSelectView itvSubscribeVisitTime;
    @Bind(R.id.itv_assist_people)
    ItemTextSelectView itvAssistPeople;
    @Bind(R.id.itv_complete_time)
    ItemTextSelectView itvCompleteTime;
    @Bind(R.id.isv_required)
    ItemSelectView isvRequired;
    @Bind(R.id.iv_click_to_take_photo)
    RelativeLayout rlClickPhoto;
    @Bind(R.id.btn_save)
    Button btnSave;
    @Bind(R.id.btn_save_commit)
    Button btnSaveCommit;
    @Bind(R.id.btn_commit)
    Button btnCommit;
    @Bind(R.id.myGridView_scene)
    ShowAllGridView myGridViewScene;
    @Bind(R.id.view_interval)
    View viewInterval2;
    @Bind(R.id.view_interval2)
    View viewInterval3;
    @Bind(R.id.itv_complaint_people)
    ItemTextSelectView itvComplaintPeople;
    @Bind(R.id.itv_duty)
    ItemTextSelectView itvDuty;
    @Bind(R.id.itsv_order_style)
    ItemTwoSelectView itsvOrderStyle;
    /**
     * Wraps photoPaths itself rather than a copy, so every add or remove on photoPaths shows in
     * the grid once notifyDataSetChanged runs (see refreshSceneAdapter).
     */
    private PublishPicAdapter photoAdapter;
    /**
     * The picker fields are reassigned whenever a wheel dialog opens, so they always point at the
     * wheels of the most recently shown dialog. The async parse methods write into whichever
     * dialog that is.
     */
    private WheelPicker leftPicker;
    private WheelPicker middlePicker;
    private WheelPicker rightPicker;
    private SearchEditText searchEditText;
    /**
     * Null for a brand-new order; set from the "reported" extra when a draft is reopened, and
     * created in the save methods when a new draft is stored.
     */
    private ReportedEntity reportEntity;
    private String eid;
    private String houseId;
    private String ownerName;
    private String ownerPhone;
    private String visitTime;
    /**
     * Id of the chosen duty person. showAssist checks it before opening the assistant list, and
     * buildFiltrateRequest appends it to the filter id.
     */
    private String receiverId;
    private String departId;
    /**
     * Deadline in whole seconds since the epoch, as a string; validateForm requires it to be at
     * least 3600 seconds ahead in self-repair mode.
     */
    private String completeTime;
    private String standardId;
    private String standardName;
    /**
     * Report time in whole seconds since the epoch, as a string; initData sets it to the current
     * time for new orders.
     */
    private String reportTime;
    /**
     * Last department/user tree fetched from the server. The search watchers filter it in place of
     * a new request, so it must be loaded before any of them run.
     */
    private ArrayList<GetReceiverListEntity> receiverList;
    /**
     * Holds an id from addDefaultRoomTypes ("1", "2" or "3"). The value "2" clears the room and
     * owner fields and makes validateForm skip them.
     */
    private String rangeType;
    private AreaAdapter areaAdapter;
    private TimePickerDialog visitTimePicker;
    private TimePickerDialog reportTimePicker;
    private String buildId;
    /**
     * Empty or null means the room wheels fetch each level from the server. Non-empty means the
     * wheels read the levels cached by parseRoomRFListResponse.
     */
    private String searchKeyword;
    private String buildSyid;
    private String houseSyid;
    private String authorSyid;
    private String coidSyid;
    private String categorySyid;
    private String cttId;
    private String houseName;
    private String buildName;
    private String authorId;
    private String areaCategory;
    private String categoryId;
    private String coidName;
    private String handleTime;
    private String categoryName;
    private String isComplain;
    private String complainantName;
    private String complainantDepart;
    private String categoryListId;
    private String userType;
    /**
     * userId followed by the current epoch seconds; for example, user 42 at second 1000 gives
     * "421000". It is regenerated on every submit.
     */
    private String taskUnique;
    private boolean isCheck;
    private String checkDetailId;
    private CacheEntity cacheEntity;
    private final int optionOne = 1;
    private final int optionTwo = 2;
    private final int optionThree = 3;
    private static final int IMAGE_ONLY = 1;
    private static final int VIDEO_ONLY = 2;
    private static final int NONE = 3;
    /**
     * departmentNames feeds the left wheel or list. subNames, subIds, arrangeStatuses and subNums
     * are index-aligned for the right wheel or assist list, so every rebuild must clear and refill
     * them together.
     */
    private ArrayList<String> departmentNames = new ArrayList<>();
    private ArrayList<String> subNames = new ArrayList<>();
    private ArrayList<String> arrangeStatuses = new ArrayList<>();
    private ArrayList<Integer> subNums = new ArrayList<>();
    private List<RoomNumberEntity> areaEntities = new ArrayList<>();
    private List<String> receiverIds = new ArrayList<>();
    private List<String> subIds = new ArrayList<>();
    private List<String> selectedAssistIds = new ArrayList<>();
    private List<String> selectedAssistNames = new ArrayList<>();
    /**
     * Row highlighted in the department list of showDepartmentDialog; -1 highlights nothing.
     */
    private int selectedDepartmentPosition = -1;
    /**
     * In image mode these are image files; in video mode they are cover-image paths, and
     * videoPathMap maps each cover to its video file. The first item added decides fileType.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Index into the right wheel's list for the selected person; -1 means no selection, which
     * makes the two-wheel confirm buttons clear their row.
     */
    private int departmentIndex = -1;
    /**
     * 左侧轮播选中下标
     */
    private int leftIndex = -1;
    /**
     * 接口需要的要求上传类型 1：照片，2：视频，3：照片和视频均不要求上传
     */
    private int requireUpload = 1;
    /**
     * 需要上传的文件类型 1,照片，2视频，3两者都不选
     */
    private int fileType = 3;
    /**
     * Set by both save methods so that cleanupOnFinish keeps the captured files a stored draft
     * points at.
     */
    private boolean isSaved = false;
    /**
     * True when a draft was restored. Media removals then leave files on disk, and the finish and
     * success paths delete only files not referenced by the stored draft.
     */
    private boolean isEdit = false;
    /**
     * Maps department name to the users shown for it. The search filters replace the lists with
     * matching subsets.
     */
    private Map<String, ArrayList<DepartmentListEntity>> departmentMap = new HashMap<>();
    private Map<String, String> receiverIdMap = new HashMap<>();
    /**
     * Cover path to video file path. It is filled by capture results and by draft restore, and
     * read on upload, draft save and deletion.
     */
    private Map<String, String> videoPathMap = new HashMap<>();
    /**
     * Filled only while restoring a draft; cleanDraftVideos uses it to find the video paired with
     * a dropped cover.
     */
    private Map<String, String> thumbMap = new HashMap<>();
    /**
     * 需要回调的 position
     */
    private int position = -1;
    /**
     * 1 = on-behalf repair (first order-style item), 2 = self repair (second item); mapped as
     * position + 1 in initView.
     */
    private int orderStyle = 2;
    /**
     * The buildNames/roomNames/roomChildNames lists feed the left, middle and right wheels of
     * showThreeWheelDialog, and each is index-aligned with the matching entity list below.
     */
    private ArrayList<String> buildNames = new ArrayList<>();
    private ArrayList<String> roomNames = new ArrayList<>();
    private ArrayList<String> roomChildNames = new ArrayList<>();
    private ArrayList<RoomNumberEntity> buildEntities = new ArrayList<>();
    private ArrayList<RoomNumberEntity> roomEntities = new ArrayList<>();
    private ArrayList<RoomNumberEntity> roomChildEntities = new ArrayList<>();
    /**
     * Filled only from keyword search results, keyed by building name (rooms) and room name
     * (owners), so the wheels can switch levels without a request.
     */
    private Map<String, List<RoomNumberEntity>> buildRoomMap = new HashMap<>();
    private Map<String, List<RoomNumberEntity>> roomChildMap = new HashMap<>();
    /**
     * Wheel positions for owner, room and building; -1 means nothing valid, which the three-wheel
     * confirm treats as an empty selection.
     */
    private int authorIndex = -1;
    private int roomIndex = -1;
    private int buildIndex = -1;
    /**
     * Created in onCreate and shut down in finish through shutdownExecutor.
     */
    private ScheduledExecutorService scheduledExecutor = null;
    /**
     * Set by every edit of the room search box and cleared when search results are parsed. While
     * it is set and the keyword is non-empty, the confirm button searches instead of committing.
     */
    private boolean searchChanged = false;
    private boolean isCacheCheck = false;

    @Override
    public void onFailure(ApiRequest request, String response) {
        // Every failed request shows the same network-error toast, whatever its request code, and
        // leaves the form state unchanged.
        ToastUtils.show(UpLoadingProblemActivity.this, R.string.error_internet);
    }

    @Override
    public void onSelected(int selectedItemPosition) {
        // Called by the upload-requirement selector registered in initView; positions 0, 1 and 2
        // become 1 (photo), 2 (video) and 3 (neither), for example position 1 gives requireUpload
        // 2.
        requireUpload = selectedItemPosition + 1;
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Shared by the two-wheel complainant and duty dialogs. Moving the left wheel rebuilds the
        // right wheel from that department's users; moving the right wheel only records the index.
        switch (picker.getId()) {
            case R.id.wheel_left:
                leftIndex = position;
                subNames.clear();
                arrangeStatuses.clear();
                subNums.clear();
                // Null when departmentMap is empty, meaning no department in the reply carried a
                // user list.
                ArrayList<DepartmentListEntity> tempEntities = getSelectedDepartments();
                if (tempEntities != null) {
                    for (int i = 0; i < tempEntities.size(); i++) {
                        if (i == 0) {
                            departmentIndex = i;
                        }
                        subNames.add(tempEntities.get(i).getName());
                        arrangeStatuses.add(tempEntities.get(i).getArrange_status());
                        subNums.add(Integer.valueOf(tempEntities.get(i).getNum()));
                    }
                } else {
                    // Without user lists the right wheel shows only the department's sender name,
                    // and departmentIndex 0 points at that single entry.
                    subNames.add(receiverList.get(leftIndex).getSender_name());
                    departmentIndex = 0;
                }
                rightPicker.setCyclic(false);
                rightPicker.setArrangeStatus(arrangeStatuses);
                rightPicker.setData(subNames);
                rightPicker.setSelectedItemPosition(0);
                // Matches setSelectedItemPosition(0) above, so a confirm without touching the
                // right wheel takes its first person.
                departmentIndex = 0;
                break;
            case R.id.wheel_right:
                departmentIndex = position;
                break;
            default:
                break;
        }
    }

    @Override
    public void onPhotoRemoved(String path) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires for the search box of the complainant and duty dialogs. A non-empty key filters
        // receiverList; an empty key restores the full lists; the wheels then jump back to their
        // first rows.
        String searchKey = s.toString().trim();
        if (!searchKey.isEmpty()) {
            final String finalSearchKey = searchKey;
            filterReceivers(finalSearchKey);
        } else {
            if (null != receiverList) {
                refillReceiverLists();
            }
        }
        // Uses leftPicker and rightPicker, which the dialog that registered this watcher has
        // already assigned.
        resetWheels();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Toggles one assistant in or out of the selection; tapping "Li" twice, for example, adds then
     * removes both the id and the name, and the adapter redraws the orange highlight.
     */
    private class AssistListener implements AdapterView.OnItemClickListener {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Relies on subIds and subNames being index-aligned with the assist list rows, which
            // refreshSubDepartments and the dialog's search watcher keep.
            String assistId = subIds.get(position);
            String assistName = subNames.get(position);
            if (selectedAssistIds.contains(assistId)) {
                selectedAssistIds.remove(assistId);
                selectedAssistNames.remove(assistName);
            } else {
                selectedAssistIds.add(assistId);
                selectedAssistNames.add(assistName);
            }
            assistAdapter.notifyDataSetChanged();
        }

    }

    private class LeftClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked department becomes both the source of the assist list (leftIndex) and
            // the highlighted row.
            leftIndex = position;
            selectedDepartmentPosition = position;
            refreshSubDepartments();
            assistAdapter.notifyDataSetChanged();
            departmentAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Rebuilds the left list from every department in receiverList, but fills the right-hand lists
     * only from the first department. If that department has no user list, the right lists stay
     * empty and leftIndex keeps its old value.
     */
    private void refillReceiverLists() {
        departmentNames.clear();
        subNames.clear();
        subIds.clear();
        arrangeStatuses.clear();
        subNums.clear();
        for (int i = 0; i < receiverList.size(); i++) {
            GetReceiverListEntity entity = receiverList.get(i);
            ArrayList<DepartmentListEntity> data = entity.getUserList();
            departmentNames.add(entity.getName());
            // receiverIdMap is keyed by department name, so two departments with the same name
            // keep only the id of the later one.
            receiverIds.add(entity.getId());
            receiverIdMap.put(entity.getName(), entity.getId());
            if (null != data) {
                departmentMap.put(entity.getName(), data);
                if (i == 0) {
                    leftIndex = i;
                    for (int j = 0; j < data.size(); j++) {
                        if (j == 0) {
                            departmentIndex = j;
                        }
                        subIds.add(data.get(j).getId());
                        subNames.add(data.get(j).getName());
                        arrangeStatuses.add(data.get(j).getArrange_status());
                        subNums.add(Integer.valueOf(data.get(j).getNum()));
                    }
                }
            }
        }

    }

    /**
     * Handles the player's request-66 result: the returned cover path is the item to drop from the
     * grid.
     */
    private void removeVideoResult(Intent data) {
        String uploadPath = data.getStringExtra("cut_video_path");
        if (null != uploadPath && photoPaths.contains(uploadPath)) {
            photoPaths.remove(uploadPath);
            // While editing, the files stay on disk here; cleanDraftFiles or cleanupOnFinish
            // decide later, based on the stored draft.
            if (!isEdit) {
                File file = new File(uploadPath);
                File videoFile = new File(videoPathMap.get(uploadPath));
                if (videoFile.exists()) {
                    videoFile.delete();
                }
                if (file.exists()) {
                    file.delete();
                }
            }
            refreshSceneAdapter();
        }
        // With the grid empty, fileType goes back to NONE so the next capture may choose images or
        // video again, and the big take-photo button replaces the grid.
        if (photoPaths.isEmpty()) {
            fileType = NONE;
            rlClickPhoto.setVisibility(View.VISIBLE);
            myGridViewScene.setVisibility(View.GONE);
        }
    }

    /**
     * Sends house_id only when non-null, so a null id yields a request with just the factory
     * defaults.
     */
    private RequestParams buildHouseRequest(String houseId) {
        RequestParams params = RequestParamsFactory.create(this);
        if (null != houseId) {
            params.put("house_id", houseId);
        }
        return params;
    }

    /**
     * Restores a self-repair draft (order style "2") into the form. Editing mode swaps the single
     * save-and-commit button for separate save and commit buttons.
     */
    private void restoreSavedOrder() {
        isEdit = true;
        btnSaveCommit.setVisibility(View.GONE);
        btnCommit.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.VISIBLE);
        photoPaths.clear();
        videoPathMap.clear();
        if (null != reportEntity.getVideoPaths()) {
            String[] thumbs = StringUtils.splitToArray(reportEntity.getThumbPaths());
            String[] videos = StringUtils.splitToArray(reportEntity.getVideoPaths());
            // Pairs covers and videos by index; stored strings "a#b" and "x#y" give a→x and b→y in
            // both maps, and a and b in the grid.
            for (int i = 0; i < thumbs.length; i++) {
                videoPathMap.put(thumbs[i], videos[i]);
                thumbMap.put(thumbs[i], videos[i]);
                photoPaths.add(thumbs[i]);
            }
        } else if (null != reportEntity.getThumbPaths()) {
            String[] thumbs = StringUtils.splitToArray(reportEntity.getThumbPaths());
            photoPaths.clear();
            for (String item : thumbs) {
                photoPaths.add(item);
            }
        }
        // A draft saved from a cached check task is restored as a check task too.
        isCacheCheck = reportEntity.getCacheCheck();
        if (isCacheCheck) {
            isCheck = true;
        }
        // Values saved in the draft win; when they are empty, the current user's values are used.
        if (!StringUtils.isEmpty(reportEntity.getUserType())) {
            userType = reportEntity.getUserType();
        } else {
            userType = userInfo.getUserType();
        }
        if (!StringUtils.isEmpty(reportEntity.getEid())) {
            eid = reportEntity.getEid();
        } else {
            eid = userInfo.getEid();
        }
        if (null != reportEntity.getDescribe()) {
            itwDescrible.setEditeContent(reportEntity.getDescribe());
        }
        // The stored string, e.g. "2", is parsed back and shown at selector position 1.
        requireUpload = Integer.parseInt(reportEntity.getRequireUpload());
        isvRequired.setPosition(requireUpload - 1);
        if (null != reportEntity.getStandardName()) {
            itvStandard.setContent(reportEntity.getStandardName());
        }
        if (null != reportEntity.getStandardId()) {
            standardId = reportEntity.getStandardId();
        }
        // Falls back to the user's own duty name only for company-position users, mirroring the
        // default set in initData for new orders.
        if (!StringUtils.isEmpty(reportEntity.getDutyName())) {
            itvDuty.showContent(reportEntity.getDutyName(), R.color.common_text_gray_dark);
        } else if (PermissionEntity.getInstance().isCompanyPosition()) {
            String companyDuty = userInfo.getDutyName();
            if (!StringUtils.isEmpty(companyDuty)) {
                itvDuty.showContent(companyDuty, R.color.common_text_gray_dark);
            }
        }
        if (null != reportEntity.getIsCheck() && reportEntity.getIsCheck().equals("1")) {
            isCheck = true;
            checkDetailId = reportEntity.getCheckDetailId();
        }

        // Without a stored receiver, the user's own duty id becomes the receiver.
        if (!StringUtils.isEmpty(reportEntity.getReceiverId())) {
            receiverId = reportEntity.getReceiverId();
        } else {
            String tempReceiverId = userInfo.getDutyId();
            if (!StringUtils.isEmpty(tempReceiverId)) {
                receiverId = tempReceiverId;
            }
        }
        // The stored file type decides later upload keys, adapter mode and which deletion routine
        // runs.
        fileType = Integer.parseInt(reportEntity.getFileType());
        departId = reportEntity.getDepartId();
        completeTime = reportEntity.getEndTime();
        if (null != reportEntity.getCompleteTimeText()) {
            itvCompleteTime.showContent(reportEntity.getCompleteTimeText(), R.color.common_text_gray_dark);
        }
    }

    /**
     * Checks the minimum for a draft and returns true on error: a legal description or at least
     * one media item. An illegal description only shows a toast; with media attached it does not
     * block the save.
     */
    private boolean hasDescribeError() {
        boolean tag = false;
        String describe = this.itwDescrible.getContent();
        boolean havaDescribe = false;
        boolean havFile = false;
        if (!describe.isEmpty()) {
            if (!StringUtils.isLegalText(describe)) {
                ToastUtils.show(UpLoadingProblemActivity.this, R.string.limit_number_character);
            } else {
                havaDescribe = true;
            }
        }
        if (!photoPaths.isEmpty()) {
            havFile = true;
        }
        if (!havaDescribe && !havFile) {
            ToastUtils.show(UpLoadingProblemActivity.this, R.string
                    .please_import_describeReason_or_put_photo_video);
            tag = true;
        }
        return tag;
    }

    /**
     * Sent from every finish() with isDbRefresh set, so receivers of this action reload after the
     * activity closes, whether it saved, submitted or was abandoned.
     */
    private void sendRefreshBroadcast() {
        Intent intent = new Intent("com.return.refresh");
        intent.putExtra("isDbRefresh", true);
        sendBroadcast(intent);
    }

    /**
     * Nulls the field after shutdown, so a second finish() finds nothing to shut down.
     */
    private void shutdownExecutor() {
        if (null != scheduledExecutor && !scheduledExecutor.isShutdown()) {
            scheduledExecutor.shutdown();
            scheduledExecutor = null;
        }
    }

    /**
     * Loads the assist list for the clicked department. Unlike onItemSelected, it also fills
     * subIds, which AssistListener and assistAdapter index by position. A department without users
     * falls back to the sender's name and id.
     */
    private void refreshSubDepartments() {
        subNames.clear();
        subIds.clear();
        arrangeStatuses.clear();
        // leftIndex must be a valid index into departmentNames here, as set by LeftClickListener.
        ArrayList<DepartmentListEntity> entities = departmentMap.get(departmentNames
                .get(leftIndex));
        if (null != entities) {
            for (int i = 0; i < entities.size(); i++) {
                subNames.add(entities.get(i).getName());
                subIds.add(entities.get(i).getId());
                arrangeStatuses.add(entities.get(i).getArrange_status());
            }
        } else {
            subNames.add(receiverList.get(leftIndex).getSender_name());
            subIds.add(receiverList.get(leftIndex).getSenderid());
        }
    }

    /**
     * Same rebuild as refillReceiverLists, used when the duty dialog opens: all departments on the
     * left, the first department's users on the right.
     */
    private void fillReceiverLists() {
        departmentNames.clear();
        subNames.clear();
        subIds.clear();
        arrangeStatuses.clear();
        subNums.clear();
        for (int i = 0; i < receiverList.size(); i++) {
            GetReceiverListEntity entity = receiverList.get(i);
            ArrayList<DepartmentListEntity> data = entity.getUserList();
            departmentNames.add(entity.getName());
            receiverIds.add(entity.getId());
            receiverIdMap.put(entity.getName(), entity.getId());
            if (null != data) {
                departmentMap.put(entity.getName(), data);
                if (i == 0) {
                    leftIndex = i;
                    for (int j = 0; j < data.size(); j++) {
                        if (j == 0) {
                            departmentIndex = j;
                        }
                        subIds.add(data.get(j).getId());
                        subNames.add(data.get(j).getName());
                        arrangeStatuses.add(data.get(j).getArrange_status());
                        subNums.add(Integer.valueOf(data.get(j).getNum()));
                    }
                }
            }
        }

    }

    /**
     * Sent after a check task built from a cache entity is submitted, together with the allocation
     * broadcast below.
     */
    private void sendCompleteCacheBroadcast(){
        Intent intent = new Intent("com.complete.cache.refresh");
        context.sendBroadcast(intent);
    }

    private void sendAllocationBroadcast(){
        Intent intent = new Intent("com.allocation.refresh");
        context.sendBroadcast(intent);
    }

    /**
     * Handles a tap on an area tile; choosing area "2" wipes room and owner data, since those
     * fields are not required for it.
     */
    private class TypeChooseListener implements AdapterView.OnItemClickListener {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            rangeType = areaEntities.get(position).getId();
            areaAdapter.setSelectedId(rangeType);
            if ("2".equals(rangeType)) {
                clearRoomSelection();
            }
        }

    }

    /**
     * Opens the visit-time picker preset to 1 hour 1 minute from now (3,600,000 + 60,000 ms). Its
     * reset button clears both the stored seconds and the row.
     */
    private void showVisitTimePicker() {
        visitTimePicker = new TimePickerDialog(UpLoadingProblemActivity.this,
                TimePickerDialog.Type.ALL, getResources().getString(R.string.reset), new
                View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitTime = null;
                itvSubscribeVisitTime.clearContent();
                visitTimePicker.dismiss();
            }
        });
        Date date = new Date();
        date.setTime(System.currentTimeMillis() + 60 * 60 * 1000 + 1000 * 60);
        visitTimePicker.setTime(date);
        visitTimePicker.setCyclic(true);
        visitTimePicker.setCancelable(true);
        visitTimePicker.setOnTimeSelectListener(new TimePickerDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Stores whole seconds; 1,700,000,123 ms, for example, becomes "1700000".
                visitTime = String.valueOf(date.getTime() / 1000);
                itvSubscribeVisitTime.showContent(DateUtils2.formatDate(date), R.color.common_text_gray_dark);
            }

        });
        visitTimePicker.show();
    }

    /**
     * leftIndex must index departmentNames whenever the map is non-empty; a -1 left by a reset
     * would throw here.
     */
    private ArrayList<DepartmentListEntity> getSelectedDepartments() {
        if (null != departmentMap && departmentMap.size() != 0) {
            return departmentMap.get(departmentNames.get(leftIndex));
        } else {
            return null;
        }
    }

    /**
     * Returns the id of the department currently on the left, looked up by its name, or null if
     * the name is unknown.
     */
    private String getSelectedReceiverId() {
        if (!receiverIdMap.isEmpty()) {
            return receiverIdMap.containsKey(departmentNames.get(leftIndex)) ? receiverIdMap
                    .get(departmentNames.get(leftIndex)) : null;
        }
        return null;
    }

    /**
     * Returns the left-hand department name itself when receiverIdMap knows it; used as the
     * complainant's department.
     */
    private String getSelectedReceiverName() {
        if (!receiverIdMap.isEmpty()) {
            return receiverIdMap.containsKey(departmentNames.get(leftIndex)) ? departmentNames
                    .get(leftIndex) : null;
        }
        return null;
    }

    /**
     * Shares the visitTimePicker field with the visit picker; only on-behalf mode gets a reset
     * button. The 1 h 1 min preset keeps an immediate pick above the 3600-second minimum in
     * validateForm.
     */
    private void showCompleteTimePicker() {
        if (orderStyle == 1) {
            visitTimePicker = new TimePickerDialog(UpLoadingProblemActivity.this,
                    TimePickerDialog.Type.ALL, getResources().getString(R.string.reset), new
                    View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            completeTime = null;
                            itvCompleteTime.clearContent();
                            visitTimePicker.dismiss();
                        }
                    });
        }else{
            visitTimePicker = new TimePickerDialog(UpLoadingProblemActivity.this,
                    TimePickerDialog.Type.ALL);
        }
        Date date = new Date();
        date.setTime(System.currentTimeMillis() + 60 * 60 * 1000 + 1000 * 60);
        visitTimePicker.setTime(date);
        visitTimePicker.setCyclic(true);
        visitTimePicker.setCancelable(true);
        visitTimePicker.setOnTimeSelectListener(new TimePickerDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Like the other pickers, stores whole seconds as text while showing the formatted
                // date.
                completeTime = String.valueOf(date.getTime() / 1000);
                itvCompleteTime.showContent(DateUtils2.formatDate(date), R.color.common_text_gray_dark);
            }

        });
        visitTimePicker.show();
    }

    /**
     * Request code 12 routes the chosen category back to applyCategoryResult; eid limits the
     * categories to the current enterprise.
     */
    private void openProblemCategory(Intent data) {
        data.setClass(this, ProblemCategoryActivity.class);
        data.putExtra("eid",eid);
        startActivityForResult(data, 12);
    }

    /**
     * Used for the assistant list (request 102); in self-repair mode nothing is sent.
     */
    private void postRoomRequest(int requestCode, RequestParams params) {
        if (orderStyle == 1) {
            sendRequest(this, ApiUrls.FILTRATE_USER_LIST, false, false, requestCode, params,
                    UpLoadingProblemActivity.this);
        }
    }

    /**
     * Keyword search over rooms and owners; the reply (request 105) goes to
     * parseRoomRFListResponse.
     */
    private RequestParams buildSearchRequest() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("eid", eid);
        params.put("name", searchKeyword);
        return params;
    }

    /**
     * Clears every room and owner value that buildReportRequest would send, plus the three visible
     * rows.
     */
    private void clearRoomSelection() {
        houseId = null;
        houseSyid = null;
        houseName = null;
        itvOwnerRoomNumber.clearContent();
        ownerName = null;
        ownerPhone = null;
        authorSyid = null;
        authorId = null;
        cttId = null;
        itvOwnerName.setContent("");
        itvContactInformation.setContent("");
    }

    /**
     * Building, room and owner wheels in one dialog. Without a keyword, each selection fetches the
     * next level (HOUSE_LIST as 14, AUTHOR_INFO as 15); with a keyword, the levels come from the
     * maps filled by the search reply.
     */
    private void showThreeWheelDialog() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout
                .layout_three_wheel_uploading_problem, null);
        final Dialog dialog = new Dialog(this, R.style.myFullDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(linearLayout);
        // Full width, anchored to the bottom, like the other selection dialogs here.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        searchEditText = (SearchEditText) findView(linearLayout, R
                .id.et_search);
        searchEditText.setShowDeleteIcon(false);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean doneAction = true;
                // Only the keyboard's search action starts a search; other actions return false so
                // the system handles them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    sendRequest(UpLoadingProblemActivity.this, ApiUrls
                            .ROOM_SEARCH, true, false, 105, buildSearchRequest(),
                            UpLoadingProblemActivity.this);
                } else {
                    doneAction = false;
                }
                return doneAction;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchKeyword = s.toString().trim();
                searchChanged = true;
            }
        });

        leftPicker = (WheelPicker) linearLayout.findViewById(R.id.wheel_left);
        leftPicker.setCyclic(false);
        rightPicker = (WheelPicker) linearLayout.findViewById(R.id.wheel_right);
        rightPicker.setCyclic(false);
        middlePicker = (WheelPicker) linearLayout.findViewById(R.id.wheel_middle);
        middlePicker.setCyclic(false);
        // Every new dialog starts in request mode until the user types a keyword.
        searchKeyword = null;
        leftPicker.setData(buildNames);
        middlePicker.setData(roomNames);
        rightPicker.setData(roomChildNames);
        // A new building empties the room and owner wheels and resets their indexes first, so a
        // confirm before the new data arrives cannot take the previous room or owner.
        leftPicker.setOnItemSelectedListener(new WheelPicker.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                buildIndex = position;
                resetMiddleWheel();
                resetRightWheel();
                roomIndex = -1;
                authorIndex = -1;
                buildId = buildEntities.get(position).getId();
                buildSyid = buildEntities.get(position).getBuild_syid();
                buildName = buildEntities.get(position).getName();
                // In request mode the building's rooms are fetched, and their reply then fetches
                // the first room's owner.
                if (StringUtils.isEmpty(searchKeyword)) {
                    sendRequest(context, ApiUrls.HOUSE_LIST, false, false, 14, buildBuildRequest(),
                            UpLoadingProblemActivity.this);
                } else {
                    String name = buildEntities.get(position).getName();
                    // Both lookups are keyed by the building name; a null list adds nothing and
                    // leaves the matching index at -1.
                    List<RoomNumberEntity> rooms = buildRoomMap.get(name);
                    List<RoomNumberEntity> childRooms = roomChildMap.get(name);
                    if (null != rooms) {
                        for (RoomNumberEntity item : rooms) {
                            roomNames.add(item.getName());
                            roomEntities.add(item);
                        }
                        roomIndex = 0;
                    }
                    middlePicker.setData(roomNames);
                    middlePicker.setSelectedItemPosition(0);
                    if (null != childRooms) {
                        for (RoomNumberEntity item : childRooms) {
                            roomChildNames.add(item.getName());
                            roomChildEntities.add(item);
                        }
                        authorIndex = 0;
                    }
                    rightPicker.setData(roomChildNames);
                    rightPicker.setSelectedItemPosition(0);
                }
            }
        });
        middlePicker.setOnItemSelectedListener(new WheelPicker.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // A new room empties the owner wheel before its owners are fetched or read from
                // the cache.
                resetRightWheel();
                roomIndex = position;
                if (StringUtils.isEmpty(searchKeyword)) {
                    sendRequest(context, ApiUrls.AUTHOR_INFO, false, false, 15, buildHouseRequest
                            (roomEntities.get(position).getId()), UpLoadingProblemActivity.this);
                } else {
                    // In search mode the owners are read from roomChildMap by the room's name.
                    String name = roomEntities.get(roomIndex).getName();
                    List<RoomNumberEntity> childRooms = roomChildMap.get(name);
                    for (RoomNumberEntity item : childRooms) {
                        roomChildNames.add(item.getName());
                        roomChildEntities.add(item);
                    }
                    rightPicker.setData(roomChildNames);
                    rightPicker.setSelectedItemPosition(0);
                }
            }
        });
        rightPicker.setOnItemSelectedListener(new WheelPicker.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Only the index is recorded; owner data is copied on confirm.
                authorIndex = position;
            }
        });
        Button confirmButton = (Button) linearLayout.findViewById(R.id
                .button_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a changed search keyword triggers a new search instead of confirming
                if (searchChanged && !StringUtils.isEmpty(searchKeyword)) {
                    // The request stays open until the reply clears searchChanged, so the next
                    // confirm commits the selection.
                    sendRequest(UpLoadingProblemActivity.this, ApiUrls
                            .ROOM_SEARCH, true, false, 105, buildSearchRequest(),
                            UpLoadingProblemActivity.this);
                    return;
                }
                // Any missing level, an index of -1 or an empty list, clears the room row; houseId
                // and the other house fields keep their earlier values.
                if (roomIndex == -1 || roomNames.isEmpty() ||
                        buildIndex == -1 || buildNames.isEmpty()) {
                    itvOwnerRoomNumber.clearContent();
                } else {
                    RoomNumberEntity buildEntity = buildEntities.get(buildIndex);
                    RoomNumberEntity tempRoomEntity = roomEntities.get(roomIndex);
                    // Shows "building room", for example "B2 1203".
                    itvOwnerRoomNumber.setContent(buildEntity.getName() + " " + tempRoomEntity.getName());
                    houseId = tempRoomEntity.getId();
                    houseSyid = tempRoomEntity.getHouse_syid();
                    houseName = tempRoomEntity.getName();
                }
                // Without an owner the name and phone rows are emptied; the stored owner fields
                // keep their earlier values.
                if (authorIndex == -1 || roomChildNames.isEmpty()) {
                    itvOwnerName.setContent("");
                    itvContactInformation.setContent("");
                } else {
                    RoomNumberEntity tempEntity = roomChildEntities.get(authorIndex);
                    ownerName = tempEntity.getName();
                    ownerPhone = tempEntity.getMobile();
                    authorSyid = tempEntity.getAuthor_syid();
                    authorId = tempEntity.getId();
                    // These owner values feed buildReportRequest as author_name, author_phone,
                    // author_syid, author_id and ctt_id.
                    cttId = tempEntity.getCttId();
                    itvOwnerName.setContent(ownerName);
                    itvContactInformation.setContent(ownerPhone);
                }
                dialog.dismiss();
            }
        });
        Button cancelButton = (Button) linearLayout.findViewById(R.id
                .button_cancel);
        // The cancel button acts as reset: it clears the whole room and owner selection before
        // closing.
        cancelButton.setText(R.string.reset);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearRoomSelection();
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends build_id only when a building is chosen; used for the HOUSE_LIST request (14).
     */
    private RequestParams buildBuildRequest() {
        RequestParams params = RequestParamsFactory.create(this);
        if (null != buildId) {
            params.put("build_id", buildId);
        }
        return params;
    }

    /**
     * Filter request for the complainant list (106): filtrate_id is the current user's id alone,
     * and type is "1".
     */
    private RequestParams buildUserFiltrateRequest() {
        RequestParams params = RequestParamsFactory.create(this);
        if (null != eid) {
            params.put("eid", eid);
        }
        params.put("filtrate_id", String.valueOf(userInfo
                .getUserId()));
        params.put("type", "1");
        return params;
    }

    /**
     * Two-wheel dialog for choosing the complainant. departmentIndex starts at -1;
     * refillReceiverLists sets it to 0 when the first department has users, so an untouched
     * confirm takes that department's first user.
     */
    private void showComplaintDialog() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout
                .layout_two_wheel_uploading_problem, null);
        final Dialog dialog = new Dialog(this, R.style.myFullDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(linearLayout);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        departmentIndex = -1;
        dialog.show();
        searchEditText = (SearchEditText) findView(linearLayout, R
                .id.et_search);
        searchEditText.setShowDeleteIcon(false);
        searchEditText.addTextChangedListener(this);
        //设置WheelPicker
        leftPicker = (WheelPicker) linearLayout.findViewById(R.id.wheel_left);
        leftPicker.setCyclic(false);
        rightPicker = (WheelPicker) linearLayout.findViewById(R.id.wheel_right);
        rightPicker.setCyclic(false);
        // receiverList is the complainant list just parsed in parseReceiverResponse.
        if (null != receiverList) {
            refillReceiverLists();
        }
        leftPicker.setData(departmentNames);
        rightPicker.setArrangeStatus(arrangeStatuses);
        rightPicker.setData(subNames);
        leftPicker.setOnItemSelectedListener(UpLoadingProblemActivity.this);
        rightPicker.setOnItemSelectedListener(UpLoadingProblemActivity.this);
        Button confirmButton = (Button) linearLayout.findViewById(R.id
                .button_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm records the person's name and department name and clears assistants;
                // with departmentIndex -1 it only empties the row.
                dialog.dismiss();
                if (departmentIndex != -1) {
                    if (null != getSelectedDepartments()) {
                        complainantName = getSelectedDepartments().get(departmentIndex).getName();
                        itvComplaintPeople.showContent(complainantName, R.color.common_text_gray_dark);
                        complainantDepart = getSelectedReceiverName();
                        itvAssistPeople.clearContent();
                        selectedAssistIds.clear();
                        selectedAssistNames.clear();
                    }
                } else {
                    itvComplaintPeople.clearContent();
                }
            }
        });
        final Button cancelButton = (Button) linearLayout
                .findViewById(R.id.button_cancel);
        // Only on-behalf mode turns cancel into a reset; otherwise cancel just closes and keeps
        // the previous choice.
        if (orderStyle == 1) {
            cancelButton.setText(R.string.reset);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderStyle == 1) {
                    itvComplaintPeople.clearContent();
                    complainantName = null;
                    complainantDepart = null;
                    leftIndex = -1;
                    departmentIndex = -1;
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Two-wheel dialog for the duty person, filled from the duty list reply (request 0). Confirm
     * stores the person id as receiverId and the department id as departId.
     */
    private void showReceiverDialog() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout
                .layout_two_wheel_uploading_problem, null);
        final Dialog dialog = new Dialog(this, R.style.myFullDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(linearLayout);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        departmentIndex = -1;
        dialog.show();
        searchEditText = (SearchEditText) findView(linearLayout, R.id.et_search);
        searchEditText.setShowDeleteIcon(false);
        searchEditText.addTextChangedListener(this);
        //设置WheelPicker
        leftPicker = (WheelPicker) linearLayout.findViewById(R.id.wheel_left);
        leftPicker.setCyclic(false);
        rightPicker = (WheelPicker) linearLayout.findViewById(R.id.wheel_right);
        rightPicker.setCyclic(false);
        if (null != receiverList) {
            fillReceiverLists();
        }
        leftPicker.setData(departmentNames);
        rightPicker.setArrangeStatus(arrangeStatuses);
        rightPicker.setData(subNames);
        leftPicker.setOnItemSelectedListener(UpLoadingProblemActivity.this);
        rightPicker.setOnItemSelectedListener(UpLoadingProblemActivity.this);
        Button confirmButton = (Button) linearLayout.findViewById(R.id
                .button_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (departmentIndex != -1) {
                    if (null != getSelectedDepartments()) {
                        // Row text is "department person", e.g. "Ops Li".
                        itvDuty.showContent(departmentNames.get(leftIndex) + " " + getSelectedDepartments().get
                                (departmentIndex).getName(), R.color.common_text_gray_dark);
                        receiverId = getSelectedDepartments().get(departmentIndex).getId();
                        departId = getSelectedReceiverId();
                        // Assistants are cleared because their list is filtered against the
                        // previous receiver (buildFiltrateRequest).
                        itvAssistPeople.clearContent();
                        selectedAssistIds.clear();
                        selectedAssistNames.clear();
                    }
                } else {
                    itvDuty.clearContent();
                }
            }
        });
        final Button cancelButton = (Button) linearLayout
                .findViewById(R.id.button_cancel);
        if (orderStyle == 1) {
            cancelButton.setText(R.string.reset);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In on-behalf mode, reset clears the receiver, department and all assistants
                // together, so no assistants remain without a receiver.
                if (orderStyle == 1) {
                    itvDuty.clearContent();
                    receiverId = null;
                    departId = null;
                    leftIndex = -1;
                    departmentIndex = -1;
                    itvAssistPeople.clearContent();
                    selectedAssistIds.clear();
                    selectedAssistNames.clear();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * List-based dialog for choosing assistants from several departments. The left list picks a
     * department, and the right list toggles people with a check mark. Confirm shows the names
     * joined by commas.
     */
    private void showDepartmentDialog() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout
                .layout_multipie_choice, null);
        final Dialog dialog = new Dialog(this, R.style.myFullDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(linearLayout);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        searchEditText = (SearchEditText) findView(linearLayout, R
                .id.et_search);
        searchEditText.setShowDeleteIcon(false);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A department whose name contains the key keeps all its users. Otherwise it is
                // kept with only the users whose names match: key "Li" keeps department "Ops" with
                // just "Li A" out of "Li A" and "Wang B".
                String searchKey = s.toString().trim();
                if (!searchKey.isEmpty()) {
                    final String finalSearchKey = searchKey;
                    departmentMap.clear();
                    departmentNames.clear();
                    receiverIds.clear();
                    // After filtering, the first matching department is treated as selected.
                    leftIndex = 0;
                    for (GetReceiverListEntity item : receiverList) {
                        ArrayList<DepartmentListEntity> tempList = item.getUserList();
                        boolean hasMatch = false;
                        ArrayList<DepartmentListEntity> sameList = new ArrayList<>();
                        if (item.getName().contains(finalSearchKey)) {
                            hasMatch = true;
                            departmentNames.add(item.getName());
                            receiverIds.add(item.getId());
                            receiverIdMap.put(item.getName(), item.getId());
                            if (null == tempList) {
                                tempList = new ArrayList<>();
                            }
                            departmentMap.put(item.getName(), tempList);
                        } else {
                            if (null != tempList) {
                                for (DepartmentListEntity deptEntity : tempList) {
                                    if (deptEntity.getName().contains(finalSearchKey)) {
                                        hasMatch = true;
                                        sameList.add(deptEntity);
                                    }
                                }
                            }
                            // sameList is created for every department, so hasMatch alone decides
                            // whether the department is kept.
                            if (hasMatch && null != sameList) {
                                if (!departmentNames.contains(item.getName())) {
                                    departmentNames.add(item.getName());
                                    receiverIds.add(item.getId());
                                }
                                if (!receiverIdMap.containsKey(item.getName())) {
                                    receiverIdMap.put(item.getName(), item.getId());
                                }
                                departmentMap.put(item.getName(), sameList);
                            }
                        }
                    }
                    arrangeStatuses.clear();
                    subNames.clear();
                    subIds.clear();
                    // A non-empty map implies at least one name in departmentNames, so index 0 is
                    // safe; its users fill the assist list.
                    if (!departmentMap.isEmpty()) {
                        if (departmentMap.containsKey(departmentNames.get(0))) {
                            ArrayList<DepartmentListEntity> temp = departmentMap.get(departmentNames.get(0));
                            for (DepartmentListEntity item2 : temp) {
                                subNames.add(item2.getName());
                                subIds.add(item2.getId());
                                arrangeStatuses.add(item2.getArrange_status());
                            }
                        }
                    }
                } else {
                    if (null != receiverList) {
                        refillReceiverLists();
                    }
                }
                departmentAdapter.notifyDataSetChanged();
                assistAdapter.notifyDataSetChanged();
            }
        });
        ListView lvDepartment = (ListView) findView(linearLayout,
                R.id.lv_department);
        ListView lvAssistPeople = (ListView) findView(linearLayout,
                R.id.lv_assist_people);
        if (null != receiverList) {
            // Opens with the first department highlighted, matching refillReceiverLists, which
            // fills the assist list from that department.
            selectedDepartmentPosition = 0;
            refillReceiverLists();
        }
        departmentAdapter = new CommonAdapter<String>(context, departmentNames,
                R.layout.adapter_item_depart) {
            @Override
            public void convert(ViewHolder holder, int position, final String
                    message) {
                TextView textView = (TextView) holder.getView(R.id.textView);
                RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id
                        .relativeLayout_click);
                textView.setText(message);
                // The selected department is drawn orange on the highlight background; the others
                // are gray on white.
                if (selectedDepartmentPosition == position) {
                    textView.setTextColor(context.getResources().getColor(R.color
                            .common_orange));
                    relativeLayout.setBackgroundColor(getResources().getColor(R.color
                            .common_bg));
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color
                            .common_text_gray_dark));
                    relativeLayout.setBackgroundColor(getResources().getColor(R.color
                            .white));
                }

            }
        };
        lvDepartment.setAdapter(departmentAdapter);
        lvDepartment.setOnItemClickListener(new LeftClickListener());
        assistAdapter = new CommonAdapter<String>(context, subNames,
                R.layout.adapter_item_assist_people) {
            @Override
            public void convert(ViewHolder holder, int position, String
                    message) {
                TextView textView = (TextView) holder.getView(R.id.textView);
                ImageView imageView = (ImageView) holder.getView(R.id.imageView_arrow);
                textView.setText(message);
                // Selection is matched by id, so the check mark follows a person across search
                // filtering.
                String itemId = subIds.get(position);
                if (selectedAssistIds.contains(itemId)) {
                    textView.setTextColor(context.getResources().getColor(R.color
                            .common_orange));
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color
                            .common_text_gray_dark));
                    imageView.setVisibility(View.INVISIBLE);
                }

            }
        };
        lvAssistPeople.setAdapter(assistAdapter);
        lvAssistPeople.setOnItemClickListener(new AssistListener());
        Button confirmButton = (Button) linearLayout.findViewById(R.id
                .button_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Three selected names, for example, show as "A,B,C". With no selection, or no
                // department users at all, the row is emptied.
                if (selectedAssistIds.isEmpty() || null == getSelectedDepartments()) {
                    itvAssistPeople.clearContent();
                } else {
                    String assistNames = "";
                    for (int i = 0; i < selectedAssistNames.size(); i++) {
                        if (assistNames.length() > 0) {
                            assistNames += "," + selectedAssistNames.get(i);
                        } else {
                            assistNames = selectedAssistNames.get(i);
                        }

                    }
                    itvAssistPeople.showContent(assistNames, R.color.common_text_gray_dark);
                }
            }
        });
        final Button cancelButton = (Button) linearLayout
                .findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Parses the self-repair duty reply (request 0). Is_company "1" picks the first user of the
     * first department directly. Otherwise the list is stored and the duty dialog opens. The
     * company path opens the dialog only if an earlier reply left receiverList set.
     */
    private void parseRecipientResponse(String response) throws Exception {
        InfoResponseEntityBase<GetRecerverEntity> entityBase = (InfoResponseEntityBase<GetRecerverEntity>)
                JsonUtils.fromJson(response, new
                TypeToken<InfoResponseEntityBase<GetRecerverEntity>>() {
                }
                .getType());
        if (entityBase.getStatus() == 200) {
            GetRecerverEntity entity = entityBase.getData();
            if ("1".equals(entity.getIs_company())) {
                DepartmentListEntity user = entity.getList().get(0).getUserList().get(0);
                itvDuty.showContent(user.getName(), R.color
                        .common_text_gray_dark);
                // Assumes at least one department with at least one user in the company reply.
                receiverId = String.valueOf(user.getId());
            } else {
                receiverList = entity.getList();
            }
            if (null != receiverList) {
                showReceiverDialog();
            }
        } else {
            ToastUtils.show(UpLoadingProblemActivity.this, entityBase.getMsg());
        }
    }

    /**
     * Parses the on-behalf duty list (request 0 in on-behalf mode) and opens the duty dialog.
     */
    private void parseReceiverDialogResponse(String response) throws Exception {
        InfoResponseListEntityBase<GetReceiverListEntity> entityBase = (InfoResponseListEntityBase<GetReceiverListEntity>)
                JsonUtils.fromJson(response, new
                TypeToken<InfoResponseListEntityBase<GetReceiverListEntity>>() {
                }.getType());
        if (entityBase.getStatus() == 200) {
            receiverList = entityBase.getData();
            if (null != receiverList) {
                showReceiverDialog();
            }
        } else {
            ToastUtils.show(UpLoadingProblemActivity.this, entityBase.getMsg());
        }
    }

    /**
     * Parses the complainant list (request 106) and opens the complainant dialog.
     */
    private void parseReceiverResponse(String response) throws Exception {
        InfoResponseListEntityBase<GetReceiverListEntity> entityBase = (InfoResponseListEntityBase<GetReceiverListEntity>)
                JsonUtils.fromJson(response, new
                TypeToken<InfoResponseListEntityBase<GetReceiverListEntity>>() {
                }.getType());
        if (entityBase.getStatus() == 200) {
            receiverList = entityBase.getData();
            if (null != receiverList) {
                showComplaintDialog();
            }
        } else {
            ToastUtils.show(UpLoadingProblemActivity.this, entityBase.getMsg());
        }
    }

    /**
     * Parses the assistant list (request 102) and opens the multi-choice dialog.
     */
    private void parseDepartmentDialogResponse(String response) throws Exception {
        InfoResponseListEntityBase<GetReceiverListEntity> entityBase = (InfoResponseListEntityBase<GetReceiverListEntity>)
                JsonUtils.fromJson(response, new
                TypeToken<InfoResponseListEntityBase<GetReceiverListEntity>>() {
                }.getType());
        if (entityBase.getStatus() == 200) {
            receiverList = entityBase.getData();
            if (null != receiverList) {
                showDepartmentDialog();
            }
        } else {
            ToastUtils.show(UpLoadingProblemActivity.this, entityBase.getMsg());
        }
    }

    /**
     * Parses a keyword search (request 105) into three cached levels. Building names go to the
     * left wheel, and the rooms of all buildings are flattened into the middle wheel. Owners come
     * from the first room that has any.
     */
    private void parseRoomRFListResponse(String response) throws Exception {
        InfoResponseListEntityBase<RoomNumberEntity> entityBase = (InfoResponseListEntityBase<RoomNumberEntity>)
                JsonUtils.fromJson(response, new
                TypeToken<InfoResponseListEntityBase<RoomNumberEntity>>() {
                }.getType());
        if (entityBase.getStatus() == 200) {
            buildNames.clear();
            roomNames.clear();
            roomChildNames.clear();
            roomChildMap.clear();
            buildRoomMap.clear();
            roomEntities.clear();
            buildEntities.clear();
            roomChildEntities.clear();
            // The syid fields keep the first non-null value seen in the reply, not the value of
            // any wheel selection.
            buildSyid = null;
            houseSyid = null;
            authorSyid = null;
            for (RoomNumberEntity item : entityBase.getData()) {
                buildIndex = 0;
                if (null != item.getName()) {
                    buildNames.add(item.getName());
                }
                if (null == buildSyid) {
                    buildSyid = item.getBuild_syid();
                }
                buildEntities.add(item);
                // Caches each building's rooms and each room's owners by name so the search-mode
                // wheel listeners need no request.
                buildRoomMap.put(item.getName(), item.getChild());
                for (RoomNumberEntity item2 : item.getChild()) {
                    if (null != item2.getName()) {
                        roomNames.add(item2.getName());
                    }
                    if (null == houseSyid) {
                        houseSyid = item2.getHouse_syid();
                    }
                    roomIndex = 0;
                    roomEntities.add(item2);
                    roomChildMap.put(item2.getName(), item2.getChild());
                    if (roomChildNames.isEmpty()) {
                        for (int i = 0; i < item2.getChild().size(); i++) {
                            roomChildNames.add(item2.getChild().get(i).getName());
                            authorIndex = 0;
                            roomChildEntities.add(item2.getChild().get(i));
                            if (null == authorSyid) {
                                authorSyid = item2.getChild().get(i).getAuthor_syid();
                            }
                        }
                    }
                }
            }
            leftPicker.setData(buildNames);
            middlePicker.setData(roomNames);
            rightPicker.setData(roomChildNames);
            middlePicker.setSelectedItemPosition(0);
            leftPicker.setSelectedItemPosition(0);
            rightPicker.setSelectedItemPosition(0);
            // Clearing the flag lets the next confirm commit the selection instead of searching
            // again.
            searchChanged = false;
        } else {
            ToastUtils.show(UpLoadingProblemActivity.this, entityBase.getMsg());
        }
    }

    /**
     * Parses the building list (request 13), opens the three-wheel dialog and requests the first
     * building's rooms, so the wheels fill in without user action.
     */
    private void parseBuildRFResponse(String response) throws Exception {
        InfoResponseListEntityBase<RoomNumberEntity> entityBase = (InfoResponseListEntityBase<RoomNumberEntity>)
                JsonUtils.fromJson(response, new
                TypeToken<InfoResponseListEntityBase<RoomNumberEntity>>() {
                }.getType());
        buildNames.clear();
        buildEntities.clear();
        if (entityBase.getStatus() == 200) {
            for (RoomNumberEntity item : entityBase.getData()) {
                if (null != item.getName()) {
                    buildNames.add(item.getName());
                }
                buildEntities.add(item);
            }
            if (!buildEntities.isEmpty()) {
                buildIndex = 0;
            }
            // The dialog must exist before the request below, because its reply (14) and the
            // follow-up (15) write into the middle and right wheels.
            showThreeWheelDialog();
            if (!buildEntities.isEmpty()) {
                buildId = buildEntities.get(0).getId();
                buildName = buildEntities.get(0).getName();
                buildSyid = buildEntities.get(0).getBuild_syid();
                sendRequest(context, ApiUrls.HOUSE_LIST, false, false, 14, buildBuildRequest(),
                        UpLoadingProblemActivity.this);
            }
        } else {
            ToastUtils.show(UpLoadingProblemActivity.this, entityBase.getMsg());
        }
    }

    /**
     * Search filter for the two-wheel dialogs, with the same matching rule as the assist search;
     * it fills subNames, arrangeStatuses and subNums for the first surviving department.
     */
    private void filterReceivers(String searchKey) {
        departmentMap.clear();
        departmentNames.clear();
        for (GetReceiverListEntity item : receiverList) {
            ArrayList<DepartmentListEntity> tempList = item.getUserList();
            boolean hasMatch = false;
            ArrayList<DepartmentListEntity> sameList = new ArrayList<>();
            if (item.getName().contains(searchKey)) {
                hasMatch = true;
                departmentNames.add(item.getName());
                receiverIdMap.put(item.getName(), item.getId());
                if (null == tempList) {
                    tempList = new ArrayList<>();
                }
                departmentMap.put(item.getName(), tempList);
            } else {
                if (null != tempList) {
                    for (DepartmentListEntity deptEntity : tempList) {
                        if (deptEntity.getName().contains(searchKey)) {
                            hasMatch = true;
                            sameList.add(deptEntity);
                        }
                    }
                }
                if (hasMatch && null != sameList) {
                    if (!departmentNames.contains(item.getName())) {
                        departmentNames.add(item.getName());
                    }
                    if (!receiverIdMap.containsKey(item.getName())) {
                        receiverIdMap.put(item.getName(), item.getId());
                    }
                    departmentMap.put(item.getName(), sameList);
                }
            }
        }
        arrangeStatuses.clear();
        subNames.clear();
        subNums.clear();
        if (!departmentMap.isEmpty()) {
            // With departmentMap non-empty, departmentNames holds at least one name, so get(0) is
            // safe.
            if (departmentMap.containsKey(departmentNames.get(0))) {
                ArrayList<DepartmentListEntity> temp = departmentMap.get(departmentNames.get(0));
                for (DepartmentListEntity item2 : temp) {
                    subNames.add(item2.getName());
                    arrangeStatuses.add(item2.getArrange_status());
                    subNums.add(Integer.valueOf(item2.getNum()));
                }
            }
        }
    }

    /**
     * Restores an on-behalf draft into every form field. Parsing the stored numbers can throw
     * NumberFormatException, which the caller in initData catches.
     */
    private void restoreDraft() throws Exception {
        isEdit = true;
        btnSaveCommit.setVisibility(View.GONE);
        btnCommit.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.VISIBLE);
        photoPaths.clear();
        videoPathMap.clear();
        if (null != reportEntity.getVideoPaths()) {
            String[] thumbs = StringUtils.splitToArray(reportEntity.getThumbPaths());
            String[] videos = StringUtils.splitToArray(reportEntity.getVideoPaths());
            for (int i = 0; i < thumbs.length; i++) {
                videoPathMap.put(thumbs[i], videos[i]);
                thumbMap.put(thumbs[i], videos[i]);
                photoPaths.add(thumbs[i]);
            }
        } else if (null != reportEntity.getThumbPaths()) {
            String[] thumbs = StringUtils.splitToArray(reportEntity.getThumbPaths());
            photoPaths.clear();
            for (String item : thumbs) {
                photoPaths.add(item);
            }
        }
        if (null != reportEntity.getDescribe()) {
            itwDescrible.setEditeContent(reportEntity.getDescribe());
        }
        // Restores the stored mode as a number, so buttons and requests follow the draft's mode.
        orderStyle = Integer.parseInt(reportEntity.getOrderStyle());
        rangeType = reportEntity.getRangeType();
        areaAdapter.setSelectedId(rangeType);
        categoryListId = reportEntity.getCoid();
        buildId = reportEntity.getBuildId();
        houseId = reportEntity.getHouseId();
        ownerName = reportEntity.getAuthorName();
        ownerPhone = reportEntity.getAuthorPhone();
        itvOwnerName.setContent(ownerName);
        itvContactInformation.setContent(ownerPhone);
        visitTime = reportEntity.getHandleTime();
        String assisIds = reportEntity.getAssistIds();
        if (null != assisIds) {
            // Ids were joined with commas when saved, so "7,9" restores the selection to ids 7 and
            // 9.
            for (String item : assisIds.split(",")) {
                selectedAssistIds.add(item);
            }
        }
        String assistNames = reportEntity.getAssistNames();
        if (!StringUtils.isEmpty(assistNames)) {
            itvAssistPeople.showContent(assistNames, R.color.common_text_gray_dark);
            if (!StringUtils.isEmpty(assistNames)) {
                for (String name : assistNames.split(",")) {
                    selectedAssistNames.add(name);
                }
            }
        }
        categoryId = reportEntity.getCategoryId();
        String subscribeTime = reportEntity.getVisitTimeText();
        if (null != subscribeTime) {
            itvSubscribeVisitTime.showContent(subscribeTime, R.color.common_text_gray_dark);
        }
        if (null != reportEntity.getRoomNumberText()) {
            itvOwnerRoomNumber.setContent(reportEntity.getRoomNumberText());
        }
        if (null != reportEntity.getCoidName()) {
            itvProblemCategory.setContent(reportEntity.getCoidName());
        }
        categoryName = reportEntity.getCategoryName();
        isComplain = reportEntity.getIsComplain();
        complainantName = reportEntity.getComplainant();
        complainantDepart = reportEntity.getComplainantDepart();
        reportTime = reportEntity.getReportTime();
        coidName = reportEntity.getCoidName();
        buildSyid = reportEntity.getBuildSyid();
        houseSyid = reportEntity.getHouseSyid();
        authorSyid = reportEntity.getAuthorSyid();
        coidSyid = reportEntity.getCoidSyid();
        categorySyid = reportEntity.getCategorySyid();
        cttId = reportEntity.getCttId();
        houseName = reportEntity.getHouseName();
        buildName = reportEntity.getBuildName();
        authorId = reportEntity.getAuthorId();
        // Complaint categories ("2") show the complainant row, filled if a name was stored.
        if ("2".equals(isComplain)) {
            itvComplaintPeople.setVisibility(View.VISIBLE);
            if (null != complainantName) {
                itvComplaintPeople.showContent(complainantName, R.color.common_text_gray_dark);
            }
        }
        if (null != reportTime) {
            // The stored seconds are shown in the "yyyy-MM-dd HH:mm" form.
            itvReportTime.showContent(DateUtils2.format(reportTime, "yyyy-MM-dd HH:mm"), R.color
                    .common_text_gray_dark);
        }
        if (!StringUtils.isEmpty(reportEntity.getEid())) {
            eid = reportEntity.getEid();
        } else {
            eid = userInfo.getEid();
        }
        if (null != reportEntity.getDescribe()) {
            itwDescrible.setEditeContent(reportEntity.getDescribe());
        }
        requireUpload = Integer.parseInt(reportEntity.getRequireUpload());
        isvRequired.setPosition(requireUpload - 1);
        if (!StringUtils.isEmpty(reportEntity.getDutyName())) {
            itvDuty.showContent(reportEntity.getDutyName(), R.color.common_text_gray_dark);
        }
        if (!StringUtils.isEmpty(reportEntity.getReceiverId())) {
            receiverId = reportEntity.getReceiverId();
        } else {
            String tempReceiverId = userInfo.getDutyId();
            if (!StringUtils.isEmpty(tempReceiverId)) {
                receiverId = tempReceiverId;
            }
        }
        fileType = Integer.parseInt(reportEntity.getFileType());
        departId = reportEntity.getDepartId();
        completeTime = reportEntity.getEndTime();
        if (null != reportEntity.getCompleteTimeText()) {
            itvCompleteTime.showContent(reportEntity.getCompleteTimeText(), R.color.common_text_gray_dark);
        }
    }

    /**
     * Appends every path without checking the nine-item cap that onPhotoAdded applies.
     */
    @Override
    public void onPhotosAdded(ArrayList<String> paths) {
        photoPaths.addAll(paths);
    }

    /**
     * Reads the extras, then sets up either a new order or a restored draft, then the media grid.
     * For new orders, only-dispatch permission starts in on-behalf mode and only-special
     * permission in self mode. With both or neither, position 1 is selected and neither mode
     * method runs.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        reportEntity = (ReportedEntity) intent.getSerializableExtra("reported");
        position = intent.getIntExtra("position", -1);
        boolean isMain = intent.getBooleanExtra("is_main", false);
        isCheck = intent.getBooleanExtra("is_check", false);
        isCacheCheck = intent.getBooleanExtra("is_cache_check",false);
        cacheEntity = (CacheEntity) intent.getSerializableExtra("cache_entity");
        // Example: user 42 at 1000 seconds gives "421000".
        taskUnique = userInfo.getUserId() + String.valueOf(System.currentTimeMillis() / 1000);
        if (null == reportEntity) {
            itsvOrderStyle.setPosition(1);
            eid = userInfo.getEid();
            userType = userInfo.getUserType();
            if(PermissionEntity.getInstance().isAssignDispatchTask()
                    && !PermissionEntity.getInstance().isAssignSpecialTask())		{
                itsvOrderStyle.setPosition(0);
                showDispatchMode();
            }else if(!PermissionEntity.getInstance().isAssignDispatchTask()
                    && PermissionEntity.getInstance().isAssignSpecialTask()){
                itsvOrderStyle.setPosition(1);
                showSpecialMode();
            }
            // New orders default the report time to now; validateForm later rejects times after
            // the current second.
            reportTime = String.valueOf(System.currentTimeMillis() / 1000);
            itvReportTime.showContent(DateUtils2.format(reportTime, "yyyy-MM-dd HH:mm"), R.color
                    .common_text_gray_dark);
            // When opened from somewhere other than the main screen, the intent carries the first
            // capture (photo_path, or video and cut_video_path).
            if (!isMain) {
                handlePhotoResult(intent);
            }
            // Company-position users in self mode get their own duty preselected as the receiver.
            if (orderStyle == 2 && PermissionEntity.getInstance().isCompanyPosition()) {
                String companyDuty = userInfo.getDutyName();
                if (!StringUtils.isEmpty(companyDuty)) {
                    receiverId = userInfo.getDutyId();
                    itvDuty.showContent(companyDuty, R.color.common_text_gray_dark);
                }
            }
        } else if ("2".equals(reportEntity.getOrderStyle())) {
            restoreSavedOrder();
            itsvOrderStyle.setPosition(1);
            showSpecialMode();
        } else {
            itsvOrderStyle.setPosition(0);
            showDispatchMode();
            try {
                restoreDraft();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The check detail id from the intent replaces any value restored from the draft.
        if (isCheck) {
            checkDetailId = intent.getStringExtra("check_detailid");
        }
        // The adapter is built only after media from the intent or draft has been loaded, so it
        // starts with those items; video mode caps the grid at three.
        if (fileType == VIDEO_ONLY) {
            photoAdapter = new PublishPicAdapter(this, photoPaths, true);
        } else {
            photoAdapter = new PublishPicAdapter(this, photoPaths, false);
        }
        if (fileType == VIDEO_ONLY) {
            photoAdapter.setMaxCount(3);
        }
        myGridViewScene.setAdapter(photoAdapter);
        myGridViewScene.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMediaAt(position);
            }

        });

    }

    @Override
    public void onSuccess(ApiRequest request, String response) {
        // Each case is the request code given to sendRequest: 0 duty list, 3 self-repair submit,
        // 13 buildings, 14 rooms, 15 owner, 17 on-behalf submit, 102 assistants, 105 room search,
        // 106 complainants. Parse errors are only printed.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    // The duty list reply differs by mode: on-behalf returns a plain list, self
                    // repair returns a wrapped object.
                    if (orderStyle == 1) {
                        parseReceiverDialogResponse(response);
                        break;
                    }
                    parseRecipientResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    handleSubmitResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 13:
                try {
                    parseBuildRFResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 14:
                try {
                    parseHouseRFNumberResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 15:
                try {
                    parseRoomNumberResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 17:
                try {
                    handleSaveResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 102:
                try {
                    parseDepartmentDialogResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 105:
                try {
                    parseRoomRFListResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 106:
                try {
                    parseReceiverResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A position equal to the item count is one past the last item. It opens the matching capture
     * screen: single photo or video when items exist, the general capture screen when empty. Other
     * positions open the player or the image preview.
     */
    private void openMediaAt(int position) {
        if (position == getPhotoCount()) {
            Intent intent = new Intent();
            if (photoPaths.size() > 0) {
                switch (fileType) {
                    case IMAGE_ONLY:
                        intent.setClass(UpLoadingProblemActivity.this, SinglePhotoActivity.class);
                        break;
                    case VIDEO_ONLY:
                        intent.setClass(UpLoadingProblemActivity.this, SingleVideoActivity.class);
                        break;
                    default:
                        break;
                }
            } else {
                intent.setClass(UpLoadingProblemActivity.this, TakePhotoActivity.class);
            }

            // Request 11 returns to handleMediaResult.
            startActivityForResult(intent, 11);
        } else {
            if (fileType == VIDEO_ONLY) {
                //打开视频
                Intent intent = new Intent(UpLoadingProblemActivity.this, VideoPlayActivity.class);
                // The player receives the video file and the cover path; request 66 lets
                // removeVideoResult drop that item.
                intent.putExtra("video", videoPathMap.get(photoPaths.get(position)));
                intent.putExtra("cut_video_path", photoPaths.get(position));
                startActivityForResult(intent, 66);
            } else {
                //打开预览大图
                previewPhotos(photoPaths, position);
            }
        }
    }

    private int getPhotoCount() {
        return photoPaths == null ? 0 : photoPaths.size();
    }

    /**
     * Applies the per-type cap (nine images or three videos) before redrawing; NONE keeps the
     * current cap.
     */
    private void refreshSceneAdapter() {

        switch (fileType) {
            case IMAGE_ONLY:
                photoAdapter.setMaxCount(9);
                break;
            case VIDEO_ONLY:
                photoAdapter.setMaxCount(3);
                break;
            default:
                break;
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * On-behalf orders go to REPAIR_REPORT tagged 17 and are handled by handleSaveResponse.
     * Self-repair orders go to TASK_REPORT tagged 3 and are handled by handleSubmitResponse.
     */
    private void submitReport() {
        taskUnique = userInfo.getUserId() + String.valueOf(System.currentTimeMillis() / 1000);
        if (orderStyle == 1) {
            sendRequest(this, ApiUrls.REPAIR_REPORT, true, false,
                    17, buildReportRequest(), UpLoadingProblemActivity.this);
        } else {
            sendRequest(UpLoadingProblemActivity.this, ApiUrls.TASK_REPORT, true, false, 3,
                    buildPhotoUploadRequest(), UpLoadingProblemActivity.this);
        }
    }

    /**
     * Handles request 4, where "data_key" lists the paths removed elsewhere. If all current items
     * are removed, the form resets to NONE before the paths are dropped.
     */
    private void refillPhotosResult(Intent data) {
        ArrayList<String> deletePaths = (ArrayList<String>) data.getSerializableExtra
                ("data_key");
        if (null != deletePaths) {
            if (photoPaths.size() == deletePaths.size()) {
                fileType = NONE;
                rlClickPhoto.setVisibility(View.VISIBLE);
                myGridViewScene.setVisibility(View.GONE);
                photoAdapter.setVideoMode(false);
            }
            for (String path : deletePaths) {
                if (photoPaths.contains(path)) {
                    // Files are deleted only for unsaved orders; while editing, the draft may
                    // still point at them.
                    if (!isEdit) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    photoPaths.remove(path);
                }
            }
            refreshSceneAdapter();
        }
    }

    /**
     * Parses the rooms of a building (request 14), selects the first room and requests its owner
     * (15). An empty list leaves roomIndex at -1 and sends nothing.
     */
    private void parseHouseRFNumberResponse(String response) throws Exception {
        InfoResponseListEntityBase<RoomNumberEntity> entityBase = (InfoResponseListEntityBase<RoomNumberEntity>)
                JsonUtils.fromJson(response, new
                TypeToken<InfoResponseListEntityBase<RoomNumberEntity>>() {
                }.getType());
        roomNames.clear();
        roomEntities.clear();
        if (entityBase.getStatus() == 200) {
            for (RoomNumberEntity item : entityBase.getData()) {
                if (null != item.getName()) {
                    roomNames.add(item.getName());
                }
                roomEntities.add(item);
            }
            middlePicker.setData(roomNames);
            if (!roomNames.isEmpty()) {
                roomIndex = 0;
                middlePicker.setSelectedItemPosition(0);
            } else {
                roomIndex = -1;
            }
            if (!roomEntities.isEmpty()) {
                houseName = roomEntities.get(0).getName();
                houseId = roomEntities.get(0).getId();
                houseSyid = roomEntities.get(0).getHouse_syid();
                sendRequest(context, ApiUrls.AUTHOR_INFO, false, false, 15, buildHouseRequest
                        (roomEntities.get(0).getId()), UpLoadingProblemActivity.this);
            }
        } else {
            ToastUtils.show(UpLoadingProblemActivity.this, entityBase.getMsg());
        }
    }

    /**
     * Handles the on-behalf submit reply (17). On 200, an edited draft has its files and database
     * row removed and reports its list position back; then finish() runs.
     */
    private void handleSaveResponse(String response) throws Exception {
        InfoResponseEntityBase<GetRecerverEntity> base = (InfoResponseEntityBase<GetRecerverEntity>)
                JsonUtils.fromJson(response, new
                TypeToken<InfoResponseEntityBase<GetRecerverEntity>>() {
                }.getType());
        if (base.getStatus() == 200) {
            GetRecerverEntity data = base.getData();
            if (isEdit) {
                deleteCachedFiles();
                DbManager.getInstance(this);
                DbManager.getReportedDao().delete(reportEntity);
                setResultPosition();
            }
            finish();
        } else {
            ToastUtils.show(UpLoadingProblemActivity.this, base.getMsg());
        }
    }

    /**
     * Starts a type "7" cache job for the given key, without auto start, through the download
     * service's cache manager.
     */
    private void startCacheDownload(String cacheId){
        CacheManager mCacheManager = DownloadService.getCacheManager(context);
        mCacheManager.setType("7");
        mCacheManager.setAutoStart(false);
        mCacheManager.setCacheId(cacheId);
        mCacheManager.start();
    }

    /**
     * Handles the self-repair submit reply (3); both 200 and 201 count as success. Check tasks
     * then trigger the cache job and a check refresh broadcast.
     */
    private void handleSubmitResponse(String response) throws Exception {
        InfoResponseEntity base = JsonUtils.fromJson(response, InfoResponseEntity.class);
        if (null == base) {
            ToastUtils.show(UpLoadingProblemActivity.this, "参数错误");
            return;
        }
        if (null != base && (base.getStatus() == 200 || base.getStatus() == 201)) {
            if (isEdit) {
                deleteCachedFiles();
                DbManager.getInstance(this);
                DbManager.getReportedDao().delete(reportEntity);
                setResultPosition();
            }
            if (isCheck) {
                if(null != cacheEntity){
                    CacheManager mCacheManager = DownloadService.getCacheManager(context);
                    mCacheManager.setType("7");
                    mCacheManager.setAutoStart(false);
                    mCacheManager.setCacheId(cacheEntity.getCacheKey());
                    mCacheManager.start();
                    sendCompleteCacheBroadcast();
                    sendAllocationBroadcast();
                }else{
                    // Starts the cache job only if a cache row exists with key checkDetailId +
                    // userId; e.g. "55" and user 42 form "5542".
                    if (null != checkDetailId && DbManager.getInstance(context).queryCache()
                            .where(CacheDao.Properties.CacheKey.eq(checkDetailId + userInfo.getUserId()))
                            .count() != 0L) {
                        startCacheDownload(checkDetailId + userInfo.getUserId());
                    }
                }
                Intent intent = new Intent("com.check.return.refresh");
                context.sendBroadcast(intent);
            }
            finish();
        } else {
            ToastUtils.show(UpLoadingProblemActivity.this, base.getMsg());
        }
    }

    /**
     * Variant of handleMediaResult used by initData before photoAdapter exists, so it only updates
     * lists and visibility. The first item sets fileType to image or video.
     */
    private void handlePhotoResult(Intent data) {
        String newPath = data.getStringExtra("photo_path");
        if (null != newPath) {
            if (photoPaths.size() == 0) {
                fileType = IMAGE_ONLY;
                rlClickPhoto.setVisibility(View.GONE);
                myGridViewScene.setVisibility(View.VISIBLE);
            }
            photoPaths.add(newPath);
        } else {
            String uploadPath = data.getStringExtra("video");
            String coverPath = data.getStringExtra("cut_video_path");
            // A video result carries the video file and its cover; the cover goes into the grid
            // and the map pairs it with the video.
            videoPathMap.put(coverPath, uploadPath);
            if (photoPaths.size() == 0) {
                fileType = VIDEO_ONLY;
                rlClickPhoto.setVisibility(View.GONE);
                myGridViewScene.setVisibility(View.VISIBLE);
            }
            photoPaths.add(coverPath);
        }
    }

    /**
     * Handles capture results (request 11). The first item decides image or video mode and
     * switches the adapter. Later items append under the mode already set.
     */
    private void handleMediaResult(Intent data) {
        String newPath = data.getStringExtra("photo_path");
        if (null != newPath) {
            if (photoPaths.size() == 0) {
                fileType = IMAGE_ONLY;
                rlClickPhoto.setVisibility(View.GONE);
                myGridViewScene.setVisibility(View.VISIBLE);
                photoAdapter.setVideoMode(false);
            }
            photoPaths.add(newPath);
        } else {
            String uploadPath = data.getStringExtra("video");
            String coverPath = data.getStringExtra("cut_video_path");
            videoPathMap.put(coverPath, uploadPath);
            if (photoPaths.size() == 0) {
                fileType = VIDEO_ONLY;
                rlClickPhoto.setVisibility(View.GONE);
                myGridViewScene.setVisibility(View.VISIBLE);
                photoAdapter.setVideoMode(true);
            }
            photoPaths.add(coverPath);
        }
        refreshSceneAdapter();
    }

    /**
     * Result code 77 with the list position lets the caller remove the item; it is skipped when no
     * position was passed.
     */
    private void setResultPosition() {
        if (position != -1) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(77, intent);
        }
    }

    /**
     * Result code 77 with the updated draft entity, sent after an edited draft is saved again.
     */
    private void setResultReported() {
        Intent intent = new Intent();
        intent.putExtra("reported", reportEntity);
        setResult(77, intent);
    }

    /**
     * Runs after a successful submit; chooses the deletion routine by fileType, so NONE deletes
     * nothing.
     */
    private void deleteCachedFiles() {
        switch (fileType) {
            case IMAGE_ONLY:
                deleteUnsavedPhotos();
                break;
            case VIDEO_ONLY:
                deleteEditedVideos();
                break;
            default:
                break;
        }
    }

    /**
     * While editing, deletes draft covers no longer in the grid and draft videos no longer in
     * videoPathMap. Then, in every case, it deletes every current cover and its video, since the
     * order is now on the server.
     */
    private void deleteEditedVideos() {
        if (isEdit) {
            String[] thumbs = new String[0];
            String[] videos = new String[0];
            if (null != reportEntity.getThumbPaths()) {
                thumbs = StringUtils.splitToArray(reportEntity.getThumbPaths());
            }
            if (null != reportEntity.getVideoPaths()) {
                videos = StringUtils.splitToArray(reportEntity.getVideoPaths());
            }
            if (null != thumbs && thumbs.length > 0) {
                for (String thumb : thumbs) {
                    if (!photoPaths.contains(thumb)) {
                        File file = new File(thumb);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
            if (null != videos && videos.length > 0) {
                for (String video : videos) {
                    if (!videoPathMap.containsValue(video)) {
                        File file = new File(video);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        }
        if (photoPaths.size() > 0) {
            for (String path : photoPaths) {
                File file = new File(path);
                File coverFile = new File(videoPathMap.get(path));
                if (file.exists()) {
                    file.delete();
                }
                if (coverFile.exists()) {
                    coverFile.delete();
                }
            }
        }

    }

    /**
     * Photo counterpart of deleteEditedVideos: dropped draft photos first when editing, then all
     * current photos.
     */
    private void deleteUnsavedPhotos() {
        if (isEdit) {
            String[] thumbs = new String[0];
            if (null != reportEntity.getThumbPaths()) {
                thumbs = StringUtils.splitToArray(reportEntity.getThumbPaths());
            }
            if (null != thumbs && thumbs.length > 0) {
                for (String thumb : thumbs) {
                    if (!photoPaths.contains(thumb)) {
                        File file = new File(thumb);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        }
        if (photoPaths.size() > 0) {
            for (String path : photoPaths) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Runs from every finish(). Unsaved new orders lose all captured files. Edited drafts lose
     * only files added in this session. Newly saved drafts keep theirs.
     */
    private void cleanupOnFinish() {
        if (isSaved || isEdit) {
            if (isEdit) {
                deleteCachedFilesByType();
            }
        } else {
            switch (fileType) {
                case IMAGE_ONLY:
                    deletePhotoPaths();
                    break;
                case VIDEO_ONLY:
                    deleteVideoPaths();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Removes files added during an edit that the stored draft does not reference, by fileType.
     */
    private void deleteCachedFilesByType() {
        switch (fileType) {
            case IMAGE_ONLY:
                deleteEditedPhotos();
                break;
            case VIDEO_ONLY:
                deleteEditedMedia();
                break;
            default:
                break;
        }
    }

    /**
     * Deletes each cover in photoPaths together with its mapped video file.
     */
    private void deleteVideoPaths() {
        if (photoPaths.size() > 0) {
            for (String path : photoPaths) {
                File file = new File(path);
                File coverFile = new File(videoPathMap.get(path));
                if (file.exists()) {
                    file.delete();
                }
                if (coverFile.exists()) {
                    coverFile.delete();
                }
            }
        }
    }

    /**
     * Keeps every photo listed in the draft and deletes only those added after it was opened.
     */
    private void deleteEditedPhotos() {
        if (reportEntity.getThumbPaths() != null) {
            ArrayList<String> photos2 = StringUtils.splitToList(reportEntity.getThumbPaths());
            if (photoPaths != null && photoPaths.size() > 0) {
                for (String path : photoPaths) {
                    if (!photos2.contains(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rule for video drafts: covers not in the stored thumb list, and videos not in the
     * stored video list, are deleted.
     */
    private void deleteEditedMedia() {
        ArrayList<String> thumbs = new ArrayList<>();
        ArrayList<String> videoPaths = new ArrayList<>();
        if (reportEntity.getThumbPaths() != null) {
            thumbs = StringUtils.splitToList(reportEntity.getThumbPaths());
        }
        if (reportEntity.getVideoPaths() != null) {
            videoPaths = StringUtils.splitToList(reportEntity.getVideoPaths());
        }
        if (photoPaths != null && photoPaths.size() > 0) {
            for (String path : photoPaths) {
                if (!thumbs.contains(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
        if (videoPathMap != null && videoPathMap.size() > 0) {
            for (String path : videoPathMap.values()) {
                if (!videoPaths.contains(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Also empties photoPaths, which the grid adapter shares.
     */
    private void deletePhotoPaths() {
        if (photoPaths.size() > 0) {
            for (String path : photoPaths) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        photoPaths.clear();
    }

    /**
     * Reloads both wheels from the current lists and jumps to row 0, guarding empty lists, since a
     * search can leave either side empty.
     */
    private void resetWheels() {
        leftPicker.setData(departmentNames);
        leftPicker.setCyclic(false);
        if (!departmentNames.isEmpty()) {
            leftPicker.setSelectedItemPosition(0);
        }
        rightPicker.setCyclic(false);
        rightPicker.setArrangeStatus(arrangeStatuses);
        rightPicker.setData(subNames);
        if (!subNames.isEmpty()) {
            rightPicker.setSelectedItemPosition(0);
        }
    }

    /**
     * Empties the room level so stale rooms cannot be selected while the next building loads.
     */
    private void resetMiddleWheel() {
        roomNames.clear();
        roomEntities.clear();
        middlePicker.setData(roomNames);
    }

    private void resetRightWheel() {
        roomChildNames.clear();
        roomChildEntities.clear();
        rightPicker.setData(roomChildNames);
    }


    /**
     * Owner reply (15) holds a single object. A null name leaves the wheel empty and authorIndex
     * at -1, so confirm clears the owner rows; the entity is still kept at index 0.
     */
    private void parseRoomNumberResponse(String response) throws Exception {
        InfoResponseEntityBase<RoomNumberEntity> entityBase = (InfoResponseEntityBase<RoomNumberEntity>)
                JsonUtils.fromJson(response, new
                TypeToken<InfoResponseEntityBase<RoomNumberEntity>>() {
                }.getType());
        roomChildNames.clear();
        if (entityBase.getStatus() == 200) {
            roomChildNames.clear();
            roomChildEntities.clear();
            RoomNumberEntity item = entityBase.getData();
            if (null != item.getName()) {
                roomChildNames.add(item.getName());
                authorIndex = 0;
            } else {
                authorIndex = -1;
            }
            roomChildEntities.add(item);
            rightPicker.setData(roomChildNames);
            if (!roomChildNames.isEmpty()) {
                rightPicker.setSelectedItemPosition(0);
            }
        } else {
            ToastUtils.show(UpLoadingProblemActivity.this, entityBase.getMsg());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uploading_problem;
    }

    /**
     * Sets titles and tags, then listeners (which also create the area adapter), then the two
     * selectors. Rows the user lacks permission for get a touch listener that shows a toast.
     */
    @Override
    public void initView() {
        setTitleText(getString(R.string.issue_temporary_task));
        initTitleBar();
        initDefaultTags();
        bindListeners();

        isvRequired.setPosition(0);
        isvRequired.setItems(new String[]{"照片", "视频", "均不"}, UpLoadingProblemActivity.this);
        itsvOrderStyle.setItemClick(false);

        if (!PermissionEntity.getInstance().isAssignDispatchTask())
        {
            itsvOrderStyle.setItemTouchListener(0, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ToastUtils.show(UpLoadingProblemActivity.this, R.string.no_permission);
                    // Returning false lets the touch reach the selector, so the item-level
                    // permission check in onSelected below still runs.
                    return false;
                }
            });
        }
        if (!PermissionEntity.getInstance().isAssignSpecialTask())
        {
            itsvOrderStyle.setItemTouchListener(1, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ToastUtils.show(UpLoadingProblemActivity.this, R.string.no_permission);
                    return false;
                }
            });
        }
        itsvOrderStyle.setItems(new String[]{"代客报修", "自主报修"}, new HttpCallback() {
            @Override
            public void onSelected(int selectedItemPosition) {
                // Position 0 gives orderStyle 1 (on-behalf), position 1 gives 2 (self); the mode
                // changes even when the permission toast is shown.
                orderStyle = selectedItemPosition + 1;
                if (selectedItemPosition == 0) {
                    if(PermissionEntity.getInstance().isAssignDispatchTask()){
                        showDispatchMode();
                    }else{
                        ToastUtils.show(UpLoadingProblemActivity.this, R.string.no_permission);
                    }
                }else{
                    if(PermissionEntity.getInstance().isAssignSpecialTask()){
                        showSpecialMode();
                    }else{
                        ToastUtils.show(UpLoadingProblemActivity.this, R.string.no_permission);
                    }
                }
            }
        });

    }

    //自主报修显示
    private void showSpecialMode() {
        // Self-repair layout: standard and duty rows are shown, and all room, owner, category,
        // area and time rows except the deadline are hidden.
        itwDescrible.setTipOpen(true);
        viewInterval2.setVisibility(View.VISIBLE);
        viewInterval3.setVisibility(View.GONE);
        itvProblemCategory.setVisibility(View.GONE);
        itvOwnerRoomNumber.setVisibility(View.GONE);
        itvOwnerName.setVisibility(View.GONE);
        itvReportTime.setVisibility(View.GONE);
        itvStandard.setVisibility(View.VISIBLE);
        itvContactInformation.setVisibility(View.GONE);
        itvSubscribeVisitTime.setVisibility(View.GONE);
        itvAssistPeople.setVisibility(View.GONE);
        hsvArea.setVisibility(View.GONE);
        // Company-position users see no completion-time row, so validateForm skips its checks.
        if(!PermissionEntity.getInstance().isCompanyPosition()) {
            itvCompleteTime.setVisibility(View.VISIBLE);
        }else{
            itvCompleteTime.setVisibility(View.GONE);
        }
        if (orderStyle == 2 && PermissionEntity.getInstance().isCompanyPosition()) {
            String companyDuty = userInfo.getDutyName();
            if (!StringUtils.isEmpty(companyDuty)) {
                itvDuty.showContent(companyDuty, R.color.common_text_gray_dark);
            }
        }
        // Check tasks may only use self repair; touching the first order-style item shows a toast.
        if(isCheck){
            itsvOrderStyle.setItemTouchListener(0, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ToastUtils.show(UpLoadingProblemActivity.this,R.string.only_can_selcet_self_repair_service);
                    return false;
                }
            });
        }
    }

    //代客报修显示
    private void showDispatchMode() {
        // On-behalf layout: category, room, owner, times, assistants and area rows are shown. The
        // area defaults to the first entry, and the duty choice is cleared because on-behalf
        // receivers depend on the category.
        itwDescrible.setTipOpen(false);
        viewInterval2.setVisibility(View.GONE);
        viewInterval3.setVisibility(View.VISIBLE);
        itvProblemCategory.setVisibility(View.VISIBLE);
        itvOwnerRoomNumber.setVisibility(View.VISIBLE);
        itvOwnerName.setVisibility(View.VISIBLE);
        itvReportTime.setVisibility(View.VISIBLE);
        itvStandard.setVisibility(View.GONE);
        itvContactInformation.setVisibility(View.VISIBLE);
        itvSubscribeVisitTime.setVisibility(View.VISIBLE);
        itvAssistPeople.setVisibility(View.VISIBLE);
        hsvArea.setVisibility(View.VISIBLE);
        itvCompleteTime.setVisibility(View.VISIBLE);
        rangeType = areaEntities.get(0).getId();
        areaAdapter.setSelectedId(rangeType);
        itvDuty.clearContent();
        receiverId = null;
    }

    /**
     * On-behalf duty lists are filtered by category (coid); self-repair lists by user type,
     * enterprise and the user's position.
     */
    private RequestParams buildDutyRequest(){
        RequestParams params = RequestParamsFactory.create(this);
        if (orderStyle == 1) {
            if (null != eid) {
                params.put("eid", eid);
            }
            params.put("coid", categoryListId);
        }else{
            params.put("usertype", userType);
            if (null != eid) {
                params.put("eid", eid);
            }
            params.put("position_id", userInfo.getPositionId());
        }
        return params;
    }

    /**
     * Handles request 12. A new or first category clears assistants, duty, complaint and
     * handle-time data that depended on the old one; choosing the same id keeps them. Then every
     * category field is copied from the extras.
     */
    private void applyCategoryResult(Intent data) {
        if (null == categoryListId || null != categoryListId && !categoryListId.equals(data
                .getStringExtra("list_id_category"))) {
            selectedAssistIds.clear();
            selectedAssistNames.clear();
            itvAssistPeople.setContent("");
            itvDuty.setContent("");
            receiverId = null;
            isComplain = null;
            complainantName = null;
            complainantDepart = null;
            handleTime = null;
        }
        categoryListId = data.getStringExtra("list_id_category");
        coidName = data.getStringExtra("list_name_category");
        categoryId = data.getStringExtra("title_category");
        categoryName = data.getStringExtra("category_name");
        coidSyid = data.getStringExtra("coid_syid");
        categorySyid = data.getStringExtra("category_id_syid");
        isComplain = data.getStringExtra("is_complain");
        handleTime = data.getStringExtra("handle_time");
        areaCategory = data.getStringExtra("area_category");
        if (null != coidName) {
            itvProblemCategory.setContent(coidName);
        }
        // Complaint categories ("2") show a cleared complainant row; all others hide it.
        if(null != isComplain && "2".equals(isComplain)){
            itvComplaintPeople.clearContent();
            itvComplaintPeople.setVisibility(View.VISIBLE);
        }else{
            itvComplaintPeople.setVisibility(View.GONE);
        }
    }

    /**
     * Complainant filter request (106); sent only in on-behalf mode.
     */
    private void postCategoryRequest(int requestCode, RequestParams params) {
        if (orderStyle == 1) {
            sendRequest(this, ApiUrls.FILTRATE_USER_LIST, false, false, requestCode, params, this);
        }
    }

    /**
     * Fixed area options with ids "1", "2" and "3"; showDispatchMode takes index 0 as the default
     * and TypeChooseListener reads ids by position.
     */
    private void addDefaultRoomTypes() {
        RoomNumberEntity roomNumberEntity = new RoomNumberEntity();
        roomNumberEntity.setId("1");
        roomNumberEntity.setName("居家维修");
        RoomNumberEntity roomNumberEntity2 = new RoomNumberEntity();
        roomNumberEntity2.setId("2");
        roomNumberEntity2.setName("公共区域");
        RoomNumberEntity roomNumberEntity3 = new RoomNumberEntity();
        roomNumberEntity3.setId("3");
        roomNumberEntity3.setName("其他");
        areaEntities.add(roomNumberEntity);
        areaEntities.add(roomNumberEntity2);
        areaEntities.add(roomNumberEntity3);
    }

    /**
     * All exits pass here: file cleanup first, then the refresh broadcast, then executor shutdown.
     */
    @Override
    public void finish() {
        cleanupOnFinish();
        sendRefreshBroadcast();
        shutdownExecutor();
        super.finish();
    }

    private void bindListeners() {
        itvOwnerName.setEditerListener(new TextWatcher() {
                                                     @Override
                                                     public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                     }

                                                     @Override
                                                     public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                     }

                                                     @Override
                                                     public void afterTextChanged(Editable s) {
                                                         // Typed text overrides the owner chosen in the room
                                                         // dialog, so a manual correction is what gets saved
                                                         // or sent.
                                                         ownerName = s.toString();
                                                     }
                                                 }
        );
        itvContactInformation.setEditerListener(new TextWatcher() {
                                                            @Override
                                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                            }

                                                            @Override
                                                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                            }

                                                            @Override
                                                            public void afterTextChanged(Editable s) {
                                                                ownerPhone = s.toString();
                                                            }
                                                        }
        );
        itvCompleteTime.setContentOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompleteTimePicker();
            }
        });
        itvSubscribeVisitTime.setContentOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVisitTimePicker();
            }
        });
        itvComplaintPeople.setContentOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postCategoryRequest(106, buildUserFiltrateRequest());
            }
        });
        itvAssistPeople.setContentOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assistants are listed only after a duty person is chosen, since the filter
                // excludes that receiver.
                if(null != receiverId){
                    postRoomRequest(102, buildFiltrateRequest());
                }else{
                    ToastUtils.show(UpLoadingProblemActivity.this,R.string.please_choose_person);
                }

            }
        });
        itvOwnerRoomNumber.setContentOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Building list (13) opens the three-wheel room dialog once it arrives.
                sendRequest(context, ApiUrls.BUILD_LIST, false, false, 13, buildEidRequest(),
                        UpLoadingProblemActivity.this);
            }
        });
        itvStandard.setContentOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent(UpLoadingProblemActivity.this, RelateStandardScreenActivity.class);
                // Request 1 returns the chosen standard to refillReferenceResult.
                startActivityForResult(data, 1);
            }
        });
        addDefaultRoomTypes();
        areaAdapter = new AreaAdapter(this, areaEntities);
        hsvArea.setAdapter(areaAdapter, new TypeChooseListener());
        itwDescrible.setFrequentHintType(2);
        itwDescrible.setTipOpen(true);
        // Matches the 300-character reminder set on the next line.
        itwDescrible.setMaxLen(300);
        itwDescrible.setReminder(getResources().getString(R.string.max_limit_characters_300));
    }

    /**
     * Labels and styles the custom rows; runs before bindListeners, which adds listeners to the
     * same rows.
     */
    private void initDefaultTags() {
        itvCompleteTime.setTitle("规定完成时间", true);
        itsvOrderStyle.setTag("工单类型");
        isvRequired.setTag("要求上传");
        itvOwnerName.setTag("业主姓名");
        itvContactInformation.setTag("联系方式");
        itvSubscribeVisitTime.setTitle("预约上门时间", true);
        hsvArea.setTag("所属区域");
        itvStandard.initStyle();
        itvSubscribeVisitTime.initStyle();
        itvCompleteTime.initStyle();
        itvContactInformation.initStyle();
        itvOwnerName.initStyle();
        itvProblemCategory.initStyle();
        itvOwnerRoomNumber.initStyle();
        itvDuty.initStyle();
        itvAssistPeople.initStyle();
        itvComplaintPeople.initStyle();
        itvReportTime.initStyle();
    }

    /**
     * Handles the clicks bound by ButterKnife. Duty and report-time rows open their pickers, save
     * asks for confirmation, and both commit buttons validate and submit. The photo button opens
     * capture, and the category row opens the category screen.
     */
    @Override
    @OnClick({R.id.itv_duty, R.id.btn_commit, R.id.btn_save_commit, R.id.itv_report_time,
            R.id.btn_save, R.id.iv_click_to_take_photo, R.id.itv_problem_category, R.id.itv_owner_room_number})
    public void onClick(View v) {
        Intent data = new Intent();
        switch (v.getId()) {
            case R.id.itv_duty:
                // Duty list request 0; in on-behalf mode postRequest first requires a category.
                postRequest(0, buildDutyRequest());
                break;
            case R.id.itv_report_time:
                showReportTimePicker();
                break;
            case R.id.btn_save:
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder
                        (UpLoadingProblemActivity.this);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage(R.string.sure_to_save_drafts);
                alertDialogBuilder.setButtons(R.string.cancel, R.string.sure, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the button the dialog reports as 2 saves, and the draft is
                                // written only when hasDescribeError finds nothing missing.
                                if (which == 2) {
                                    boolean hasError = hasDescribeError();
                                    if (!hasError) {
                                        if (orderStyle == 1) {
                                            saveRepairDraft();
                                        } else {
                                            saveDispatchDraft();
                                        }
                                    }
                                }
                            }
                        });
                alertDialogBuilder.create().show();
                break;
            case R.id.iv_click_to_take_photo:
                data.setClass(UpLoadingProblemActivity.this, TakePhotoActivity.class);
                startActivityForResult(data, 11);
                break;
            case R.id.btn_commit:
            case R.id.btn_save_commit:
                // Submits only when validateForm returns false.
                boolean isError = validateForm();
                if (!isError) {
                    submitReport();
                }
                break;
            case R.id.itv_problem_category:
                openProblemCategory(data);
                break;
            default:
                break;
        }
    }

    /**
     * Handles request 1: stores the chosen standard name and id and shows the name; null data
     * clears only the name.
     */
    private void refillReferenceResult(Intent data) {
        if (null != data) {
            standardName = data.getStringExtra("name");
            standardId = data.getStringExtra("standard_id");
        } else {
            standardName = null;
        }
        if (null != standardName) {
            itvStandard.setContent(standardName);
        }
    }

    /**
     * filtrate_id joins the current user and the receiver with a comma, e.g. "42,7".
     */
    private RequestParams buildFiltrateRequest() {
        RequestParams params = RequestParamsFactory.create(this);
        if (null != eid) {
            params.put("eid", eid);
        }
        params.put("filtrate_id", userInfo.getUserId() + "," + receiverId);
        params.put("type", "1");
        return params;
    }

    @Override
    public void onPhotosRemoved(ArrayList<String> paths) {
        for (String path : paths) {
            photoPaths.remove(path);
        }
    }

    @Override
    public void onPhotoAdded(String newPath) {
        // Caps the list at nine items and ignores empty paths.
        if (photoPaths.size() < 9) {
            if (TextUtils.isEmpty(newPath)) {
                return;
            }
            photoPaths.add(newPath);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduledExecutor = Executors.newScheduledThreadPool(1);
    }

    /**
     * Hides the soft keyboard on back; the key still reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInput((Activity) this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data, such as a cancelled screen, are ignored for every request code.
        if (null != data) {
            switch (requestCode) {
                case 1:
                    refillReferenceResult(data);
                    break;
                case 4:
                    refillPhotosResult(data);
                    break;
                case 11:
                    handleMediaResult(data);
                    break;
                case 12:
                    applyCategoryResult(data);
                    break;
                case 66:
                    if (null != data) {
                        removeVideoResult(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true on the first missing or invalid field, with a toast, and false only when all
     * checks pass, including a legal non-empty description. On-behalf and self-repair modes check
     * different fields.
     */
    private boolean validateForm() {
        boolean hasError = true;
        if (orderStyle == 1) {
            if (null == rangeType) {
                ToastUtils.show(UpLoadingProblemActivity.this, R.string.please_choose_area);
                return hasError;
            }
            if (null == categoryId) {
                ToastUtils.show(UpLoadingProblemActivity.this, R.string.please_choose_problem_type);
                return hasError;
            }
            // Room and owner are required for every area except "2".
            if(!rangeType.equals("2")){
                if (null == houseId) {
                    ToastUtils.show(UpLoadingProblemActivity.this, R.string.please_choose_room_num);
                    return hasError;
                }
                if(StringUtils.isEmpty(ownerPhone)){
                    ToastUtils.show(UpLoadingProblemActivity.this, R.string.no_author_phone);
                    return hasError;
                }
                if(StringUtils.isEmpty(ownerName)){
                    ToastUtils.show(UpLoadingProblemActivity.this, R.string.no_author_name);
                    return hasError;
                }
            }
            // The visit time must not be in the past: a value 120 seconds before now gives result
            // -120 and fails.
            if (!StringUtils.isEmpty(visitTime)){
                long timeSeconds = System.currentTimeMillis() / 1000;
                long checkValue = Long.parseLong(visitTime);
                long result = checkValue - timeSeconds;
                if (result < 0) {
                    ToastUtils.show(this, R.string.please_subscribe_time_choose_more_than_now_time);
                    return hasError;
                }
            }
            if(StringUtils.isEmpty(reportTime)){
                ToastUtils.show(UpLoadingProblemActivity.this, R.string.please_choose_report_time);
                return hasError;
            }
            // A report time one second ahead of now is rejected; the current second itself passes.
            if((System.currentTimeMillis()/1000) < Long.parseLong(reportTime)){
                ToastUtils.show(UpLoadingProblemActivity.this,R.string.please_report_time_less_than_now);
                return hasError;
            }
            if("2".equals(isComplain) && null == complainantName) {
                ToastUtils.show(this,R.string.please_choose_complain_person);
                return hasError;
            }
            if("2".equals(isComplain) && itvCompleteTime.isContentEmpty()) {
                ToastUtils.show(this, R.string.please_choose_complete_time);
                return hasError;
            }
        } else {
            if (null == standardId) {
                ToastUtils.show(UpLoadingProblemActivity.this, R.string.please_choose_standard);
                return hasError;
            }
            if(itvDuty.isContentEmpty()) {
                ToastUtils.show(this, R.string.please_choose_person);
                return hasError;
            }
            // A visible deadline must be at least an hour away: chosen 1800 s ahead, 1800 < 3600,
            // the check fails; 3700 s ahead passes.
            if (itvCompleteTime.getVisibility() == View.VISIBLE) {
                if(!PermissionEntity.getInstance().isCompanyPosition()){
                    if(itvCompleteTime.isContentEmpty()){
                        ToastUtils.show(UpLoadingProblemActivity.this, R.string.please_choose_complete_time);
                        return hasError;
                    }
                }
                long time = System.currentTimeMillis() / 1000;
                if (Long.parseLong(completeTime) - time < 3600) {
                    ToastUtils.show(this, R.string.please_complete_time_choose_more_than_1_hour);
                    return hasError;
                }
            }
        }
        // Submission always needs a description, unlike drafts, which accept media alone.
        String describe = this.itwDescrible.getContent();
        if (describe.isEmpty()) {
            ToastUtils.show(UpLoadingProblemActivity.this, R.string.please_import_describeReason);
        } else {
            if (!StringUtils.isLegalText(describe)) {
                ToastUtils.show(UpLoadingProblemActivity.this, R.string.limit_number_character);
            } else {
                hasError = false;
            }
        }
        return hasError;
    }

    /**
     * Builds the on-behalf submit parameters, adding optional fields only when set. Category id,
     * file type, report time and task id are always sent, with media attached last.
     */
    private RequestParams buildReportRequest() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("eid", eid);
        params.put("orisender_name", userInfo.getUserName());
        params.put("coid", categoryListId);
        if (null != rangeType) {
            params.put("range_type", rangeType);
        }
        params.put("requireupload", String.valueOf(requireUpload));
        if (null != buildId) {
            params.put("build_id", buildId);
        }
        if (null != houseId) {
            params.put("house_id", houseId);
        }
        if (null != buildSyid) {
            params.put("build_syid", buildSyid);
        }
        if (null != houseSyid) {
            params.put("house_syid", houseSyid);
        }
        if (null != authorSyid) {
            params.put("author_syid", authorSyid);
        }
        if (null != houseName) {
            params.put("house_name", houseName);
        }
        if (null != buildName) {
            params.put("build_name", buildName);
        }
        if (null != authorId) {
            params.put("author_id", authorId);
        }
        if(null != categoryName){
            params.put("category_name", categoryName);
        }
        if(null != coidName){
            params.put("coid_name", coidName);
        }
        if(null != coidSyid){
            params.put("coid_syid", coidSyid);
        }
        if(null != categorySyid){
            params.put("category_id_syid", categorySyid);
        }
        if (null != cttId) {
            params.put("ctt_id", cttId);
        }
        if (null != ownerName) {
            params.put("author_name", ownerName);
        }
        if (null != ownerPhone) {
            params.put("author_phone", ownerPhone);
        }
        if (null != visitTime) {
            params.put("handle_time", visitTime);
        }
        if (!itwDescrible.getContent().toString().isEmpty()) {
            params.put("des", itwDescrible.getContent().toString());
        }
        if (null != receiverId) {
            params.put("receiverid", receiverId);
        }
        if (null != completeTime) {
            params.put("endtime", completeTime);
        }
        // Joins assistant ids with commas: ["7","9"] becomes "7,9"; no selection sends no
        // hreceiverid.
        String assistIds = "";
        for (int i = 0; i < selectedAssistIds.size(); i++) {
            if (i == selectedAssistIds.size() - 1) {
                assistIds += selectedAssistIds.get(i);
            } else {
                assistIds += selectedAssistIds.get(i) + ",";
            }
        }
        if (!StringUtils.isEmpty(assistIds)) {
            params.put("hreceiverid", assistIds);
        }
        params.put("category_id", categoryId);
        //多文件上传类型：1：照片，2：视频
        params.put("file_type", String.valueOf(fileType));
        params.put("report_time", reportTime);
        if (null != isComplain) {
            params.put("is_complain", isComplain);
        }
        if (null != complainantName) {
            params.put("by_the_complainant", complainantName);
        }
        if (null != complainantDepart) {
            params.put("complainant_depart", complainantDepart);
        }
        params.put("task_unique", taskUnique);
        addUploadFiles(params);
        return params;
    }

    /**
     * Images are sent as video0, video1 …; videos as thumbN (cover) and videoN (file) for the same
     * N. Files missing on disk are skipped, and NONE attaches nothing.
     */
    private void addUploadFiles(RequestParams params) {
        switch (fileType) {
            case IMAGE_ONLY:
                for (int i = 0; i < photoPaths.size(); i++) {
                    String imagePath = photoPaths.get(i);
                    File file = new File(imagePath);
                    if (file.exists()) {
                        params.put("video" + i, file);
                    }
                }
                break;
            case VIDEO_ONLY:
                for (int i = 0; i < photoPaths.size(); i++) {
                    String videoCoverPath = photoPaths.get(i);
                    File coverFile = new File(videoCoverPath);
                    File videoFile = new File(videoPathMap.get(videoCoverPath));
                    if (coverFile.exists()) {
                        params.put("thumb" + i, coverFile);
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
     * On-behalf mode needs a category before the duty list can be fetched; self-repair mode always
     * fetches.
     */
    private void postRequest(int requestCode, RequestParams params) {
        if (orderStyle == 1) {
            if(null == categoryListId){
                ToastUtils.show(UpLoadingProblemActivity.this, R.string.please_select_problem);
            }else{
                sendRequest(this, ApiUrls.REPAIR_RECEIVER_LIST, false, false, requestCode, params, this);
            }
        }else{
            sendRequest(this, ApiUrls.RECEIVER_LIST, false, false, requestCode, params, this);
        }
    }

    /**
     * Report-time picker, non-cyclic, with a reset that clears the time; validateForm then asks
     * for a report time.
     */
    private void showReportTimePicker(){
        //时间选择器
        new Date();
        reportTimePicker = new TimePickerDialog(UpLoadingProblemActivity.this,
                TimePickerDialog.Type.ALL,getResources().getString(R.string.reset), new
                View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        reportTime = null;
                        itvReportTime.clearContent();
                        reportTimePicker.dismiss();
                    }
        });
        reportTimePicker.setCyclic(false);
        reportTimePicker.setCancelable(true);
        reportTimePicker.setOnTimeSelectListener(new TimePickerDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                reportTime = String.valueOf(date.getTime() / 1000);
                itvReportTime.showContent(DateUtils2.formatDate(date), R.color.common_text_gray_dark);
            }
        });
        reportTimePicker.show();
    }

    /**
     * Enterprise-only parameters for the building list request (13).
     */
    private RequestParams buildEidRequest() {
        RequestParams params = RequestParamsFactory.create(this);
        if (null != eid) {
            params.put("eid", eid);
        }
        return params;
    }

    /**
     * Builds the self-repair submit parameters: user, enterprise, type, media settings and
     * optional deadline, description, department, receiver and standard; check tasks add their
     * detail id.
     */
    private RequestParams buildPhotoUploadRequest() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("userid", String.valueOf(userInfo.getUserId()));
        params.put("eid", eid);
        params.put("usertype", userType);
        params.put("file_type", String.valueOf(fileType));
        params.put("requireupload", String.valueOf(requireUpload));
        if (null != taskUnique) {
            params.put("task_unique", taskUnique);
        }
        if (null != completeTime) {
            params.put("endtime", completeTime);
        }
        if (!itwDescrible.getContent().toString().isEmpty()) {
            params.put("des", itwDescrible.getContent().toString());
        }
        if (null != departId) {
            params.put("departid", String.valueOf(departId));
        }
        if (null != receiverId) {
            params.put("receiverid", receiverId);
        }
        if (null != standardId) {
            params.put("standard_id", standardId);
        }
        if(isCheck) {
            params.put("is_check", "1");
            params.put("check_detailid", checkDetailId);
        }
        addUploadFiles(params);
        return params;
    }

    /**
     * Removes files of the stored draft that are no longer part of the current selection.
     */
    private void cleanDraftFiles() {
        // Acts only on an edited draft; a stored file type of "0" cleans photos, "1" cleans
        // videos, and any other value deletes nothing.
        if (isEdit && reportEntity != null) {
            switch (reportEntity.getFileType()) {
                case "0":
                    cleanDraftPhotos();
                    break;
                case "1":
                    cleanDraftVideos();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Deletes draft photos that were removed from the grid during this edit.
     */
    private void cleanDraftPhotos() {
        if (reportEntity.getThumbPaths() != null) {
            ArrayList<String> thumbs = StringUtils.splitToList(reportEntity.getThumbPaths());
            if (thumbs != null && !thumbs.isEmpty()) {
                for (String path : thumbs) {
                    if (!photoPaths.contains(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes removed draft covers and, through thumbMap, the video each one was paired with at
     * restore.
     */
    private void cleanDraftVideos() {
        if (reportEntity.getVideoPaths() != null && reportEntity.getThumbPaths() != null) {
            ArrayList<String> thumbs = StringUtils.splitToList(reportEntity.getThumbPaths());
            ArrayList<String> videos = StringUtils.splitToList(reportEntity.getVideoPaths());
            if (thumbs != null && !thumbs.isEmpty() && videos != null && !videos.isEmpty()) {
                for (String path : thumbs) {
                    if (!photoPaths.contains(path)) {
                        File file = new File(path);
                        File videoFile = new File(thumbMap.get(path));
                        if (file.exists()) {
                            file.delete();
                        }
                        if (videoFile.exists()) {
                            videoFile.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves an on-behalf draft to the local database. Files dropped from an edited draft are
     * deleted first. A new draft gets a fresh entity; an edited one updates the entity it was
     * restored from.
     */
    private void saveRepairDraft() {
        isSaved = true;
        cleanDraftFiles();
        if (!isEdit) {
            reportEntity = new ReportedEntity();
        }
        // Paths are joined with '#': covers a and b with videos x and y are stored as "a#b" and
        // "x#y".
        String videoPaths = "";
        String thumbPaths;
        if (!photoPaths.isEmpty()) {
            thumbPaths = "";
            // paths are stored joined with '#'
            for (String path : photoPaths) {
                if (thumbPaths.length() == 0) {
                    if (fileType == VIDEO_ONLY) {
                        videoPaths = videoPathMap.get(path);
                    }
                    thumbPaths = path;
                } else {
                    if (fileType == VIDEO_ONLY) {
                        videoPaths = videoPaths + "#" + videoPathMap.get(path);
                    }
                    thumbPaths = thumbPaths + "#" + path;
                }
            }
        } else {
            // An empty grid clears both stored path strings on the entity.
            reportEntity.setThumbPaths(null);
            reportEntity.setVideoPaths(null);
            thumbPaths = "";
        }
        if (thumbPaths.length() > 0) {
            reportEntity.setThumbPaths(thumbPaths);
        }
        if (videoPaths.length() > 0) {
            reportEntity.setVideoPaths(videoPaths);
        }
        // Status "0" and the creation time are written on every save.
        reportEntity.setStatus("0");
        reportEntity.setFileType(String.valueOf(fileType));
        reportEntity.setRequireUpload(String.valueOf(requireUpload));
        reportEntity.setEid(eid);
        reportEntity.setEndTime(completeTime);
        reportEntity.setReceiverId(receiverId);
        if (!itvCompleteTime.isContentEmpty()) {
            reportEntity.setCompleteTimeText(itvCompleteTime.getContent());
        } else {
            reportEntity.setCompleteTimeText("");
        }
        if (!itvDuty.isContentEmpty()) {
            reportEntity.setDutyName(itvDuty.getContent());
        } else {
            reportEntity.setDutyName("");
        }
        if (!itwDescrible.getContent().toString().isEmpty()) {
            reportEntity.setDescribe(itwDescrible.getContent().toString());
        }
        reportEntity.setOrderStyle(String.valueOf(orderStyle));
        if (rangeType != null) {
            reportEntity.setRangeType(rangeType);
        }
        if (categoryListId != null) {
            reportEntity.setCoid(categoryListId);
        }
        if (buildId != null) {
            reportEntity.setBuildId(buildId);
        }
        if (houseId != null) {
            reportEntity.setHouseId(houseId);
        }
        if (ownerName != null) {
            reportEntity.setAuthorName(ownerName);
        }
        if (ownerPhone != null) {
            reportEntity.setAuthorPhone(ownerPhone);
        }
        if (visitTime != null) {
            reportEntity.setHandleTime(visitTime);
        }
        String assistIds = "";
        for (int i = 0; i < selectedAssistIds.size(); i++) {
            if (i == selectedAssistIds.size() - 1) {
                assistIds += selectedAssistIds.get(i);
            } else {
                assistIds += selectedAssistIds.get(i) + ",";
            }
        }
        // Same comma join as buildReportRequest, so restoreDraft can split it back.
        reportEntity.setAssistIds(assistIds);
        if (!itvAssistPeople.isContentEmpty()) {
            reportEntity.setAssistNames(itvAssistPeople.getContent());
        } else {
            reportEntity.setAssistNames("");
        }
        if (!StringUtils.isEmpty(categoryId)) {
            reportEntity.setCategoryId(categoryId);
        }
        if (!itvSubscribeVisitTime.isContentEmpty()) {
            reportEntity.setVisitTimeText(itvSubscribeVisitTime.getContent());
        } else {
            reportEntity.setVisitTimeText("");
        }
        if (!StringUtils.isEmpty(itvOwnerRoomNumber.getContent())) {
            reportEntity.setRoomNumberText(itvOwnerRoomNumber.getContent());
        } else {
            reportEntity.setRoomNumberText("");
        }
        if (!StringUtils.isEmpty(categoryName)) {
            reportEntity.setCategoryName(categoryName);
        }
        if (!StringUtils.isEmpty(isComplain)) {
            reportEntity.setIsComplain(isComplain);
        }
        if (!StringUtils.isEmpty(complainantName)) {
            reportEntity.setComplainant(complainantName);
        }
        if (!StringUtils.isEmpty(complainantDepart)) {
            reportEntity.setComplainantDepart(complainantDepart);
        }
        if (!StringUtils.isEmpty(reportTime)) {
            reportEntity.setReportTime(reportTime);
        }
        if (!StringUtils.isEmpty(coidName)) {
            reportEntity.setCoidName(coidName);
        }
        if (!StringUtils.isEmpty(buildSyid)) {
            reportEntity.setBuildSyid(buildSyid);
        }
        if (!StringUtils.isEmpty(houseSyid)) {
            reportEntity.setHouseSyid(houseSyid);
        }
        if (!StringUtils.isEmpty(authorSyid)) {
            reportEntity.setAuthorSyid(authorSyid);
        }
        if (!StringUtils.isEmpty(coidSyid)) {
            reportEntity.setCoidSyid(coidSyid);
        }
        if (!StringUtils.isEmpty(categorySyid)) {
            reportEntity.setCategorySyid(categorySyid);
        }
        if (!StringUtils.isEmpty(cttId)) {
            reportEntity.setCttId(cttId);
        }
        if (!StringUtils.isEmpty(houseName)) {
            reportEntity.setHouseName(houseName);
        }
        if (!StringUtils.isEmpty(buildName)) {
            reportEntity.setBuildName(buildName);
        }
        if (!StringUtils.isEmpty(authorId)) {
            reportEntity.setAuthorId(authorId);
        }
        if (taskUnique != null) {
            reportEntity.setTaskUnique(taskUnique);
        }
        reportEntity.setUserId(Long.valueOf(userInfo.getUserId()));
        reportEntity.setCreateTime(DateUtils2.getCurrentTime());
        DbManager.getInstance(this);
        // insertOrReplace lets an edited draft overwrite its row while a new one is inserted.
        DbManager.getReportedDao().insertOrReplace(reportEntity);
        if (isEdit) {
            setResultReported();
        }
        // isSaved is already set, so cleanupOnFinish keeps the files the draft points at.
        finish();
    }

    /**
     * Saves a self-repair draft, with the same path joining and file cleanup as saveRepairDraft,
     * plus standard, department, user type and check-task data.
     */
    private void saveDispatchDraft() {
        isSaved = true;
        cleanDraftFiles();
        if (!isEdit) {
            reportEntity = new ReportedEntity();
        }
        String videoPaths = "";
        String thumbPaths;
        if (!photoPaths.isEmpty()) {
            thumbPaths = "";
            // paths are stored joined with '#'
            for (String path : photoPaths) {
                if (thumbPaths.length() == 0) {
                    if (fileType == VIDEO_ONLY) {
                        videoPaths = videoPathMap.get(path);
                    }
                    thumbPaths = path;
                } else {
                    if (fileType == VIDEO_ONLY) {
                        videoPaths = videoPaths + "#" + videoPathMap.get(path);
                    }
                    thumbPaths = thumbPaths + "#" + path;
                }
            }
        } else {
            reportEntity.setThumbPaths(null);
            reportEntity.setVideoPaths(null);
            thumbPaths = "";
        }
        if (thumbPaths.length() > 0) {
            reportEntity.setThumbPaths(thumbPaths);
        }
        if (videoPaths.length() > 0) {
            reportEntity.setVideoPaths(videoPaths);
        }
        reportEntity.setOrderStyle(String.valueOf(orderStyle));
        reportEntity.setFileType(String.valueOf(fileType));
        reportEntity.setRequireUpload(String.valueOf(requireUpload));
        reportEntity.setEid(eid);
        if (!StringUtils.isEmpty(completeTime)) {
            reportEntity.setEndTime(completeTime);
        }
        if (!itvCompleteTime.isContentEmpty()) {
            reportEntity.setCompleteTimeText(itvCompleteTime.getContent());
        }
        if (!StringUtils.isEmpty(receiverId)) {
            reportEntity.setReceiverId(receiverId);
        }
        if (!StringUtils.isEmpty(standardId)) {
            reportEntity.setStandardId(standardId);
        }
        if (!itvDuty.isContentEmpty()) {
            reportEntity.setDutyName(itvDuty.getContent());
        }
        // The department id is stored only when a department was picked in the duty dialog.
        if (leftIndex != -1) {
            reportEntity.setDepartId(getSelectedReceiverId());
        }
        if (!itwDescrible.getContent().toString().isEmpty()) {
            reportEntity.setDescribe(itwDescrible.getContent().toString());
        }
        if (standardName != null) {
            reportEntity.setStandardName(standardName);
        }
        reportEntity.setStatus("0");
        reportEntity.setUserType(userType);
        reportEntity.setUserId(Long.valueOf(userInfo.getUserId()));
        reportEntity.setCreateTime(DateUtils2.getCurrentTime());
        if (taskUnique != null) {
            reportEntity.setTaskUnique(taskUnique);
        }
        // Check tasks use checkDetailId + userId as the task key (e.g. "55" + "42" = "5542"), or
        // checkDetailId alone for cached checks.
        if (isCheck) {
            if (!isCacheCheck) {
                reportEntity.setTaskUnique(checkDetailId + userInfo.getUserId());
            } else {
                reportEntity.setTaskUnique(checkDetailId);
            }
            reportEntity.setRangeType(taskUnique);
        }
        if (isCheck) {
            reportEntity.setCheckDetailId(checkDetailId);
            reportEntity.setIsCheck("1");
            reportEntity.setCacheCheck(isCacheCheck);
        }
        DbManager.getInstance(this);
        // Written with insertOrReplace as in saveRepairDraft; an edited draft then returns itself
        // to the caller with result code 77.
        DbManager.getReportedDao().insertOrReplace(reportEntity);
        if (isEdit) {
            setResultReported();
        }
        finish();
    }

}
