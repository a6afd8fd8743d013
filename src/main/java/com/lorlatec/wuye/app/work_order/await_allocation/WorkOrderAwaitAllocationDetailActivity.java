/*
 * Shows one work order's details and lets the assigned worker finish it with a completion
 * description, photo or video attachments, an owner satisfaction choice, an actual price and
 * assistant people. The result is then submitted, saved as a local draft or handed to the report
 * screen. initIntentData picks one of three sources: a draft row restored by loadReportedDraft, a
 * cached entry whose JSON goes to loadTaskDetail, or a detail request whose reply reaches
 * loadTaskDetail through onSuccess. mediaPaths, videoPathMap and uploadFileType are shared by the
 * capture callbacks, preview results, submitOrder, saveDraft and the file cleanup run from finish.
 * Replies are told apart by the code given to sendRequest (0 detail, 5 submit, 55 receiver list),
 * and a successful submit broadcasts refreshes to the list screens before closing.
 */
package com.lorlatec.wuye.app.work_order.await_allocation;

import com.google.gson.reflect.TypeToken;
import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import dialog.AlertDialogBuilder;

import api.ApiUrls;
import store.CacheEntityHolder;

import database.DbManager;

import cache.CacheManager;

import callback.HttpCallback;

import util.JsonUtils;
import util.NetworkUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import app.viewadapter.MediaAdapter;
import com.lorlatec.wuye.adapter.PublishPicAdapter;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.entity.InfoResponseListEntityBase;
import com.lorlatec.wuye.app.multipurpose.DownloadVideoPlayActivity;
import com.lorlatec.wuye.app.multipurpose.VideoPlayActivity;
import com.lorlatec.wuye.app.my_tasks.PhotoViewActivity;
import com.lorlatec.wuye.app.photograph.SinglePhotoActivity;
import com.lorlatec.wuye.app.photograph.SingleVideoActivity;
import com.lorlatec.wuye.app.photograph.TakePhotoActivity;
import com.lorlatec.wuye.app.photograph.entity.GetReceiverListEntity;
import com.lorlatec.wuye.app.scan_code.entity.DepartmentListEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderTaskDetailsEntity;
import com.lorlatec.wuye.app.work_order.entity.WorkOrderItemScheduleEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.db.entity.ReportedDao;
import com.lorlatec.wuye.db.entity.ReportedEntity;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.utils.CacheKeyUtil;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.utils.PriceInputFilter;
import com.lorlatec.wuye.widget.SearchEditText;
import com.lorlatec.wuye.widget.base.ItemAddressPhotoView;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemEditerTextView;
import com.lorlatec.wuye.widget.base.ItemOneLineShowRightSideView;
import com.lorlatec.wuye.widget.base.ItemPhotoView;
import com.lorlatec.wuye.widget.base.ItemSelectView;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribePhotoView;
import com.lorlatec.wuye.widget.base.OneLineTextView;
import com.lorlatec.wuye.widget.selectimagehelper.BasePhotoActivity;
import com.lorlatec.wuye.widget.wheelpicker.WheelPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 未分配工单详情
 */
public class WorkOrderAwaitAllocationDetailActivity extends BasePhotoActivity implements RequestCallback,
        TextWatcher, AdapterView.OnItemClickListener, HttpCallback, BaseActivity.OnHttpResultListener,
        ItemPhotoView.ItemPhotoListener, WheelPicker.OnWheelItemSelectedListener {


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
    OneLineTextView iTextViewSubscribeTime;
    @Bind(R.id.iTextView_complaint_people)
    OneLineTextView iTextViewComplaintPeople;
    @Bind(R.id.iTextView_assist_people)
    ItemOneLineShowRightSideView iTextViewAssistPeople;
    @Bind(R.id.iTextView_work_plan)
    ItemOneLineShowRightSideView iTextViewWorkPlan;
    @Bind(R.id.iTextView_requite_satisfaction)
    ItemSelectView iTextViewRequiteSatisfaction;
    @Bind(R.id.iTextView_end_time)
    ItemAllTextView iTextViewEndTime;
    @Bind(R.id.itwd_complete_describe)
    ItemTextWriteDescribePhotoView itwdCompleteDescribe;
    @Bind(R.id.textView_reported)
    TextView textViewReported;
    @Bind(R.id.itv_reference_price)
    ItemAllTextView itvReferencePrice;
    @Bind(R.id.itv_actual_price)
    ItemEditerTextView itvActualPrice;


    /**
     * Task key used in every request, in the draft rows that deleteReportedRecords queries by it,
     * and as the key removed from the task cache.
     */
    private String taskId;
    /**
     * Starts as the intent's receiverid and is overwritten by the detail reply. It goes into
     * filtrate_id and into the report screen's extras.
     */
    private String receiverId;
    private String userId;
    /**
     * Taken from the detail reply and only forwarded to the report screen as limitNum.
     */
    private String limitNum;
    /**
     * 上下文
     */
    private Activity activity;
    /**
     * 详情信息
     */
    private WorkOrderTaskDetailsEntity taskDetails;
    /**
     * Both stay -1 until loadDepartmentMembers finds data. departmentIndex becomes 0 for any
     * non-empty receiver list; memberIndex becomes 0 only once some department has at least one
     * user. memberIndex != -1 decides whether the dialog opens after loading and whether confirm
     * writes the chosen names.
     */
    private int departmentIndex = -1, memberIndex = -1;
    /**
     * Value sent as satisfaction, in the range 1 to 3. setSatisfaction maps selector positions 0,
     * 1 and 2 to 1, 2 and 3, and loadReportedDraft maps it back.
     */
    private int satisfaction = 1;
    /**
     * 上传相关
     */
    private int uploadFileType = 3;

    /**
     * 辅助人选择框
     */
    private int selectedDepartmentPosition = -1;
    private SearchEditText searchEditText;
    /**
     * Departments with their users from the receiver-list reply. It is null until that reply
     * arrives; after that the dialog reuses it instead of requesting again, and every search
     * rebuilds the shown lists from it.
     */
    private List<GetReceiverListEntity> receiverList;
    /**
     * Set from userInfo for live tasks or from the draft, and sent with the submit and
     * receiver-list requests.
     */
    private String eid;

    /**
     * Holds the entire detail reply JSON, not a parsed plan. It is stored in drafts and passed to
     * the schedule screen as plan_string.
     */
    private String planString;
    /**
     * Built over mediaPaths in initIntentData, in video mode for restored video drafts. Callers
     * change mediaPaths and then call refreshMediaView, which notifies this adapter.
     */
    private PublishPicAdapter completePictureAdapter;
    /**
     * 草稿实体
     */
    private ReportedEntity reportedEntity;
    /**
     * 缓存实体
     */
    private CacheEntity cacheEntity;
    /**
     * Set from the detail reply or the draft. "2" hides the report link, the satisfaction selector
     * and the actual price; "1" makes submitOrder add executePrice.
     */
    private String isHreceiver;
    /**
     * Handling count from the detail reply or the draft, sent as deal_num and forwarded to the
     * report screen.
     */
    private String dealNum;
    /**
     * Sent as the submit request's type. It is "1" unless a restored draft stored another value.
     */
    private String submitType = "1";
    /**
     * "2" shows the complaint-person row when the reply names one. The value is sent as complain
     * and stored in drafts.
     */
    private String complain;
    /**
     * Comma-joined selectedAssistIds, rebuilt from scratch in submitOrder and saveDraft. For
     * example, ids 7 and 9 give "7,9".
     */
    private String hreceiverIds;
    /**
     * Row position of the draft in the list that opened this page. -1 means no position was given,
     * and setPositionResult then sets no result.
     */
    private int listPosition = -1;
    private WheelPicker wheelLeft, wheelRight;
    /**
     * Original sender id from the detail reply, forwarded only to the report screen.
     */
    private String oriSenderId;
    private ArrayList<WorkOrderItemScheduleEntity> planList;
    /**
     * The intent's is_hreceiver, sent with the detail request. isHreceiver is the value the reply
     * returns.
     */
    private String intentIsHreceiver;
    private String status;
    /**
     * "1" photo, "2" video or "3" none, for the task's own attachments. It chooses the
     * MediaAdapter mode, the viewer opened on tap and how saveDraft stores the attachments.
     */
    private String taskFileType;
    /**
     * Set by saveDraft just before it calls finish, so cleanupUnsavedFiles keeps the files the new
     * draft row points to.
     */
    private boolean savedAsDraft;
    /**
     * True when the page restores a draft. Captured files then belong to the draft and are not
     * deleted when removed from the preview or when leaving without saving.
     */
    private boolean fromReported;
    /**
     * Completion attachments, in order. Photos are stored as their paths. Videos are stored as the
     * path returned as cut_video_path, which is the key into videoPathMap and is uploaded as
     * thumbN. onPhotoAdded stops adding at 9 entries.
     */
    private ArrayList<String> mediaPaths = new ArrayList<>();
    /**
     * Maps each video entry of mediaPaths to the path returned as video. That path is uploaded as
     * videoN and stored as the draft's VideoPaths.
     */
    private Map<String, String> videoPathMap = new HashMap<>();
    /**
     * true表示服务器要求上传照片或视频
     */
    private boolean uploadRequired = false;
    /**
     * Set when the reply's is_relay is "1"; only forwarded to the report screen.
     */
    private boolean isRelay = false;
    /**
     * True once the task already has assistants (non-empty hreceiver_ids) or the draft says so.
     * Taps and confirm in the assistant dialog then change nothing, the receiver-list request
     * omits filtrate_id and submitOrder omits hreceiverid.
     */
    private boolean hasAssist = false;
    private boolean isLoaded = false;
    /**
     * Picks cache type "6" instead of "3" and the past-due refresh broadcast instead of the
     * allocation one. It also hides the report link for live tasks.
     */
    private boolean isPastDue = false;
    private boolean isVideoFile = false;

    /**
     * Departments shown in the dialog's left list. A row position indexes this list, and the name
     * found there keys departmentMembers.
     */
    private List<String> departmentNames = new ArrayList<>();
    /**
     * memberNames, memberIds and arrangeStatuses are index-aligned for the department shown on the
     * right: entry i of each describes the same person.
     */
    private List<String> memberNames = new ArrayList<>();
    private ArrayList<String> arrangeStatuses = new ArrayList<>();
    /**
     * Users per department name: either the full list or only the users matching the current
     * search.
     */
    private Map<String, List<DepartmentListEntity>> departmentMembers = new HashMap<>();
    private Map<String, String> departmentIds = new HashMap<>();
    /**
     * 用于显示辅助人checkbox
     */
    private CommonAdapter<String> departmentAdapter, assistPeopleAdapter;
    private List<String> filteredDepartmentIds = new ArrayList<>();
    private List<String> memberIds = new ArrayList<>();
    /**
     * 存放辅助人的ID
     */
    private List<String> selectedAssistIds = new ArrayList<>();
    /**
     * Display names kept in step with selectedAssistIds by the dialog's toggle. They are
     * comma-joined for the assistant row and for drafts.
     */
    private List<String> selectedAssistNames = new ArrayList<>();

    private MediaAdapter taskPictureAdapter;

    /**
     * Attachments of the task itself, separate from the completion attachments. Live tasks keep
     * server-relative paths, which get ApiUrls.baseUrl in front when opened. Cached tasks hold
     * local paths rewritten in loadTaskDetail.
     */
    private List<MediaEntity> taskMediaList = new ArrayList<>();
    /**
     * These match the server's "1" and "2" strings for is_require_upload and file_type.
     * Integer.parseInt of such a string can therefore be assigned to uploadFileType directly.
     */
    private final int FILE_TYPE_PHOTO = 1, FILE_TYPE_VIDEO = 2, FILE_TYPE_NONE = 3;

    /**
     * 清理草稿文件内容
     */
    private void cleanupDraftVideoFiles() {

        // Runs only when a reopened video draft is saved again. Both stored path lists must exist;
        // otherwise the previous save had no video attachments to clean.
        if (reportedEntity.getVideoPaths() == null || reportedEntity.getFilePaths() == null) {
            return;
        }
        ArrayList<String> src1 = StringUtils.splitToList(reportedEntity.getFilePaths());
        ArrayList<String> thb1 = StringUtils.splitToList(reportedEntity.getVideoPaths());
        if (src1 == null || src1.isEmpty() || thb1 == null || thb1.isEmpty()) {
            return;
        }
        // Only stored paths no longer in mediaPaths are deleted, together with their mapped video
        // file. For example, a draft saved with a and b, where the user then removed b, loses b's
        // files and keeps a's for the new row.
        for (String key : src1) {
            if (!mediaPaths.contains(key)) {
                File file = new File(key);
                File thumb = new File(videoPathMap.get(key));
                if (file.exists()) {
                    file.delete();
                }
                if (thumb.exists()) {
                    thumb.delete();
                }
            }
        }

    }

    /**
     * 清理草稿文件内容
     */
    private void cleanupDraftPhotoFiles() {
        // Photo counterpart of cleanupDraftVideoFiles; there is nothing to do when the previous
        // save stored no paths.
        if (reportedEntity.getFilePaths() == null) {
            return;
        }
        ArrayList<String> src1 = StringUtils.splitToList(reportedEntity.getFilePaths());
        if (src1 == null || src1.isEmpty()) {
            return;
        }
        for (String key : src1) {
            // Stored photos the user removed since the last save are deleted. The rest are still
            // listed in mediaPaths and go into the new row.
            if (!mediaPaths.contains(key)) {
                File file = new File(key);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * @return 请求参数
     */
    private RequestParams buildReceiverListParams() {
        // Receiver-list parameters are eid only when known and type "1". While the task has no
        // assistants yet, filtrate_id is added, made of the user id and the receiver id; for
        // example, 12 and 34 give "12,34".
        RequestParams qrp = RequestParamsFactory.create(this);
        if (eid != null) {
            qrp.put("eid", eid);
        }
        qrp.put("type", "1");
        if (!hasAssist) {
            qrp.put("filtrate_id", userId + "," + receiverId);
        }
        return qrp;
    }

    /**
     * 放弃详情page,清理缓存
     */
    private void clearCache() {
        // Removes this task's draft rows with their files, then the task's cache entry.
        deleteReportedDrafts();
        clearTaskCache();
    }

    /**
     * 清理任务缓存
     */
    private void clearTaskCache() {
        // A page opened from a cache entry returns here, because handleSubmitResponse removes that
        // case through the entry itself. remove runs after setType, so the type chosen here ("3"
        // normally, "6" when past due) is the one in effect.
        if (cacheEntity != null) {
            return;
        }
        CacheManager mCacheManager = DownloadService.getCacheManager(activity);
        if (!isPastDue) {
            mCacheManager.setType("3");
        } else {
            mCacheManager.setType("6");
        }
        mCacheManager.remove(taskId);
    }

    /**
     * 删除草稿记录
     */
    private void deleteReportedDrafts() {
        // Passing true makes deleteReportedRecords delete the rows as well as their files.
        deleteReportedRecords(true);
    }

    /**
     * 设置activity结果码
     */
    private void setPositionResult() {
        // Hands the draft's list position back with result code 77. No result is set when the page
        // had no position.
        if (listPosition != -1) {
            Intent intent = new Intent();
            intent.putExtra("position", listPosition);
            setResult(77, intent);
        }
    }

    /**
     * 发送刷新(未分配工单列表、到期未完成的列表)广播
     */
    private void sendAllocationRefreshAndFinish() {
        // The refresh goes to the list the task came from, past-due or unallocated. finish then
        // runs cleanupUnsavedFiles.
        if (isPastDue) {
            sendBroadcast(new Intent("com.pastdue.refresh"));
        } else {
            sendBroadcast(new Intent("com.allocation.refresh"));
        }
        finish();
    }

    /**
     * 发送刷新(已分配工单列表)广播
     */
    private void sendAlreadyAllocationRefresh() {
        Intent intent = new Intent("com.already.allocation.refresh");
        activity.sendBroadcast(intent);
    }

    /**
     * 发送返回工单主页广播
     */
    private void sendReturnMainBroadcast() {
        // This broadcast and the already-allocated one are only sent by handleSubmitResponse after
        // a successful submit.
        Intent intent = new Intent("com.return.workorder.main");
        activity.sendBroadcast(intent);
    }

    /**
     * 发送刷新(待完成工单列表)广播
     */
    private void sendCompleteRefresh() {
        // Only sent by handleCompleteResponse after a status 200 reply.
        sendBroadcast(new Intent("com.complete.refresh"));
    }

    /**
     * 加载部门+辅助人 信息(二级列表)
     */
    private void loadDepartmentMembers() {
        // Rebuilds the unfiltered lists from receiverList. Every department is listed, but only
        // the first one that has users fills the member lists; the others are loaded when tapped
        // in the dialog.
        departmentNames.clear();
        memberNames.clear();
        memberIds.clear();
        filteredDepartmentIds.clear();
        arrangeStatuses.clear();
        if (receiverList != null && !receiverList.isEmpty()) {
            for (GetReceiverListEntity entity : receiverList) {
                // Reset for every department, so a non-empty list always leaves the first
                // department selected.
                departmentIndex = 0;
                String department = entity.getName();
                String department_id = entity.getId();
                departmentNames.add(department);
                departmentIds.put(department, department_id);
                List<DepartmentListEntity> arr1 = entity.getUserList();
                // A department with no users is listed but gets no departmentMembers entry. When
                // it is tapped, loadSelectedMembers falls back to the sender fields.
                if (arr1 == null || arr1.isEmpty()) {
                    continue;
                }
                departmentMembers.put(department, arr1);
                // memberNames is empty only until the first department with users has been added.
                // With departments A (no users), B (2 users) and C (3 users), the member lists
                // hold B's two people.
                if (memberNames.isEmpty()) {
                    for (DepartmentListEntity e : arr1) {
                        // Reaching this line means at least one person is selectable, which is
                        // what the memberIndex != -1 checks rely on.
                        memberIndex = 0;
                        memberNames.add(e.getName());
                        memberIds.add(e.getId());
                        arrangeStatuses.add(e.getArrange_status());
                    }
                }
            }

        }


    }

    /**
     * 选择辅助人时的弹窗
     */
    private void showAssistPeopleDialog() {
        // The dialog and its views are built anew on each open. The adapter fields are reassigned
        // every time and always refer to the newest dialog's lists.
        LinearLayout selectView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_multipie_choice, null);
        //两个参数：一个是context,一个main theme
        final Dialog assistPeopleDialog = new Dialog(this, R.style.myFullDialog);
        assistPeopleDialog.setCanceledOnTouchOutside(true);
        assistPeopleDialog.setContentView(selectView);
        // Full width and bottom gravity make the dialog fill the screen width along the bottom
        // edge.
        assistPeopleDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        assistPeopleDialog.getWindow().setGravity(Gravity.BOTTOM);
        assistPeopleDialog.show();
        searchEditText = (SearchEditText) findView(selectView, R.id.et_search);
        searchEditText.setShowDeleteIcon(false);
        // The watcher uses departmentAdapter and assistPeopleAdapter. Both are assigned further
        // down in this method, before the user can type.
        searchEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // A department whose name contains the trimmed word is listed with all its
                        // users, or an empty list if it has none. Otherwise it is listed only when
                        // some user names contain the word, and only those users are kept. For
                        // word "ab", a department with users "ab1" and "cd2" shows only "ab1".
                        String word = s.toString().trim();
                        if (!word.isEmpty()) {
                            departmentMembers.clear();
                            departmentNames.clear();
                            filteredDepartmentIds.clear();
                            departmentIndex = 0;
                            if (receiverList != null && !receiverList.isEmpty()) {
                                for (GetReceiverListEntity entity : receiverList) {
                                    List<DepartmentListEntity> arr1 = entity.getUserList();
                                    // A department whose name does not match is skipped when it
                                    // has no user list.
                                    if (entity.getName().contains(word)) {
                                        departmentNames.add(entity.getName());
                                        filteredDepartmentIds.add(entity.getId());
                                        departmentIds.put(entity.getName(), entity.getId());
                                        if (arr1 == null) {
                                            arr1 = new ArrayList<>();
                                        }
                                        departmentMembers.put(entity.getName(), arr1);
                                    } else {
                                        ArrayList<DepartmentListEntity> users = new ArrayList<>();
                                        if (arr1 == null) {
                                            continue;
                                        }
                                        for (DepartmentListEntity deapartment : arr1) {
                                            if (deapartment.getName().contains(word)) {
                                                users.add(deapartment);
                                            }
                                        }
                                        if (!users.isEmpty()) {
                                            if (!departmentNames.contains(entity.getName())) {
                                                departmentNames.add(entity.getName());
                                                filteredDepartmentIds.add(entity.getId());
                                            }
                                            if (!departmentIds.containsKey(entity.getName())) {
                                                departmentIds.put(entity.getName(), entity.getId());
                                            }
                                            departmentMembers.put(entity.getName(), users);
                                        }
                                    }
                                }
                                // After filtering, the right side shows the first listed
                                // department's people. The ids are rebuilt too, so highlighting
                                // and toggling by id keep matching the shown names.
                                memberNames.clear();
                                arrangeStatuses.clear();
                                memberIds.clear();
                                // Every department put into departmentMembers was also added to
                                // departmentNames, so a non-empty map makes departmentNames.get(0)
                                // safe to read.
                                if (departmentMembers.size() > 0 && departmentMembers.containsKey(departmentNames.get(0))) {
                                    for (DepartmentListEntity e : departmentMembers.get(departmentNames.get(0))) {
                                        memberNames.add(e.getName());
                                        memberIds.add(e.getId());
                                        arrangeStatuses.add(e.getArrange_status());
                                    }
                                }
                            }
                        } else {
                            // An empty or blank search restores the full lists through
                            // loadDepartmentMembers.
                            if (receiverList != null) {
                                loadDepartmentMembers();
                            }
                        }
                        departmentAdapter.notifyDataSetChanged();
                        assistPeopleAdapter.notifyDataSetChanged();
                    }
                }
        );

        ListView lv_department = (ListView) findView(selectView, R.id.lv_department);
        ListView lv_assist_people = (ListView) findView(selectView, R.id.lv_assist_people);
        // Each open starts from the unfiltered lists with the first department highlighted. The
        // assistants chosen in selectedAssistIds carry over from earlier opens.
        if (receiverList != null) {
            selectedDepartmentPosition = 0;
            loadDepartmentMembers();
        }
        departmentAdapter = new CommonAdapter<String>(activity, departmentNames, R.layout.adapter_item_depart) {
            @Override
            public void convert(ViewHolder viewHolder, int position, String item) {
                TextView textView = (TextView) viewHolder.getView(R.id.textView);
                RelativeLayout relativeLayout = (RelativeLayout) viewHolder.getView(R.id.relativeLayout_click);
                textView.setText(item);
                // selectedDepartmentPosition only drives this highlight; departmentIndex chooses
                // whose members are loaded.
                if (selectedDepartmentPosition == position) {
                    textView.setTextColor(activity.getResources().getColor(R.color.common_orange));
                    relativeLayout.setBackgroundColor(WorkOrderAwaitAllocationDetailActivity.this.getResources().getColor(R.color.common_bg));
                } else {
                    textView.setTextColor(activity.getResources().getColor(R.color.common_text_gray_dark));
                    relativeLayout.setBackgroundColor(WorkOrderAwaitAllocationDetailActivity.this.getResources().getColor(R.color.white));
                }
            }
        };
        lv_department.setAdapter(departmentAdapter);
        lv_department.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both indexes take the tapped row, so the highlight and the right-hand list show
                // the same department.
                departmentIndex = position;
                selectedDepartmentPosition = position;
                loadSelectedMembers();
                assistPeopleAdapter.notifyDataSetChanged();
                departmentAdapter.notifyDataSetChanged();
            }

            private void loadSelectedMembers() {
                memberNames.clear();
                memberIds.clear();
                arrangeStatuses.clear();
                // The name at the tapped row of the possibly filtered departmentNames keys the
                // lookup.
                List<DepartmentListEntity> arr1 = departmentMembers.get(departmentNames.get(departmentIndex));
                if (arr1 != null) {
                    for (int i = 0; i < arr1.size(); i++) {
                        memberNames.add(arr1.get(i).getName());
                        memberIds.add(arr1.get(i).getId());
                        arrangeStatuses.add(arr1.get(i).getArrange_status());
                    }
                } else {
                    // A department with no member entry shows one person built from receiverList
                    // at the same position, using its sender name and sender id.
                    memberNames.add(receiverList.get(departmentIndex).getSender_name());
                    memberIds.add(receiverList.get(departmentIndex).getSenderid());
                }
            }
        });
        assistPeopleAdapter = new CommonAdapter<String>(activity, memberNames, R.layout.adapter_item_assist_people) {
            @Override
            public void convert(ViewHolder viewHolder, int position, String item) {
                TextView textView = (TextView) viewHolder.getView(R.id.textView);
                ImageView imageView = (ImageView) viewHolder.getView(R.id.imageView_arrow);
                textView.setText(item);
                // Highlighting goes by id, so a person chosen under one department or search stays
                // marked after switching or filtering.
                String id = memberIds.get(position);
                if (selectedAssistIds.contains(id)) {
                    textView.setTextColor(activity.getResources().getColor(R.color.common_orange));
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    textView.setTextColor(activity.getResources().getColor(R.color.common_text_gray_dark));
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        };
        lv_assist_people.setAdapter(assistPeopleAdapter);
        lv_assist_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assistants already set on the task cannot be changed here.
                if (hasAssist) {
                    return;
                }
                String receiverId = memberIds.get(position);
                String name = memberNames.get(position);
                // Tapping toggles: a chosen person is removed from both selection lists, and
                // anyone else is added to both.
                if (selectedAssistIds.contains(receiverId)) {
                    selectedAssistIds.remove(receiverId);
                    selectedAssistNames.remove(name);
                } else {
                    selectedAssistIds.add(receiverId);
                    selectedAssistNames.add(name);
                }
                assistPeopleAdapter.notifyDataSetChanged();
            }
        });
        Button confirm = (Button) selectView.findViewById(R.id.button_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assistPeopleDialog.dismiss();
                if (hasAssist) {
                    return;
                }
                // Writes the chosen names joined by commas; for example, "P" and "Q" become "P,Q".
                // The row is cleared when nothing is chosen, when the current department has no
                // member list, or when no people were ever loaded.
                if (memberIndex != -1) {
                    if (!selectedAssistIds.isEmpty() && getSelectedDepartmentMembers() != null) {
                        String temp = "";
                        for (int i = 0; i < selectedAssistNames.size(); i++) {
                            if (temp.length() > 0) {
                                temp = temp + "," + selectedAssistNames.get(i);
                            } else {
                                temp = selectedAssistNames.get(i);
                            }
                        }
                        iTextViewAssistPeople.setContentWithColor(temp, R.color.common_text_gray_dark);
                    } else {
                        iTextViewAssistPeople.clearContent();
                    }
                } else {
                    iTextViewAssistPeople.clearContent();
                }
            }
        });
        Button cancel = (Button) selectView.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog. Toggles made in the dialog were already applied
                // to selectedAssistIds and stay.
                assistPeopleDialog.dismiss();
            }
        });
    }

    /**
     * Returns null when no department has members loaded, or when the current department has no
     * entry. departmentIndex must be a valid position in departmentNames.
     */
    private List<DepartmentListEntity> getSelectedDepartmentMembers() {
        if (departmentMembers == null || departmentMembers.size() == 0) {
            return null;
        }
        return departmentMembers.get(departmentNames.get(departmentIndex));
    }

    /**
     * 资料提交(任务转审部阅)
     */
    private void submitOrder() {
        // Builds the completion submit: text fields first, then the attachments from
        // attachMediaFiles. The reply comes back to onSuccess with code 5.
        RequestParams rp = RequestParamsFactory.create(this);
        rp.put("userid", userId);
        rp.put("des", itwdCompleteDescribe.getContent());//完成描述
        rp.put("taskid", taskId);//任务id
        // The current uploadFileType number: 1 photo, 2 video, 3 none.
        rp.put("file_type", String.valueOf(uploadFileType));   //文件类型 1 照片
        if (isHreceiver != null) {
            rp.put("is_hreceiver", isHreceiver);  //是否是辅助人
        }
        rp.put("eid", eid);
        rp.put("type", submitType);
        rp.put("deal_num", dealNum);//处理次数
        rp.put("satisfaction", String.valueOf(satisfaction));//满意度
        rp.put("complain", complain);//是否被投诉 1否,2是
        // Only "1" sends a price, and an empty price field is sent as "0".
        if ("1".equals(isHreceiver)) {
            rp.put("executePrice", StringUtils.isEmpty(itvActualPrice.getContent()) ? "0" : itvActualPrice.getContent());//价格
        }
        // New assistants are sent only when the task had none, as ids joined by commas. Nothing is
        // added when none were chosen.
        if (!hasAssist) {
            hreceiverIds = "";
            for (int i = 0; i < selectedAssistIds.size(); i++) {
                if (i == selectedAssistIds.size() - 1) {
                    hreceiverIds += selectedAssistIds.get(i);
                } else {
                    hreceiverIds += selectedAssistIds.get(i) + ",";
                }
            }
            if (!StringUtils.isEmpty(hreceiverIds)) {
                rp.put("hreceiverid", hreceiverIds);//辅助人ID
            }
        }
        attachMediaFiles(rp);
        sendRequest(activity, ApiUrls.SUBMIT_TASK, true, false, 5, rp, this);
    }

    /**
     * 更新部门和人员的滚轮选择器
     */
    private void refreshWheels() {
        // Both wheels are reset to their first row whenever their data is replaced. The statuses
        // go in with the names because the two lists are index-aligned.
        wheelLeft.setData(departmentNames);
        if (!departmentNames.isEmpty()) {
            wheelLeft.setSelectedItemPosition(0);
        }
        wheelRight.setArrangeStatus(arrangeStatuses);
        wheelRight.setData(memberNames);
        if (!memberNames.isEmpty()) {
            wheelRight.setSelectedItemPosition(0);
        }
    }

    /**
     * 清理数据
     */
    private void cleanupUnsavedFiles() {
        // Called from finish, so it runs on every close that goes through it, including after a
        // successful submit. Files captured on this page are deleted unless they now belong to a
        // draft.
        if (savedAsDraft) {
            //草稿箱存储  不删除任何信息
            return;
        }
        if (fromReported) {
            //从草稿箱过来的信息  只有点击保存才存储
            return;
        }
        // Photos lose only their own file, while videos also lose the file mapped in videoPathMap.
        // Type 3 has nothing to delete.
        switch (uploadFileType) {
            case FILE_TYPE_PHOTO:
                deletePhotoFiles();
                break;
            case FILE_TYPE_VIDEO:
                deleteThumbAndVideoFiles();
                break;
            case FILE_TYPE_NONE:
                break;
        }
    }

    /**
     * 删除文件
     */
    private void deleteThumbAndVideoFiles() {
        // Each entry deletes its own file and its mapped video file. Unlike deletePhotoFiles,
        // mediaPaths is left as it is.
        if (mediaPaths.size() > 0) {
            for (String key : mediaPaths) {
                File file = new File(key);
                File thumb = new File(videoPathMap.get(key));
                if (file.exists()) {
                    file.delete();
                }
                if (thumb.exists()) {
                    thumb.delete();
                }
            }
        }
    }

    /**
     * 删除照片
     */
    private void deletePhotoFiles() {
        if (mediaPaths.size() > 0) {
            for (String key : mediaPaths) {
                File file = new File(key);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // Emptying the list means a second call deletes nothing.
        mediaPaths.clear();
    }

    /**
     * 刷新滚轮
     *
     * @param index  index
     * @param indext indext
     */
    private void updateDepartmentWheel(int index, int indext) {
        // Selects department index on the left and refills the right wheel with its people, then
        // selects row indext on that wheel.
        departmentIndex = index;
        memberNames.clear();
        arrangeStatuses.clear();
        if (receiverList != null && !receiverList.isEmpty()) {
            if (departmentMembers.containsKey(departmentNames.get(index))) {
                for (DepartmentListEntity e : departmentMembers.get(departmentNames.get(index))) {
                    memberNames.add(e.getName());
                    arrangeStatuses.add(e.getArrange_status());
                }
            }
        }
        wheelRight.setArrangeStatus(arrangeStatuses);
        wheelRight.setData(memberNames);
        wheelRight.setSelectedItemPosition(indext);
        memberIndex = indext;
    }

    /**
     * 按上传类型添加附件
     *
     * @param params 请求参数
     */
    private void attachMediaFiles(RequestParams params) {
        // Photos are sent under "video0", "video1" and so on; videos are sent as a "thumbN" and
        // "videoN" pair. Files missing on disk are skipped without renumbering, so with the second
        // of three photos gone the parts are video0 and video2.
        switch (uploadFileType) {
            case FILE_TYPE_PHOTO:
                for (int i = 0; i < mediaPaths.size(); i++) {
                    String path = mediaPaths.get(i);
                    File file = new File(path);
                    if (file.exists()) {
                        params.put("video" + i, file);
                    }
                }
                break;
            case FILE_TYPE_VIDEO:
                for (int i = 0; i < mediaPaths.size(); i++) {
                    String path = mediaPaths.get(i);
                    File thumb = new File(path);
                    File video = new File(videoPathMap.get(path));
                    if (thumb.exists()) {
                        params.put("thumb" + i, thumb);
                    }
                    if (video.exists()) {
                        params.put("video" + i, video);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_order_await_allocation_detail;
    }


    @Override
    public void initView() {
        // activity is set first, because the listeners, adapters and broadcasts set up afterwards
        // use it.
        this.activity = this;
        setTitleText(getString(R.string.task_detail));
        initTitleBar();
        initViews();
        // The "com.allocation.detail.delete" broadcast closes this page; see onReceive.
        registerBroadcast(WorkOrderAwaitAllocationDetailActivity.this, new String[]{"com.allocation.detail.delete"});
        bindListeners();
        // The actual price accepts only decimal number input, further restricted by
        // PriceInputFilter.
        itvActualPrice.setEditHint("请输入实际费用");
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new PriceInputFilter();
        itvActualPrice.getTextViewContent().setFilters(filters);
        itvActualPrice.getTextViewContent().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public int getMenuResId() {
        return -1;
    }

    /**
     * 添加资料附件回调
     *
     * @param src src
     */
    @Override
    public void onPhotoAdded(String src) {
        // Adds a non-empty path while fewer than 9 attachments exist; the type is not changed
        // here.
        if (mediaPaths.size() < 9 && !TextUtils.isEmpty(src)) {
            mediaPaths.add(src);
        }
    }

    /**
     * 拍照等操作逻辑
     *
     * @param filePathArr filePathArr
     */
    @Override
    public void onPhotosAdded(ArrayList<String> filePathArr) {
        // Adds every path without the 9-item limit or a type change.
        mediaPaths.addAll(filePathArr);
    }

    @Override
    public void onPhotoRemoved(String path) {
    }

    /**
     * 删除附件回调
     *
     * @param filePathArr filePathArr
     */
    @Override
    public void onPhotosRemoved(ArrayList<String> filePathArr) {
        // Removes the first equal entry for each path; the files on disk are left alone.
        for (String path : filePathArr) {
            mediaPaths.remove(path);
        }
    }

    /**
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 11 comes back from the capture screens and 66 from VideoPlayActivity, both started
        // in bindListeners. Code 4 returns paths under data_key that are taken off the
        // attachments, and 88 carries a detail_refresh flag.
        switch (requestCode) {
            case 11:
                // A cancelled capture can return null data. The exception that follows is printed,
                // and the attachment lists stay unchanged.
                try {
                    onMediaCaptured(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                onSelectedMediaReturned(data);
                break;
            case 66:
                // Closing the player without a result leaves the attachments as they were.
                if (data == null) {
                    return;
                }
                onVideoCutReturned(data);
                break;
            case 88:
                handleDetailRefresh(data);
                break;
        }
    }

    /**
     * 点击详情等处理返回刷新
     * @param data
     */
    private void handleDetailRefresh(Intent data) {
        // 0 closes the page, and 1 also sends the list refresh broadcast first. Any other value or
        // missing data is ignored.
        if (data != null) {
            int detailRefreshWhat = data.getIntExtra("detail_refresh", -1);
            switch (detailRefreshWhat) {
                case 0:
                    finish();
                    break;
                case 1:
                    sendAllocationRefreshAndFinish();
                    break;
            }
        }
    }
    /**
     * 删除草稿类型记录
     *
     * @param isDelete isDelete
     */
    private void deleteReportedRecords(boolean isDelete) {
        // Loads every draft row for this task. Each row's files are deleted according to its
        // stored file type, and the row itself is deleted too when isDelete is true.
        QueryBuilder<ReportedEntity> qb = DbManager.getInstance(this).queryReported().where(ReportedDao.Properties.TaskId.eq(taskId));
        if (qb.count() > 0) {
            for (ReportedEntity rp : qb.list()) {
                cleanupByStatus(rp);
                if (isDelete) {
                    // The getInstance result is unused. It is called before the static
                    // getReportedDao here and at every other DAO use in this class.
                    DbManager.getInstance(this);
                    DbManager.getReportedDao().delete(rp);

                }
            }
        }
    }

    /**
     * 按状态清理数据
     *
     * @param rp ReportedEntity
     */
    private void cleanupByStatus(ReportedEntity rp) {
        // Branches on the row's stored file type: "1" deletes photos, "2" deletes videos with
        // their mapped files, and "0" and "3" have nothing to delete.
        switch (rp.getFileType()) {
            case "0":
                break;
            case "1":
                deleteDownloadedPhotos(rp);
                break;
            case "2":
                deleteReportedMediaFiles(rp);
                break;
            case "3":
                break;
        }
    }

    /**
     * 处理选中图片返回
     *
     * @param data data
     */
    private void onSelectedMediaReturned(Intent data) {
        // When as many paths come back as there are attachments, all of them are treated as
        // removed. The view then returns to the placeholder in photo mode, and the type becomes 3
        // unless an upload type is required.
        ArrayList<String> photoPathArr = (ArrayList<String>) data.getSerializableExtra("data_key");
        if (photoPathArr != null) {
            if (mediaPaths.size() == photoPathArr.size()) {
                if (!uploadRequired) {
                    uploadFileType = FILE_TYPE_NONE;
                }
                itwdCompleteDescribe.setImageVisible(true);
                itwdCompleteDescribe.setPictureVisible(false);
                completePictureAdapter.setVideoMode(false);
            }
            for (String path : photoPathArr) {
                if (mediaPaths.contains(path)) {
                    // For a restored draft the file stays on disk, because the draft row still
                    // lists it; otherwise it is deleted at once.
                    if (!fromReported) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    mediaPaths.remove(path);
                }
            }
            refreshMediaView();
        }
    }

    /**
     * 删除草稿类型图片视频文件
     *
     * @param rp
     */
    private void deleteReportedMediaFiles(ReportedEntity rp) {
        // When the page came from a draft, stored paths no longer in use are deleted first. Then
        // every current attachment and its mapped file are deleted, so none of this task's
        // attachment files are left afterwards.
        if (fromReported) {
            String[] src = new String[0];
            String[] thumb = new String[0];
            if (rp.getFilePaths() != null) {
                src = StringUtils.splitToArray(rp.getFilePaths());
            }
            if (rp.getVideoPaths() != null) {
                thumb = StringUtils.splitToArray(rp.getVideoPaths());
            }
            if (src != null && src.length > 0) {
                for (String key : src) {
                    if (!mediaPaths.contains(key)) {
                        File file = new File(key);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
            if (thumb != null && thumb.length > 0) {
                for (String key : thumb) {
                    if (!videoPathMap.containsValue(key)) {
                        File file = new File(key);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        }
        if (mediaPaths.size() > 0) {
            for (String key : mediaPaths) {
                File file = new File(key);
                File thumb = new File(videoPathMap.get(key));
                if (file.exists()) {
                    file.delete();
                }
                if (thumb.exists()) {
                    thumb.delete();
                }
            }
        }
    }

    /**
     * 处理返回裁剪视频的事件
     *
     * @param data data
     */
    private void onVideoCutReturned(Intent data) {
        // When the returned cut_video_path is still attached, it leaves mediaPaths. Unless it
        // belongs to a draft, both of its files are then deleted.
        String filePath = data.getStringExtra("cut_video_path");
        if (filePath != null && mediaPaths.contains(filePath)) {
            mediaPaths.remove(filePath);
            if (!fromReported) {
                File file = new File(filePath);
                File thumb = new File(videoPathMap.get(filePath));
                if (thumb.exists()) {
                    thumb.delete();
                }
                if (file.exists()) {
                    file.delete();
                }
            }
            refreshMediaView();
        }
        // Checked even when nothing was removed. An empty list shows the placeholder again and
        // frees the type unless one is required.
        if (mediaPaths.isEmpty()) {
            if (!uploadRequired) {
                uploadFileType = FILE_TYPE_NONE;
            }
            itwdCompleteDescribe.setImageVisible(true);
            itwdCompleteDescribe.setPictureVisible(false);
        }
    }

    /**
     * 删除草稿类型的照片
     *
     * @param rp
     */
    private void deleteDownloadedPhotos(ReportedEntity rp) {
        // Photo counterpart of deleteReportedMediaFiles: stale draft photos are deleted first,
        // then every current one.
        if (fromReported) {
            String[] src = new String[0];
            if (rp.getFilePaths() != null) {
                src = StringUtils.splitToArray(rp.getFilePaths());
            }
            if (src != null && src.length > 0) {
                for (String key : src) {
                    if (!mediaPaths.contains(key)) {
                        File file = new File(key);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        }
        if (mediaPaths.size() > 0) {
            for (String key : mediaPaths) {
                File file = new File(key);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 处理选择照片返回
     *
     * @param data data
     */
    private void onMediaCaptured(Intent data) throws Exception {
        // A photo_path extra means a photo; otherwise the result is a video with a cut_video_path
        // and a video path. The first item fixes the type when none is required: a first photo
        // sets type 1, so later taps open SinglePhotoActivity and videos are no longer offered.
        String path = data.getStringExtra("photo_path");
        if (path != null) {//照片
            if (mediaPaths.size() == 0) {
                if (!uploadRequired) {
                    uploadFileType = FILE_TYPE_PHOTO;
                }
                completePictureAdapter.setVideoMode(false);
            }
            mediaPaths.add(path);
        } else {//视频
            String path2 = data.getStringExtra("video");
            String thumb = data.getStringExtra("cut_video_path");
            // The cut_video_path becomes the mediaPaths entry and the key to the video path.
            videoPathMap.put(thumb, path2);
            if (mediaPaths.size() == 0) {
                if (!uploadRequired) {
                    uploadFileType = FILE_TYPE_VIDEO;
                }
                completePictureAdapter.setVideoMode(true);
            }
            mediaPaths.add(thumb);
        }
        refreshMediaView();
    }

    /**
     * 处理提交数据的请求
     *
     * @param result
     */
    private void handleSubmitResponse(String result) throws Exception {
        // A null parse shows a generic toast. Otherwise the server message is always shown, and
        // only status 200 or 201 counts as success.
        InfoResponseEntity ire = JsonUtils.fromJson(result, InfoResponseEntity.class);
        if (ire == null) {
            ToastUtils.show(this, "数据异常");
        } else {
            if (ire.getStatus() == 200 || ire.getStatus() == 201) {
                // A restored draft removes just its own row and files and reports its list
                // position back; the task cache is cleared as well.
                if (fromReported) { //草稿箱对象存储时传过来的实体
                    cleanupByStatus(reportedEntity);
                    DbManager.getInstance(this);
                    DbManager.getReportedDao().delete(reportedEntity);
                    setPositionResult();
                    clearTaskCache();
                } else {
                    // A live or cached task drops all draft rows for the task. A cached task also
                    // removes its cache entry and asks the cached list to refresh.
                    clearCache();//放弃详情page,清理缓存
                    if (cacheEntity != null) {
                        CacheManager mCacheManager = DownloadService.getCacheManager(activity);
                        if (!isPastDue) {
                            mCacheManager.setType("3");
                        } else {
                            mCacheManager.setType("6");
                        }
                        mCacheManager.remove(cacheEntity);
                        sendBroadcast(new Intent("com.complete.cache.list.refresh"));
                    }
                }
                // finish inside sendAllocationRefreshAndFinish only schedules the close, so the
                // already-allocated broadcast after it is still sent.
                sendReturnMainBroadcast();//发送返回工单主页广播
                sendAllocationRefreshAndFinish();//发送刷新未分配工单列表广播
                sendAlreadyAllocationRefresh();//发送刷新已分配工单列表广播
            }
            ToastUtils.show(this, ire.getMsg());
        }
    }

    /**
     * 处理工单完成的请求
     *
     * @param result
     */
    private void handleCompleteResponse(String result) throws Exception {

        // Works like handleSubmitResponse, but only status 200 counts as success and no draft or
        // cache is touched.
        InfoResponseEntity ire = JsonUtils.fromJson(result, InfoResponseEntity.class);
        if (ire == null) {
            ToastUtils.show(this, "数据异常");
        } else {
            if (ire.getStatus() == 200) {
                sendAllocationRefreshAndFinish();//发送刷新未分配工单列表广播
                sendCompleteRefresh();
            }
            ToastUtils.show(this, ire.getMsg());
        }
    }

    /**
     * 获取接收者状态
     *
     * @param status
     * @return
     */
    private String getHreceiverStatusText(String status) {
        // Called only with "1" or "2" from loadTaskDetail; any other value yields an empty string.
        String str = "";
        switch (status) {
            case "0":
                str = "";
                break;
            case "1":
                str = getResources().getString(R.string.have_hreceiver_no_complete);
                break;
            case "2":
                str = getResources().getString(R.string.have_hreceiver_complete);
                break;
        }
        return str;
    }

    /**
     * 初始化草稿文件
     */
    private void loadReportedDraft() throws Exception {
        // Set first, so that any file cleanup reached later treats the restored attachments as the
        // draft's.
        fromReported = true;
        // Stored VideoPaths mark a video draft. saveDraft wrote both lists "#"-joined in the same
        // order, so FilePaths[i] pairs with VideoPaths[i]; for example, "a#b" and "va#vb" give a
        // to va and b to vb.
        if (reportedEntity.getVideoPaths() != null) {
            String[] src1 = StringUtils.splitToArray(reportedEntity.getFilePaths());
            String[] thb1 = StringUtils.splitToArray(reportedEntity.getVideoPaths());
            for (int i = 0; i < src1.length; i++) {
                videoPathMap.put(src1[i], thb1[i]);
                mediaPaths.add(src1[i]);
            }
            uploadFileType = FILE_TYPE_VIDEO;
        } else if (reportedEntity.getFilePaths() != null) {
            String[] src1 = StringUtils.splitToArray(reportedEntity.getFilePaths());
            mediaPaths.clear();
            for (String path : src1) {
                mediaPaths.add(path);
            }
            uploadFileType = FILE_TYPE_PHOTO;
        } else {
            uploadFileType = FILE_TYPE_NONE;
        }
        //服务器控制需要上传照片或视频时
        String strFileType = reportedEntity.getFileType();
        // A stored type of "1" or "2" sets uploadRequired. Later captures or removals then no
        // longer change the type, and validateInput demands at least one attachment of that kind.
        if ("1".equals(strFileType) || "2".equals(strFileType)) {
            uploadRequired = true;
            uploadFileType = Integer.parseInt(strFileType);
        }
        isPastDue = reportedEntity.isPastDue();
        complain = reportedEntity.getComplain();
        hasAssist = reportedEntity.isHasAssist();
        taskId = reportedEntity.getTaskId();
        isHreceiver = reportedEntity.getIsHreceiver();
        dealNum = reportedEntity.getDealNum();
        submitType = reportedEntity.getSubmitType();
        eid = reportedEntity.getEid();
        planString = reportedEntity.getPlanString();
        //是否为辅助人   是的话不显示处理满意度
        if ("2".equals(isHreceiver)) {
            textViewReported.setVisibility(View.GONE);
            iTextViewRequiteSatisfaction.setVisibility(View.GONE);
            itvActualPrice.setVisibility(View.GONE);
        }
        if (reportedEntity.getDefaultPrice() != null) {
            itvReferencePrice.setContent(reportedEntity.getDefaultPrice());//默认价格
        }
        if (reportedEntity.getActualPrice() != null) {
            itvActualPrice.setContent(reportedEntity.getActualPrice());//实际价格
        }
        if (reportedEntity.getTitle() != null) {
            iapAddressPhoto.setTextViewTitle(reportedEntity.getTitle());
        }
        if (reportedEntity.getAddress() != null) {
            iapAddressPhoto.setTextViewAddress(reportedEntity.getAddress());
        }
        if (reportedEntity.getDescribe() != null) {
            itwdCompleteDescribe.setEditeContent(reportedEntity.getDescribe());
        }
        if (reportedEntity.getSender() != null) {
            iTextViewSender.setContent(reportedEntity.getSender());
        }
        if (reportedEntity.getSendTime() != null) {
            iTextViewSendTime.setContent(reportedEntity.getSendTime());
        }
        if (reportedEntity.getTaskType() != null) {
            iTextViewTaskType.setContent(reportedEntity.getTaskType());
        }
        if (reportedEntity.getQuestionClassify() != null) {
            iTextViewQuestionClassify.setContent(reportedEntity.getQuestionClassify());
        }
        if (reportedEntity.getBelongToArea() != null) {
            iTextViewBelongToArea.setContent(reportedEntity.getBelongToArea());
        }
        if (reportedEntity.getRequireUpload() != null) {
            iTextView_requite_uploading.setContent(reportedEntity.getRequireUpload());
        }
        if (reportedEntity.getOwnerName() != null) {
            iTextViewOwnerName.setContent(reportedEntity.getOwnerName());
        }
        if (reportedEntity.getOwnerPhone() != null) {
            iTextViewOwnerPhone.setContent(reportedEntity.getOwnerPhone());
        }
        if (reportedEntity.getSubscribeTime() != null) {
            iTextViewSubscribeTime.setContent(reportedEntity.getSubscribeTime());
        }
        if (reportedEntity.getEndTime() != null) {
            iTextViewEndTime.setContent(reportedEntity.getEndTime());
        }
        // The report link is hidden for every restored draft, not only for assistants.
        textViewReported.setVisibility(View.GONE);

        //满意度
        satisfaction = reportedEntity.getSatisfaction();
        // Stored values 1 to 3 select positions 0 to 2. Any other value shows the first option
        // while satisfaction keeps the stored value.
        switch (satisfaction) {
            case 1:
                iTextViewRequiteSatisfaction.setPosition(0);
                break;
            case 2:
                iTextViewRequiteSatisfaction.setPosition(1);
                break;
            case 3:
                iTextViewRequiteSatisfaction.setPosition(2);
                break;
            default:
                iTextViewRequiteSatisfaction.setPosition(0);
                break;
        }
        //选中辅助人
        String ids = reportedEntity.getHreceiverIds();
        // Restores the chosen ids and names from their comma-joined forms. The ids are resubmitted
        // unless hasAssist is set.
        if (ids != null) {
            String[] arr = ids.split(",");
            for (String item : arr) {
                selectedAssistIds.add(item);
            }
        }
        String str = reportedEntity.getHreceiverNames();
        if (!StringUtils.isEmpty(str)) {
            iTextViewAssistPeople.setContentWithColor(str, R.color.common_text_gray_dark);
            if (!StringUtils.isEmpty(str)) {
                String[] split = str.split(",");
                for (String string : split) {
                    selectedAssistNames.add(string);
                }
            }
        }
        // For video tasks, saveDraft put thumbnails in TaskPicSrc and sources in TaskVideoSrc.
        // Pairs are rebuilt only when both lists have the same length; otherwise the list stays
        // empty while the type is still video.
        if (reportedEntity.getTaskVideoSrc() != null) {
            String[] thumbSrcArr = StringUtils.splitToArray(reportedEntity.getTaskPicSrc());
            String[] videoSrcArr = StringUtils.splitToArray(reportedEntity.getTaskVideoSrc());
            if (thumbSrcArr.length == videoSrcArr.length) {
                for (int i = 0; i < thumbSrcArr.length; i++) {
                    MediaEntity m = new MediaEntity();
                    m.setThumb(thumbSrcArr[i]);
                    m.setSrc(videoSrcArr[i]);
                    taskMediaList.add(m);
                }
            }
            taskFileType = String.valueOf(FILE_TYPE_VIDEO);
        } else if (reportedEntity.getTaskPicSrc() != null) {
            String[] arr = StringUtils.splitToArray(reportedEntity.getTaskPicSrc());
            taskMediaList.clear();
            for (String item : arr) {
                MediaEntity m = new MediaEntity();
                m.setSrc(item);
                taskMediaList.add(m);
            }
            taskFileType = String.valueOf(FILE_TYPE_PHOTO);
        } else {
            taskFileType = String.valueOf(FILE_TYPE_NONE);
        }

        if (taskMediaList != null) {
            taskPictureAdapter = new MediaAdapter(this, taskFileType, taskMediaList);
            iapAddressPhoto.setPictureAdapter(taskPictureAdapter);
            iapAddressPhoto.setPictureOnItemClick(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
        }
    }

    @Override
    public void initIntentData() {
        // The page opens from a draft only when there is no cache entry. Otherwise it is a live or
        // cached task, loaded from the server or from the cached JSON.
        Intent intent = getIntent();
        reportedEntity = (ReportedEntity) intent.getSerializableExtra("reported");
        cacheEntity = (CacheEntity) intent.getSerializableExtra("cache_entity");
        // The extra only signals the cached case; the entity actually used is the one held in
        // CacheEntityHolder.cacheEntity.
        if (cacheEntity != null) {
            cacheEntity = CacheEntityHolder.cacheEntity;
        }
        userId = String.valueOf(userInfo.getUserId());
        if (reportedEntity != null && cacheEntity == null) {
            listPosition = intent.getIntExtra("position", -1);
            try {
                loadReportedDraft();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!mediaPaths.isEmpty()) {
                itwdCompleteDescribe.setImageVisible(false);
                itwdCompleteDescribe.setPictureVisible(true);
            }
            // A restored video draft needs the adapter in video mode from the start. The other
            // paths start in photo mode, and onMediaCaptured switches to video mode on the first
            // video.
            if (uploadFileType == FILE_TYPE_VIDEO) {
                completePictureAdapter = new PublishPicAdapter(this, mediaPaths, true);
            } else {
                completePictureAdapter = new PublishPicAdapter(this, mediaPaths, false);
            }

        } else {
            fromReported = false;
            taskId = intent.getStringExtra("taskid");
            receiverId = intent.getStringExtra("receiverid");
            // Past-due state comes from the cache entry, or from the is_pustdue extra for live
            // tasks.
            if (cacheEntity != null) {
                isPastDue = cacheEntity.isPastDue();
            } else {
                isPastDue = intent.getBooleanExtra("is_pustdue", false);
            }
            if (isPastDue) {
                textViewReported.setVisibility(View.GONE);
            }
            intentIsHreceiver = intent.getStringExtra("is_hreceiver");
            status = intent.getStringExtra("status");
            eid = userInfo.getEid();
            // Without a cache entry the detail is requested with code 0 and parsed when onSuccess
            // receives it.
            if (cacheEntity == null) {
                requestDetailFromServer();
            } else {
                String str = cacheEntity.getDetailJson();
                try {
                    loadTaskDetail(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            completePictureAdapter = new PublishPicAdapter(this, mediaPaths, false);
        }
        itwdCompleteDescribe.setPictureAdapter(completePictureAdapter);

    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // The placeholder opens the capture screen for the current type: SinglePhotoActivity for
        // 1, SingleVideoActivity for 2, and TakePhotoActivity when no type is set yet. Every one
        // of them returns with code 11.
        itwdCompleteDescribe.setImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (uploadFileType == FILE_TYPE_PHOTO) {
                    intent.setClass(WorkOrderAwaitAllocationDetailActivity.this, SinglePhotoActivity.class);
                    startActivityForResult(intent, 11);
                } else if (uploadFileType == FILE_TYPE_VIDEO) {
                    intent.setClass(WorkOrderAwaitAllocationDetailActivity.this, SingleVideoActivity.class);
                    startActivityForResult(intent, 11);
                } else {
                    intent.setClass(WorkOrderAwaitAllocationDetailActivity.this, TakePhotoActivity.class);
                    startActivityForResult(intent, 11);
                }
            }
        });
        itwdCompleteDescribe.setPictureOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at position mediaPaths.size() lies past the last attachment and adds
                // another one; a tap on an attachment previews it.
                if (position == mediaPaths.size()) {
                    Intent intent = new Intent();
                    if (uploadFileType == FILE_TYPE_PHOTO) {
                        intent.setClass(WorkOrderAwaitAllocationDetailActivity.this, SinglePhotoActivity.class);
                        startActivityForResult(intent, 11);
                    } else if (uploadFileType == FILE_TYPE_VIDEO) {
                        intent.setClass(WorkOrderAwaitAllocationDetailActivity.this, SingleVideoActivity.class);
                        startActivityForResult(intent, 11);
                    } else {
                        intent.setClass(WorkOrderAwaitAllocationDetailActivity.this, TakePhotoActivity.class);
                        startActivityForResult(intent, 11);
                    }
                } else {
                    // Videos open in VideoPlayActivity with both paths and return with code 66.
                    // Photos go to previewPhotos with the tapped position.
                    if (uploadFileType == FILE_TYPE_VIDEO) {
                        Intent intent = new Intent(WorkOrderAwaitAllocationDetailActivity.this, VideoPlayActivity.class);
                        intent.putExtra("video", videoPathMap.get(mediaPaths.get(position)));
                        intent.putExtra("cut_video_path", mediaPaths.get(position));
                        startActivityForResult(intent, 66);
                    } else {
                        previewPhotos(mediaPaths, position);
                    }
                }
            }
        });
        findView(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs a network connection and input that passes validateInput.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, R.string.network_is_disabled);
                    return;
                }
                if (validateInput()) {
                    submitOrder();
                }
            }
        });
    }

    /**
     * 详情接口返回解析
     */
    private void loadTaskDetail(String result) throws Exception {
        // The whole reply is kept as planString before parsing. The data is read as
        // WorkOrderTaskDetailsEntity through the generic TypeToken.
        planString = result;
        InfoResponseEntityBase ire = (InfoResponseEntityBase) JsonUtils.fromJson(result, new TypeToken<InfoResponseEntityBase<WorkOrderTaskDetailsEntity>>() {
        }.getType());
        if (ire.getStatus() == 200) {
            taskDetails = (WorkOrderTaskDetailsEntity) ire.getData();
            dealNum = taskDetails.getDeal_num();
            isHreceiver = taskDetails.getIs_hreceiver();
            oriSenderId = taskDetails.getOrisenderid();
            receiverId = taskDetails.getReceiverid();
            complain = taskDetails.getComplain();
            String hasReceiver = taskDetails.getHreceiver_status();
            // The work-plan row shows assistant progress only for "1" or "2".
            if ("1".equals(hasReceiver) || "2".equals(hasReceiver)) {
                iTextViewWorkPlan.setContent(getHreceiverStatusText(hasReceiver));
            }
            String hreceiver_ids = taskDetails.getHreceiver_ids();
            // Existing assistant ids such as "5,8" become selected and set hasAssist, which locks
            // the assistant dialog.
            if (!StringUtils.isEmpty(hreceiver_ids)) {
                if (hreceiver_ids.contains(",")) {
                    String[] arr = hreceiver_ids.split(",");
                    for (String string : arr) {
                        selectedAssistIds.add(string);
                    }
                } else {
                    selectedAssistIds.add(hreceiver_ids);
                }
                hasAssist = true;
            }
            //是否中转
            String str = taskDetails.getIs_relay();
            if ("1".equals(str)) {
                isRelay = true;
            }
            if ("2".equals(taskDetails.getComplain())) {
                if (taskDetails.getBy_the_complainant() != null) {
                    iTextViewComplaintPeople.setVisibility(View.VISIBLE);
                    iTextViewComplaintPeople.setContent(taskDetails.getBy_the_complainant());
                }
            }
            iTextViewSender.setContent(taskDetails.getOrisenderName());
            iapAddressPhoto.setTextViewTitle(taskDetails.getDes());
            iapAddressPhoto.setTextViewAddress(taskDetails.getHouseName());
            iTextViewSendTime.setContent(taskDetails.getStarttime());
            iTextViewTaskType.setContent(taskDetails.getTask_from());
            iTextViewQuestionClassify.setContent(taskDetails.getCategortName());
            iTextViewBelongToArea.setContent(taskDetails.getRange_type());

            String uploadStr = taskDetails.getIs_require_upload();
            // A required type fixes uploadFileType and sets uploadRequired, so captures can no
            // longer change it.
            if ("1".equals(uploadStr) || "2".equals(uploadStr)) {
                uploadRequired = true;
                uploadFileType = Integer.parseInt(uploadStr);
            }
            //是否为辅助人   是的话不显示处理满意度
            if ("2".equals(isHreceiver)) {
                textViewReported.setVisibility(View.GONE);
                iTextViewRequiteSatisfaction.setVisibility(View.GONE);
                itvActualPrice.setVisibility(View.GONE);
            }
            // The unit suffix is part of the shown text. saveDraft stores it with the suffix, and
            // loadReportedDraft shows it back unchanged.
            itvReferencePrice.setContent(taskDetails.getDefaultPrice() + "元");
            /**
             * 返回上传文件类型
             */
            iTextView_requite_uploading.setContent(CacheKeyUtil.getUploadRequirement(uploadStr));
            iTextViewOwnerName.setContent(taskDetails.getHouseer());
            iTextViewOwnerPhone.setContent(taskDetails.getMobile());
            if (!StringUtils.isEmpty(taskDetails.getHandle_time())) {
                iTextViewSubscribeTime.setContent(taskDetails.getHandle_time());
            } else {
                iTextViewSubscribeTime.setContent(getResources().getString(R.string.nothing));
            }
            /*辅助人*/
            String assist = taskDetails.getHreceiverName();
            if (!StringUtils.isEmpty(assist)) {
                iTextViewAssistPeople.setContent(assist);
                if (assist.contains(",")) {
                    String[] data = assist.split(",");
                    for (String item : data) {
                        selectedAssistNames.add(item);
                    }
                } else {
                    selectedAssistNames.add(assist);
                }
            }
            iTextViewEndTime.setContent(taskDetails.getEndtime());
            limitNum = taskDetails.getLimitNum();

            /**
             * 照片显示
             */
            //获取视频 类型  照片？视频？
            taskFileType = taskDetails.getFile_type();
            // 照片视频
            List<MediaEntity> tempTaskPic = taskDetails.getTaskPic();
            if (cacheEntity != null) {
                String saveDir = cacheEntity.getCachePath();
                List<MediaEntity> newTaskPic = new ArrayList<MediaEntity>();
                for (int i = 0; i < tempTaskPic.size(); i++) {
                    MediaEntity m = tempTaskPic.get(i);
                    if ("1".equals(taskFileType)) {
                        String[] pic = m.getSrc().split("/");
                        m.setSrc("file://" + saveDir + pic[pic.length - 1]);
                    } else if ("2".equals(taskFileType)) {
                        String[] pic = m.getThumb().split("/");
                        String[] pic2 = m.getSrc().split("/");
                        m.setThumb("file://" + saveDir + pic[pic.length - 1]);
                        m.setSrc(saveDir + pic2[pic2.length - 1]);
                    }
                    newTaskPic.add(m);
                }
                taskMediaList.addAll(newTaskPic);
            } else {
                taskMediaList.addAll(tempTaskPic);
            }
            taskPictureAdapter = new MediaAdapter(this, taskFileType, taskMediaList);
            iapAddressPhoto.setPictureAdapter(taskPictureAdapter);
            iapAddressPhoto.setPictureOnItemClick(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    /**
                     * 点击档案中的图片和视频,要可以点击查看
                     */
                    if ("2".equals(taskFileType)) {
                        // Live attachments open from the server with ApiUrls.baseUrl in front.
                        // Cached ones open from their local paths.
                        Intent intent = new Intent(WorkOrderAwaitAllocationDetailActivity.this, DownloadVideoPlayActivity.class);
                        if (cacheEntity == null) {
                            intent.putExtra("cut_video_path", ApiUrls.baseUrl + taskMediaList.get(position).getThumb());
                            intent.putExtra("video", ApiUrls.baseUrl + taskMediaList.get(position).getSrc());
                        } else {
                            intent.putExtra("cut_video_path", taskMediaList.get(position).getThumb());
                            intent.putExtra("video", taskMediaList.get(position).getSrc());
                        }
                        startActivity(intent);
                    } else {
                        // The photo viewer gets every task photo and the tapped index, with
                        // ApiUrls.baseUrl in front only for live tasks.
                        ArrayList<String> imageUrls = new ArrayList<String>();
                        for (MediaEntity m : taskMediaList) {
                            if (cacheEntity == null) {
                                imageUrls.add(ApiUrls.baseUrl + m.getSrc());
                            } else {
                                imageUrls.add(m.getSrc());
                            }
                        }
                        Intent intent = new Intent(activity, PhotoViewActivity.class);
                        intent.putExtra("image_urls", imageUrls);
                        intent.putExtra("image_index", position);
                        activity.startActivity(intent);
                    }
                }
            });
            uploadStr = taskDetails.getIs_require_upload();
            /**
             * 工单规划内容
             */
            planList = taskDetails.getPlan();
        } else {
            ToastUtils.show(this, ire.getMsg());
        }
    }

    /**
     * 返回列表数据处理
     */
    private void loadReceiverList(String result) throws Exception {

        // On success the list is stored and the dialog lists are rebuilt. The dialog opens only
        // when some department has users, so a reply with no people at all shows nothing.
        InfoResponseListEntityBase<GetReceiverListEntity> irle = (InfoResponseListEntityBase<GetReceiverListEntity>) JsonUtils.fromJson(result,
                new TypeToken<InfoResponseListEntityBase<GetReceiverListEntity>>() {
                }.getType());
        if (irle == null || irle.getStatus() != 200) {
            if (irle == null) {
                ToastUtils.show(activity, R.string.failed_to_get_those_responsible_for_data_please_try_again);
            } else {
                ToastUtils.show(activity, irle.getMsg());
            }
        } else {
            receiverList = irle.getData();
            loadDepartmentMembers();
            if (memberIndex != -1) {
                showAssistPeopleDialog();
            }
        }
    }

    /**
     * 搜索框的过滤
     *
     * @param filter
     */
    private void filterReceiverList(String filter) {
        // Applies the same matching rule as the dialog's search to the names and statuses used by
        // this activity's own afterTextChanged for the wheels.
        departmentMembers.clear();
        departmentNames.clear();
        if (receiverList != null && !receiverList.isEmpty()) {
            for (GetReceiverListEntity entity : receiverList) {
                List<DepartmentListEntity> arr1 = entity.getUserList();
                if (entity.getName().contains(filter)) {
                    departmentNames.add(entity.getName());
                    departmentIds.put(entity.getName(), entity.getId());
                    if (arr1 == null) {
                        arr1 = new ArrayList<>();
                    }
                    departmentMembers.put(entity.getName(), arr1);
                } else {
                    ArrayList<DepartmentListEntity> users = new ArrayList<>();
                    for (DepartmentListEntity deapartment : arr1) {
                        if (deapartment.getName().contains(filter)) {
                            users.add(deapartment);
                        }
                    }
                    if (!users.isEmpty()) {
                        if (!departmentNames.contains(entity.getName())) {
                            departmentNames.add(entity.getName());

                        }
                        if (!departmentIds.containsKey(entity.getName())) {
                            departmentIds.put(entity.getName(), entity.getId());
                        }
                        departmentMembers.put(entity.getName(), users);
                    }
                }
            }
            arrangeStatuses.clear();
            memberNames.clear();
            // As in the dialog search, a non-empty map guarantees that departmentNames has an
            // entry at 0.
            if (departmentMembers.size() > 0 && departmentMembers.containsKey(departmentNames.get(0))) {
                for (DepartmentListEntity e : departmentMembers.get(departmentNames.get(0))) {
                    memberNames.add(e.getName());
                    arrangeStatuses.add(e.getArrange_status());
                }
            }
        }
    }

    private boolean validateInput() {

        // A type of 1 or 2 with no attachments fails with the matching toast; otherwise the
        // description must not be empty. The same check guards both submitting and saving a draft.
        if (mediaPaths.isEmpty() && (uploadFileType == FILE_TYPE_PHOTO || uploadFileType == FILE_TYPE_VIDEO)) {
            if (uploadFileType == FILE_TYPE_PHOTO) {
                ToastUtils.show(this, R.string.requite_uploading_picture);
            } else if (uploadFileType == FILE_TYPE_VIDEO) {
                ToastUtils.show(this, R.string.requite_uploading_video);
            }
            return false;
        } else if (StringUtils.isEmpty(itwdCompleteDescribe.getContent())) {
            ToastUtils.show(this, R.string.please_import_describeReason);
            return false;
        } else {
            return true;

        }
    }


    /**
     * 请求详情数据
     */
    private void requestDetailFromServer() {
        // The reply arrives in onSuccess with code 0 and goes to loadTaskDetail.
        RequestParams requestDetailParams = RequestParamsFactory.create(this);
        requestDetailParams.put("taskid", taskId);
        requestDetailParams.put("receiverid", receiverId);
        requestDetailParams.put("is_hreceiver", intentIsHreceiver);
        requestDetailParams.put("status", status);
        sendRequest(activity, ApiUrls.TASK_DETAIL, true, false, 0, requestDetailParams, this);
    }


    /**
     * 设置满意度
     *
     * @param index index
     */
    private void setSatisfaction(int index) {
        // Positions outside 0 to 2 leave satisfaction unchanged.
        switch (index) {
            case 0:
                satisfaction = 1;
                break;
            case 1:
                satisfaction = 2;
                break;
            case 2:
                satisfaction = 3;
                break;
        }
    }

    /**
     * 刷新附件状态
     */
    private void refreshMediaView() {
        // Switches from the placeholder to the attachment list only when there is something to
        // show. Returning to the placeholder is left to the callers that empty the list.
        if (!mediaPaths.isEmpty()) {
            itwdCompleteDescribe.setImageVisible(false);
            itwdCompleteDescribe.setPictureVisible(true);
        }
        completePictureAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        iTextViewSender.setTag("发布人");
        iTextViewSendTime.setTag("发布时间");
        iTextViewTaskType.setTag("工单类型");
        iTextViewQuestionClassify.setTag("问题分类");
        iTextViewBelongToArea.setTag("所属区域");
        iTextViewOwnerName.setTag("业主姓名");
        iTextViewOwnerPhone.setTag("业主电话");
        iTextViewSubscribeTime.setTag("预约上门时间");
        iTextViewComplaintPeople.setTag("被投诉人");
        iTextViewEndTime.setTag("截止时间");
        iTextView_requite_uploading.setTag("要求上传");
        itwdCompleteDescribe.setTag("完成描述");

        itwdCompleteDescribe.setReminder(getResources().getString(R.string.max_limit_characters_300));
        // Limits the description to 300 characters, matching the reminder text set above.
        itwdCompleteDescribe.setMaxLen(300);
        iTextViewSubscribeTime.hideArrow();
        iTextViewComplaintPeople.hideArrow();
        iTextViewRequiteSatisfaction.setTitle("业主满意度", false);
        iTextViewRequiteSatisfaction.setPosition(0);
        // The order of the three items is the order setSatisfaction maps to 1, 2 and 3. This
        // activity receives the choice in onSelected.
        iTextViewRequiteSatisfaction.setItems(new String[]{"满意", "一般", "不满意"}, this);
    }

    /**
     * 存为草稿
     */
    private void saveDraft() {
        // Set before anything else, so the finish at the end keeps the files this draft refers to.
        // cleanupDraftFiles then removes files that an earlier save of the same draft no longer
        // needs.
        savedAsDraft = true;
        cleanupDraftFiles();
        // A reopened draft updates its own entity, so insertOrReplace overwrites the existing row
        // instead of adding another.
        if (!fromReported) {
            reportedEntity = new ReportedEntity();
        }
        String strVideos = "";
        String strThumbs = "";
        // Attachments are joined with "#". For example, mediaPaths a and b with videos va and vb
        // give FilePaths "a#b" and VideoPaths "va#vb"; for photos, VideoPaths is not written.
        if (!mediaPaths.isEmpty()) {
            for (String src : mediaPaths) {
                if (strVideos.length() == 0) {
                    strVideos = src;
                    if (uploadFileType == FILE_TYPE_VIDEO) {
                        strThumbs = videoPathMap.get(src);
                    }
                } else {
                    strVideos += "#" + src;
                    if (uploadFileType == FILE_TYPE_VIDEO) {
                        strThumbs += "#" + videoPathMap.get(src);
                    }
                }
            }
        } else {
            // Explicit nulls clear the paths a reopened draft had before all its attachments were
            // removed.
            reportedEntity.setFilePaths(null);
            reportedEntity.setVideoPaths(null);
        }
        if (strVideos.length() > 0) {
            reportedEntity.setFilePaths(strVideos);
        }
        if (strThumbs.length() > 0) {
            reportedEntity.setVideoPaths(strThumbs);
        }
        reportedEntity.setUserId(Long.valueOf(userInfo.getUserId()));
        reportedEntity.setTaskId(taskId);
        reportedEntity.setEid(eid);
        // When the stored type is 1 or 2, loadReportedDraft sets uploadRequired from it.
        reportedEntity.setFileType(String.valueOf(uploadFileType));
        reportedEntity.setTitle(iapAddressPhoto.getTextTitle());
        reportedEntity.setSender(iTextViewSender.getContent());
        reportedEntity.setSendTime(iTextViewSendTime.getContent());
        reportedEntity.setTaskType(iTextViewTaskType.getContent());
        reportedEntity.setQuestionClassify(iTextViewQuestionClassify.getContent());
        reportedEntity.setBelongToArea(iTextViewBelongToArea.getContent());
        reportedEntity.setRequireUpload(iTextView_requite_uploading.getContent());
        reportedEntity.setOwnerName(iTextViewOwnerName.getContent());
        reportedEntity.setOwnerPhone(iTextViewOwnerPhone.getContent());
        reportedEntity.setSubscribeTime(iTextViewSubscribeTime.getContent());
        reportedEntity.setReportType("8"); // 8草稿类型
        reportedEntity.setCreateTime(DateUtils2.getCurrentTime());

        hreceiverIds = "";
        for (int i = 0; i < selectedAssistIds.size(); i++) {
            if (i == selectedAssistIds.size() - 1) {
                hreceiverIds += selectedAssistIds.get(i);
            } else {
                hreceiverIds += selectedAssistIds.get(i) + ",";
            }
        }

        if (!StringUtils.isEmpty(hreceiverIds)) {
            reportedEntity.setHreceiverIds(hreceiverIds);
        } else {
            reportedEntity.setHreceiverIds(null);
        }
        reportedEntity.setEndTime(iTextViewEndTime.getContent());
        reportedEntity.setDescribe(itwdCompleteDescribe.getContent());
        if (isHreceiver != null) {
            reportedEntity.setIsHreceiver(isHreceiver);
        }
        reportedEntity.setSubmitType(submitType);
        reportedEntity.setDealNum(dealNum);
        reportedEntity.setAddress(iapAddressPhoto.getTextViewAddress());
        if (planString != null) {
            reportedEntity.setPlanString(planString);
        }
        String hreceiverString = "";
        for (int i = 0; i < selectedAssistNames.size(); i++) {
            if (hreceiverString.length() > 0) {
                hreceiverString = hreceiverString + "," + selectedAssistNames.get(i);
            } else {
                hreceiverString = selectedAssistNames.get(i);
            }
        }
        reportedEntity.setHreceiverNames(hreceiverString);
        String strSrc = "";
        String strThumb = "";
        // Video tasks store thumbnails in TaskPicSrc and sources in TaskVideoSrc, the pairing
        // loadReportedDraft reads back. Photo tasks store only sources.
        if (taskMediaList != null && !taskMediaList.isEmpty()) {
            for (MediaEntity m : taskMediaList) {
                if ("2".equals(taskFileType)) {
                    if (strSrc.length() == 0) {
                        strSrc = m.getThumb();
                        strThumb = m.getSrc();
                    } else {
                        strSrc += "#" + m.getThumb();
                        strThumb += "#" + m.getSrc();
                    }
                } else {
                    if (strSrc.length() == 0) {
                        strSrc = m.getSrc();
                    } else {
                        strSrc += "#" + m.getSrc();
                    }
                }
            }
        } else {
            reportedEntity.setTaskPicSrc(null);
            reportedEntity.setTaskVideoSrc(null);
        }

        reportedEntity.setHasAssist(hasAssist);
        reportedEntity.setSatisfaction(satisfaction); //满意度
        reportedEntity.setPastDue(isPastDue); //是否是到期单
        reportedEntity.setComplain(complain); //是否被投诉
        if (strSrc.length() > 0) {
            reportedEntity.setTaskPicSrc(strSrc);
        }
        if (strThumb.length() > 0) {
            reportedEntity.setTaskVideoSrc(strThumb);
        }
        if (itvReferencePrice.getContent() != null) {
            reportedEntity.setDefaultPrice(itvReferencePrice.getContent()); //默认价格
        }
        if (itvActualPrice.getContent() != null) {
            reportedEntity.setActualPrice(itvActualPrice.getContent());//实际价格
        }
        DbManager.getInstance(this);
        // greenDAO's insertOrReplace inserts a new entity or replaces the row with the same key.
        DbManager.getReportedDao().insertOrReplace(reportedEntity);
        // A reopened draft sends the updated entity back with result code 77.
        if (fromReported) {
            //从草稿箱发过来的实体
            setReportedResult();
        }
        finish();

    }

    private void setReportedResult() {
        Intent intent = new Intent();
        intent.putExtra("reported", reportedEntity);
        setResult(77, intent);
    }

    /**
     * 清理草稿箱文件
     */
    private void cleanupDraftFiles() {
        // Only a reopened draft can have files from an earlier save, and the previously stored
        // type picks which cleanup runs.
        if (!fromReported || reportedEntity == null) {
            return;
        }
        switch (reportedEntity.getFileType()) {
            case "0":
                break;
            case "1":
                cleanupDraftPhotoFiles();
                break;
            case "2":
                cleanupDraftVideoFiles();
                break;
            case "3":
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filters by the trimmed text or restores the full lists, then resets both wheels to their
        // first rows.
        if (s.toString().trim().length() > 0) {
            filterReceiverList(s.toString().trim());
        } else {
            loadDepartmentMembers();
        }
        refreshWheels();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 点击任务附件：视频直接播放，否则返回缩略图地址
     */
    @Override
    public String getPictureUrl(AdapterView<?> parent, View view, int position, long id) {
        // With isVideoFile set, the video opens directly and null is returned. Otherwise the
        // thumbnail URL is built with ApiUrls.baseUrl in front.
        String url;
        if (isVideoFile) {
            Intent intent = new Intent(this, DownloadVideoPlayActivity.class);
            intent.putExtra("cut_video_path", ApiUrls.baseUrl + taskMediaList.get(position).getThumb());
            intent.putExtra("video", ApiUrls.baseUrl + taskMediaList.get(position).getSrc());
            startActivity(intent);
            url = null;
        } else {
            url = ApiUrls.baseUrl + taskMediaList.get(position).getThumb();
        }
        return url;
    }

    /**
     * Called by the satisfaction selector with the chosen position.
     */
    @Override
    public void onSelected(int position) {
        //处理满意度
        setSatisfaction(position);
    }

    /**
     * @param request request
     * @param result  result
     */
    @Override
    public void onFailure(ApiRequest request, String result) {

        // Only a failed receiver-list request (code 55) is reported; other failures show nothing.
        switch (request.getStatusCode()) {
            case 55://获取有处理权限的部门列表
                ToastUtils.show(activity, R.string.failed_to_get_those_responsible_for_data_please_try_again);
                break;
        }
    }

    @Override
    public void onSuccess(ApiRequest request, String result) {
        // Every handler is wrapped, so a reply that fails to parse is printed and leaves the page
        // as it was.
        switch (request.getStatusCode()) {
            case 0://请求详情数据
                try {
                    loadTaskDetail(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4://完成
                try {
                    handleCompleteResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5://送审
                try {
                    handleSubmitResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 55://获取有处理权限的部门列表
                try {
                    loadReceiverList(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void finish() {
        // Unsaved captured files are removed before the activity closes, whatever started the
        // close.
        cleanupUnsavedFiles();
        super.finish();
    }

    /**
     * 监听通知
     *
     * @param context active context
     * @param intent  intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the detail-delete action registered in initView is handled, and it closes the page.
        String action = intent.getAction();
        switch (action) {
            case "com.allocation.detail.delete":
                finish();
                break;
        }
    }

    /**
     * 点击事件
     */
    @Override
    @OnClick({R.id.btn_save, R.id.iTextView_work_plan, R.id.iTextView_assist_people, R.id.textView_reported})
    public void onClick(View view) {
        // The ids match the click targets set up by the ViewBinder and the @OnClick list.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iTextView_work_plan:
                intent.setClass(activity, WorkOrderScheduleActivity.class);
                // The schedule screen gets the full detail JSON, the task id and, for cached
                // tasks, the cache entry.
                if (planString != null) {
                    intent.putExtra("plan_string", planString);

                }
                intent.putExtra("taskid", taskId);
                if (cacheEntity != null) {
                    intent.putExtra("cache_entity", cacheEntity);
                }
                startActivity(intent);
                break;
            case R.id.iTextView_assist_people:
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, R.string.network_is_disabled);
                    return;
                }
                // The first tap requests the receiver list with code 55, and loadReceiverList
                // opens the dialog. Later taps reuse the stored list.
                if (receiverList == null || receiverList.isEmpty()) {
                    sendRequest(activity, ApiUrls.RECEIVER_LIST, true, false, 55, buildReceiverListParams(), this);
                } else {
                    showAssistPeopleDialog();
                }
                break;
            case R.id.textView_reported:
                // The report screen receives this task's ids and flags as read from the detail
                // reply.
                intent.setClass(this, OrderReportActivity.class);
                intent.putExtra("limitNum", limitNum);
                intent.putExtra("is_relay", isRelay);
                intent.putExtra("deal_num", dealNum);
                intent.putExtra("taskid", taskId);
                intent.putExtra("orisenderid", oriSenderId);
                intent.putExtra("receiverid", receiverId);
                if (cacheEntity != null) {
                    intent.putExtra("cache_entity", cacheEntity);
                }
                intent.putExtra("is_pustdue", isPastDue); //是否到期
                startActivity(intent);
                break;
            case R.id.btn_save:
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setCancelable(false);
                builder.setMessage(R.string.sure_to_save_drafts);
                builder.setButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Acts only when which equals 2, and then saves the draft if the input
                        // passes validateInput.
                        if (which == 2) {
                            if (validateInput()) {
                                saveDraft();
                            }
                        }
                    }
                });
                builder.create().show();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields and attaches the click listeners through the ViewBinder.
        ButterKnife.bind(this);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Picking another department reloads the member wheel at its first row; picking the
        // current one again does nothing. The member wheel only records memberIndex.
        switch (picker.getId()) {
            case R.id.wheel_left:
                if (departmentIndex != position) {
                    updateDepartmentWheel(position, 0);
                }
                break;
            case R.id.wheel_right:
                memberIndex = position;
                break;
        }
    }
}
