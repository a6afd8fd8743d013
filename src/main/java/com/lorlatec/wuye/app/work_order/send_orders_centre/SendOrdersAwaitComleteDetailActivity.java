/*
 * Shows one work order's details and lets the worker describe the finished work, attach photos or
 * a video, pick assistants, and then save a local draft or submit completion. initIntentData
 * chooses the path: with a ReportedEntity extra the screen is filled from that saved draft,
 * otherwise a detail request is sent and handleDetailResponse fills the views. Every network reply
 * arrives in onSuccess, which dispatches on the request code given to sendRequest, and camera and
 * player results arrive in onActivityResult keyed by request code. picturePaths, videoPathMap and
 * mediaType describe the current attachments and are shared by the grid adapter, the upload, the
 * draft save and the file cleanup that finish runs. The department and employee lists are rebuilt
 * in place from receiverList and read both by the assistant dialog's lists and by the wheel
 * pickers.
 */
package com.lorlatec.wuye.app.work_order.send_orders_centre;

import com.google.gson.reflect.TypeToken;
import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import app.viewadapter.MediaAdapter;
import com.lorlatec.wuye.adapter.PublishPicAdapter;
import adapter.CommonAdapter;
import adapter.ViewHolder;
import dialog.AlertDialogBuilder;
import api.ApiUrls;
import database.DbManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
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
import com.lorlatec.wuye.app.work_order.await_allocation.OrderReportActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.WorkOrderScheduleActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderTaskDetailsEntity;
import com.lorlatec.wuye.db.entity.ReportedDao;
import com.lorlatec.wuye.db.entity.ReportedEntity;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.widget.SearchEditText;
import com.lorlatec.wuye.widget.base.ItemAddressPhotoView;
import com.lorlatec.wuye.widget.base.ItemOneLineShowRightSideView;
import com.lorlatec.wuye.widget.base.ItemPhotoView;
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
 * 发布单/待完成详情
 */
public class SendOrdersAwaitComleteDetailActivity extends BasePhotoActivity implements RequestCallback, TextWatcher, ItemPhotoView.ItemPhotoListener, WheelPicker.OnWheelItemSelectedListener {
    /**
     * Comma-joined assistant ids built by saveDraft; it starts empty and saveDraft appends to it.
     */
    private String hreceiverIds = "";
    private Dialog multiChoiceDialog;
    private SearchEditText searchEditText;
    /**
     * Departments with their users from the receiver-list reply; while it is null a click on the
     * assistants row requests the list instead of opening the dialog.
     */
    private List<GetReceiverListEntity> receiverList;
    /**
     * The department and employee wheels; refreshPickers and selectPosition fill them from
     * departmentNames, employeeNames and arrangeStatuses.
     */
    private WheelPicker leftPicker;
    private WheelPicker rightPicker;
    private String coId;
    private String receiverId;
    /**
     * Set from the task details or the draft and sent as deal_num with the submit and the report
     * screen.
     */
    private String dealNum;
    private String oriSenderId;
    /**
     * The raw detail reply, kept unparsed and passed to WorkOrderScheduleActivity.
     */
    private String planString;
    /**
     * Set from the task details or the draft and sent as is_hreceiver on submit.
     */
    private String isHreceiver;
    private WorkOrderTaskDetailsEntity taskDetails;
    private String eid;
    private String receiverType;
    /**
     * Stays "2" for a new draft; loadReportedData replaces it with the draft's own value.
     */
    private String dataType = "2";
    private boolean hasReceiverName = false;
    private Activity activity;
    /**
     * -1 means no department or employee has been chosen; reloadReceiverLists and initReceiverData
     * set them to 0 when data exists, and handleReceiverListResponse opens the dialog only once
     * employeeIndex is no longer -1.
     */
    private int departmentIndex = -1;
    private int employeeIndex = -1;
    private int listType = 1;
    /**
     * departmentAdapter wraps this exact list object, so the code clears and refills it instead of
     * assigning a new list.
     */
    private List<String> departmentNames = new ArrayList<>();

    /**
     * employeeNames, employeeIds and arrangeStatuses are read by position together: assistAdapter
     * looks up employeeIds at the same index as the name it shows.
     */
    private List<String> employeeNames = new ArrayList<>();
    private ArrayList<String> arrangeStatuses = new ArrayList<>();
    /**
     * Department name to its employees, or only the matching employees while a search is active;
     * keyed by name, so departments with equal names share one entry.
     */
    private Map<String, List<DepartmentListEntity>> departmentMap = new HashMap<>();
    /**
     * Department name to id; entries are only ever added.
     */
    private Map<String, String> receiverIdMap = new HashMap<>();
    /**
     * When set, getPictureUrl opens the video player instead of returning a thumbnail URL.
     */
    private boolean isDownloadMode = false;

    private boolean isDialogShown = false;
    /**
     * Grid adapter over picturePaths; after a change to that list it needs notifyDataSetChanged to
     * show it.
     */
    private PublishPicAdapter pictureAdapter;
    /**
     * Adapter for the media already attached to the task, set in handleDetailResponse.
     */
    private MediaAdapter mediaAdapter;
    /**
     * 是否来源逾期单(true是；false否)
     */
    private boolean isPastDue = false;

    /**
     * 是否为已填报递交(true为已填报递交；false为带完成递交)
     */
    private boolean isReported = false;
    /**
     * 是否点击过保存按钮
     */
    private boolean isSaving = false;
    /**
     * The draft being edited, or a new one made by saveDraft when the screen was opened for a live
     * task.
     */
    private ReportedEntity reportedEntity;
    private String taskId;
    /**
     * Set by the first attachment added and reset to 3 when all of them are removed; it picks the
     * upload field names, the draft file type and which files are cleaned up.
     */
    private int mediaType = 3; //1 代表图片 2代表视频  3:代表无
    /**
     * These are final fields with constant values, which lets deleteTempFilesOnFinish use them as
     * switch case labels.
     */
    private final int photoType = 1;
    private final int videoType = 2;
    private final int noneType = 3;

    /**
     * In photo mode each entry is an image file; in video mode each entry is the thumbnail path,
     * and videoPathMap maps it to the video file.
     */
    private ArrayList<String> picturePaths = new ArrayList<>();
    private Map<String, String> videoPathMap = new HashMap<>();
    /**
     * The row index passed by the draft list; it is handed back with result code 77 only when it
     * is not -1.
     */
    private int position = -1;
    /**
     * Set when the task details say is_relay "1" and passed to the report screen.
     */
    private boolean isRelay = false;
    /**
     * The view fields below are set by the generated ViewBinder from these ids and are null before
     * binding and after unbind.
     */
    @Bind(R.id.ipa_address_photo)
    ItemAddressPhotoView iapAddressPhoto;
    @Bind(R.id.iTextView_sender)
    OneLineTextView iTextViewSender;
    @Bind(R.id.iTextView_send_time)
    OneLineTextView iTextViewSendTime;
    @Bind(R.id.iTextView_task_type)
    OneLineTextView iTextViewTaskType;
    @Bind(R.id.iTextView_question_classify)
    OneLineTextView iTextViewQuestionClassify;
    @Bind(R.id.iTextView_belong_to_area)
    OneLineTextView iTextViewBelongToArea;
    @Bind(R.id.iTextView_owner_name)
    OneLineTextView iTextViewOwnerName;
    @Bind(R.id.iTextView_owner_phone)
    OneLineTextView iTextViewOwnerPhone;
    @Bind(R.id.iTextView_subscribe_time)
    OneLineTextView iTextViewSubscribeTime;
    @Bind(R.id.iTextView_requite_uploading)
    OneLineTextView iTextViewRequiteUploading;
    @Bind(R.id.itwd_complete_describe)
    ItemTextWriteDescribePhotoView itwdCompleteDescribe;
    @Bind(R.id.iTextView_work_plan)
    ItemOneLineShowRightSideView iTextViewWorkPlan;
    @Bind(R.id.oltv_endtime)
    OneLineTextView oltvEndTime;
    @Bind(R.id.iTextView_assist_people)
    ItemOneLineShowRightSideView iTextViewAssistPeople;


    /**
     * Set when the task already has an assistant name; from then on the dialog ignores selection
     * taps and its confirm button changes nothing.
     */
    private boolean hasAssistant = false;
    /**
     * Appended to by initReceiverData and filterBySearch, alongside the names.
     */
    private List<String> departmentIds = new ArrayList<>();
    private List<String> employeeIds = new ArrayList<>();
    /**
     * assistIds and assistNames hold the chosen assistants side by side; the dialog toggles both,
     * and submit and saveDraft join the ids with commas.
     */
    private List<String> assistIds = new ArrayList<>();
    private List<String> assistNames = new ArrayList<>();
    /**
     * The current user's id; buildReceiverParams sends it together with receiverId as filtrate_id.
     */
    private String filtrateIds;
    CommonAdapter<String> departmentAdapter;
    CommonAdapter<String> assistAdapter;
    /**
     * Index of the department row drawn highlighted in the dialog.
     */
    private int selectedDepartment = -1;
    /**
     * The receiver id and is_hreceiver flag from the launching intent; receiverFlag is also stored
     * with the draft.
     */
    private String intentReceiverId;
    private String receiverFlag;

    @Bind(R.id.textView_reported)
    TextView textViewReported;


    /**
     * Hands the updated draft back to the caller with result code 77; only saveDraft calls it, and
     * only in draft mode.
     */
    private void setReportedResult() {
        Intent intent = new Intent();
        intent.putExtra("reported", reportedEntity);
        setResult(77, intent);
    }


    /**
     * Parameters for the receiver-list request; filtrate_id joins the user id and the task's
     * receiver id, so ids 12 and 34 give "12,34".
     */
    private RequestParams buildReceiverParams() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("eid", userInfo.getEid());
        params.put("type", "1");
        params.put("filtrate_id", filtrateIds + "," + receiverId);
        return params;
    }

    /**
     * Returns the chosen department name and employee name joined by a space, for example "A B",
     * or null when there are no departments, none is chosen, or the department has no employee
     * list in departmentMap.
     */
    private String getSelectedDepartmentLabel() {
        if (!departmentNames.isEmpty() && departmentIndex != -1 && departmentMap.containsKey(departmentNames.get(departmentIndex))) {
            DepartmentListEntity selectedPerson = departmentMap.get(departmentNames.get(departmentIndex)).get(employeeIndex);
            if (selectedPerson != null) {
                return departmentNames.get(departmentIndex) + " " + departmentMap.get(departmentNames.get(departmentIndex)).get(employeeIndex).getName();
            }
        }
        return null;
    }

    /**
     * Both wrappers end in deleteLocalRecords(true), which removes the files and the database rows
     * of every draft stored for this task.
     */
    private void clearLocalRecords() {
        clearAllLocalRecords();
    }

    private void clearAllLocalRecords() {
        deleteLocalRecords(true);
    }

    /**
     * Result code 77 with the list position, only when the screen was opened from a draft row.
     */
    private void setPositionResult() {
        if (position != -1) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(77, intent);
        }
    }

    /**
     * Past-due orders and ordinary allocation lists get different broadcast actions; finish runs
     * afterwards and with it the temp-file cleanup.
     */
    private void sendRefreshAndFinish() {
        if (isPastDue) {
            sendBroadcast(new Intent("com.pastdue.refresh"));
        } else {
            sendBroadcast(new Intent("com.allocation.refresh"));
        }
        finish();
    }

    /**
     * An extra broadcast sent only after a successful reply handled by handleCompleteResponse.
     */
    private void sendCompleteRefresh() {
        sendBroadcast(new Intent("com.complete.refresh"));
    }

    // afterTextChanged
    private void reloadReceiverLists() {
        // Rebuilds the full lists from receiverList after a search is cleared. Each department
        // adds its name and id, departments with users add their list to departmentMap, and only
        // the first department that has users fills the employee lists. For departments [A with no
        // users, B with 2 users] the names become [A, B] and the employee lists hold B's two
        // users, while departmentIndex is 0.
        departmentNames.clear();
        employeeNames.clear();
        employeeIds.clear();
        arrangeStatuses.clear();
        // With no receivers the lists stay empty and the indexes keep their old values.
        if (receiverList == null || receiverList.isEmpty()) return;
        for (GetReceiverListEntity receiver : receiverList) {
            departmentIndex = 0;
            String departmentName = receiver.getName();
            String departmentId = receiver.getId();
            departmentNames.add(departmentName);
            receiverIdMap.put(departmentName, departmentId);
            List<DepartmentListEntity> employeeList = receiver.getUserList();
            if (employeeList == null || employeeList.isEmpty()) continue;
            departmentMap.put(departmentName, employeeList);
            if (employeeNames.isEmpty()) {
                // only the first department with users fills the employee list
                for (DepartmentListEntity employee : employeeList) {
                    employeeIndex = 0;
                    employeeNames.add(employee.getName());
                    employeeIds.add(employee.getId());
                    arrangeStatuses.add(employee.getArrange_status());
                }
            }
        }

    }

    // onClick
    private void submitComplete() {
        // Sends the completion with request code 5, whose reply goes through onSuccess to
        // handleSubmitResponse. Assistant ids are joined with commas, so ["7", "9"] gives "7,9",
        // and hreceiverid is sent only when at least one assistant is chosen. attachFiles then
        // adds the files that match mediaType.
        RequestParams params = RequestParamsFactory.create(this);
        params.put("taskid", taskId);
        params.put("file_type", String.valueOf(mediaType));
        params.put("is_hreceiver", isHreceiver);
        params.put("eid", eid);
        params.put("type", "2");
        params.put("deal_num", dealNum);
        String hreceiverId = "";
        for (String id : assistIds) {
            hreceiverId = hreceiverId.length() > 0 ? hreceiverId + "," + id : id;
        }
        if (!StringUtils.isEmpty(hreceiverId)) {
            params.put("hreceiverid", hreceiverId);
        }
        params.put("des", itwdCompleteDescribe.getContent());
        attachFiles(params);
        sendRequest(activity, ApiUrls.COMPLETE_TASK_URL, true, false, 5, params, this);
    }

    /**
     * The left wheel shows all departments and the right wheel the current employees; each wheel
     * moves to its first item only when it has items, so an empty wheel is not given a position.
     */
    private void refreshPickers() {
        leftPicker.setData(departmentNames);
        if (!departmentNames.isEmpty()) {
            leftPicker.setSelectedItemPosition(0);
        }
        rightPicker.setArrangeStatus(arrangeStatuses);
        rightPicker.setData(employeeNames);
        if (!employeeNames.isEmpty()) {
            rightPicker.setSelectedItemPosition(0);
        }
    }

    /**
     * Opens a full-width dialog at the bottom of the screen with a search box, a department list
     * and an employee list. Both list adapters wrap departmentNames and employeeNames directly, so
     * the search and department taps change those lists in place and then call
     * notifyDataSetChanged. Each call builds a new dialog, new adapters and a new search watcher.
     */
    private void showReceiverDialog() {
        LinearLayout menuLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_multipie_choice, null);
        final Dialog dialog = new Dialog(this, R.style.myFullDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(menuLayout);
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setGravity(Gravity.BOTTOM);//设置窗口显示的位置
        dialog.show();

        searchEditText = (SearchEditText) findView(menuLayout, R.id.et_search);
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
                String search = s.toString().trim();
                if (!search.isEmpty()) {
                    filterBySearch(search);
                } else {
                    // if x pressed make sure lists are reset
                    if (receiverList != null) {
                        reloadReceiverLists();
                    }
                }
                // handle search list change here:
                departmentAdapter.notifyDataSetChanged();
                assistAdapter.notifyDataSetChanged();
            }

            // Matching uses String.contains, so it is case-sensitive. A department whose name
            // matches keeps all its employees; otherwise only employees whose names match are
            // kept, and the department is added only if at least one matches. With search "x", a
            // department "y" whose employees are "x1" and "z2" is mapped to ["x1"] alone.
            private void filterBySearch(String search) {
                departmentMap.clear();
                departmentNames.clear();
                departmentIds.clear();
                departmentIndex = 0;
                for (GetReceiverListEntity receiver : receiverList) {
                    List<DepartmentListEntity> employeeList = receiver.getUserList();
                    if (receiver.getName().contains(search)) {
                        // if department name contains search we want to add all department employees
                        departmentNames.add(receiver.getName());
                        departmentIds.add(receiver.getId());
                        receiverIdMap.put(receiver.getName(), receiver.getId());
                        if (employeeList == null) {
                            employeeList = new ArrayList<>();
                        }
                        departmentMap.put(receiver.getName(), employeeList);
                    } else {
                        // otherwise we must split to find if there are any matches
                        List<DepartmentListEntity> searchMatches = new ArrayList<>();
                        if (employeeList == null) continue;
                        for (DepartmentListEntity employee : employeeList) {
                            if (employee.getName().contains(search)) {
                                searchMatches.add(employee);
                            }
                        }
                        if (!searchMatches.isEmpty()) {
                            // only add department if there are employee matches
                            if (!departmentNames.contains(receiver.getName())) {
                                departmentNames.add(receiver.getName());
                                departmentIds.add(receiver.getId());
                            }
                            if (!receiverIdMap.containsKey(receiver.getName())) {
                                receiverIdMap.put(receiver.getName(), receiver.getId());
                            }
                            departmentMap.put(receiver.getName(), searchMatches);
                        }
                    }
                }
                arrangeStatuses.clear();
                employeeNames.clear();
                employeeIds.clear();
                // Every key in departmentMap was added together with a name, so when the map is
                // not empty departmentNames has an element 0 to read.
                if (!departmentMap.isEmpty() && departmentMap.containsKey(departmentNames.get(0))) {
                    for (DepartmentListEntity arrangeStatuse : departmentMap.get(departmentNames.get(0))) {
                        employeeNames.add(arrangeStatuse.getName());
                        employeeIds.add(arrangeStatuse.getId());
                        arrangeStatuses.add(arrangeStatuse.getArrange_status());
                    }
                }
            }
        });

        ListView lvDepartment = (ListView) findView(menuLayout, R.id.lv_department);
        ListView lvAssistPeople = (ListView) findView(menuLayout, R.id.lv_assist_people);

        // Rebuilds the unfiltered lists each time the dialog opens and highlights the first
        // department.
        if (receiverList != null){
            // highlight the first department
            selectedDepartment = 0;
            initReceiverData();
        }

        departmentAdapter = new CommonAdapter<String>(activity, departmentNames, R.layout.adapter_item_depart) {
            @Override
            public void convert(ViewHolder holder, int position, String item) {
                TextView textView = (TextView) holder.getView(R.id.textView);
                RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.relativeLayout_click);
                textView.setText(item);
                // Only the row at selectedDepartment gets the orange text and highlighted
                // background; all other rows are reset, since list rows are reused.
                if (selectedDepartment == position) {
                    textView.setTextColor(activity.getResources().getColor(R.color.common_orange));
                    relativeLayout.setBackgroundColor(getResources().getColor(R.color.common_bg));
                } else {
                    textView.setTextColor(activity.getResources().getColor(R.color.common_text_gray_dark));
                    relativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        };
        lvDepartment.setAdapter(departmentAdapter);
        lvDepartment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A department tap moves the highlight and replaces the employee lists with that
                // department's employees.
                departmentIndex = position;
                selectedDepartment = position;
                loadEmployeesOfSelectedDepartment();
                assistAdapter.notifyDataSetChanged();
                departmentAdapter.notifyDataSetChanged();
            }
        });

        assistAdapter = new CommonAdapter<String>(activity, employeeNames, R.layout.adapter_item_assist_people) {
            @Override
            public void convert(ViewHolder holder, int position, String item) {
                TextView textView = (TextView) holder.getView(R.id.textView);
                ImageView imageView = (ImageView) holder.getView(R.id.imageView_arrow);
                textView.setText(item);
                // Selection is checked by id against assistIds, so chosen assistants stay marked
                // after switching departments or filtering.
                String employeeId = employeeIds.get(position);
                if (assistIds.contains(employeeId)) {
                    textView.setTextColor(activity.getResources().getColor(R.color.common_orange));
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    textView.setTextColor(activity.getResources().getColor(R.color.common_text_gray_dark));
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        };
        lvAssistPeople.setAdapter(assistAdapter);
        lvAssistPeople.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap toggles the employee in both assistIds and assistNames.
                if (!hasAssistant) {
                    String employeeId = employeeIds.get(position);
                    String employeeName = employeeNames.get(position);
                    if (assistIds.contains(employeeId)) {
                        // if highlighted deselect
                        assistIds.remove(employeeId);
                        assistNames.remove(employeeName);
                    } else {
                        assistIds.add(employeeId);
                        assistNames.add(employeeName);
                    }
                    assistAdapter.notifyDataSetChanged();
                }
            }
        });

        Button buttonConfirm = (Button) menuLayout.findViewById(R.id.button_confirm);
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row text becomes the chosen names joined by commas, so ["A", "B"] gives
                // "A,B". The row is cleared when no employee index is set, when nothing is chosen,
                // or when getSelectedDepartmentLabel returns null.
                dialog.dismiss();
                if (!hasAssistant) {
                    if (employeeIndex != -1) {
                        if (!assistIds.isEmpty() && getSelectedDepartmentLabel() != null) {
                            String assistText = "";
                            for (int i = 0; i < assistNames.size(); i++) {
                                if (assistText.length() > 0) {
                                    assistText = assistText + "," + assistNames.get(i);
                                } else {
                                    assistText = assistNames.get(i);
                                }
                            }
                            iTextViewAssistPeople.setContentWithColor(assistText, R.color.common_text_gray_dark);
                        } else {
                            iTextViewAssistPeople.clearContent();
                        }
                    } else {
                        iTextViewAssistPeople.clearContent();
                    }
                }
            }
        });

        Button buttonCancel = (Button) menuLayout.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; assistIds and assistNames keep their taps.
                dialog.dismiss();
            }
        });
    }

    /**
     * Refills the employee lists from departmentMap for departmentIndex. A department with no map
     * entry instead gets a single entry taken from the sender name and sender id of the
     * receiverList element at the same index, with no arrange status.
     */
    private void loadEmployeesOfSelectedDepartment() {
        employeeNames.clear();
        employeeIds.clear();
        arrangeStatuses.clear();
        List<DepartmentListEntity> selectedEmployees = departmentMap.get(departmentNames.get(departmentIndex));
        if (selectedEmployees != null) {
            for (int i = 0; i < selectedEmployees.size(); i++) {
                employeeNames.add(selectedEmployees.get(i).getName());
                employeeIds.add(selectedEmployees.get(i).getId());
                arrangeStatuses.add(selectedEmployees.get(i).getArrange_status());
            }
        } else {
            employeeNames.add(receiverList.get(departmentIndex).getSender_name());
            employeeIds.add(receiverList.get(departmentIndex).getSenderid());
        }
    }

    /**
     * departmentIndex and employeeIndex become 0 only when the first department has a user list,
     * and employeeIndex only when that list has at least one entry.
     */
    private void initReceiverData() {
        // The name, id and status lists are cleared. departmentIds, departmentMap and
        // receiverIdMap are added to on each call.
        departmentNames.clear();
        employeeNames.clear();
        employeeIds.clear();
        arrangeStatuses.clear();
        // get department names
        for (int i = 0; i < receiverList.size(); i++) {
            GetReceiverListEntity receiverEntity = receiverList.get(i);
            List<DepartmentListEntity> employeeList = receiverEntity.getUserList();
            departmentNames.add(receiverEntity.getName());
            departmentIds.add(receiverEntity.getId());
            receiverIdMap.put(receiverEntity.getName(), receiverEntity.getId());
            if (employeeList != null) {
                // one employees list for each department in receiver list
                departmentMap.put(receiverEntity.getName(), employeeList);
                if (i == 0) {
                    // we only populate employee names for first department
                    departmentIndex = i;
                    for (int j = 0; j < employeeList.size(); j++) {
                        if (j == 0) {
                            employeeIndex = j;
                        }
                        employeeIds.add(employeeList.get(j).getId());
                        employeeNames.add(employeeList.get(j).getName());
                        arrangeStatuses.add(employeeList.get(j).getArrange_status());
                    }
                }
            }
        }
    }

    /**
     * Skipped after a draft save and in draft mode, because the stored draft still points at these
     * files. Otherwise the files attached in this session are deleted by type; type 3 has nothing
     * to delete.
     */
    private void deleteTempFilesOnFinish() {
        if (isSaving || isReported) return;
        switch (mediaType) {
            case photoType:
                deleteUnsavedPhotos();
                break;
            case videoType:
                deleteUnsavedVideos();
                break;
        }
    }

    // deleteTempFilesOnFinish
    private void deleteUnsavedPhotos() {
        // Deletes each attached photo file that still exists, then empties the list.
        if (picturePaths.size() > 0) {
            for (String path : picturePaths) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        picturePaths.clear();
    }

    // deleteTempFilesOnFinish
    private void deleteUnsavedVideos() {
        // Deletes each thumbnail and the video mapped to it; picturePaths is left unchanged.
        if (picturePaths.size() > 0) {
            for (String picPath : picturePaths) {
                File picFile = new File(picPath);
                File videoFile = new File(videoPathMap.get(picPath));
                if (picFile.exists()) {
                    picFile.delete();
                }
                if (videoFile.exists()) {
                    videoFile.delete();
                }
            }
        }
    }

    // onItemSelected
    private void selectPosition(int leftWheelPosition, int wheelPosition) {
        // Switches the right wheel to the employees of the department at leftWheelPosition and
        // selects wheelPosition there. onItemSelected passes 0, so a new department starts at its
        // first employee.
        departmentIndex = leftWheelPosition;
        employeeNames.clear();
        arrangeStatuses.clear();
        if (receiverList != null && !receiverList.isEmpty()) {
            if (departmentMap.containsKey(departmentNames.get(leftWheelPosition))) {
                for (DepartmentListEntity d : departmentMap.get(departmentNames.get(leftWheelPosition))) {
                    employeeNames.add(d.getName());
                    arrangeStatuses.add(d.getArrange_status());
                }
            }
        }
        rightPicker.setArrangeStatus(arrangeStatuses);
        rightPicker.setData(employeeNames);
        rightPicker.setSelectedItemPosition(wheelPosition);
        employeeIndex = wheelPosition;
    }

    // submitComplete
    private void attachFiles(RequestParams params) {
        // Fields are numbered by position in picturePaths and files missing on disk are skipped,
        // so paths [p0 missing, p1] send only "video1". Photos are sent under "video" keys; in
        // video mode each entry sends its thumbnail as "thumbN" and its video as "videoN". Type 3
        // attaches nothing.
        File tempFile;
        switch (mediaType) {
            case 1:
                for (int i = 0; i < picturePaths.size(); i++) {
                    String photoPath = picturePaths.get(i);
                    tempFile = new File(photoPath);
                    if (tempFile.exists()) {
                        params.put("video" + i, tempFile);
                    }
                }
                break;
            case 2:
                for (int i = 0; i < picturePaths.size(); i++) {
                    String photoPath = picturePaths.get(i);
                    tempFile = new File(photoPath);
                    File tempVideo = new File(videoPathMap.get(photoPath));
                    if (tempFile.exists()) {
                        params.put("thumb" + i, tempFile);
                    }
                    if (tempVideo.exists()) {
                        params.put("video" + i, tempVideo);
                    }
                }
                break;
        }
    }

    // onActivityResult
    private void handleDetailResult(Intent data) {
        // The detail_refresh extra picks the action: 1 broadcasts a refresh and finishes, 0 only
        // finishes, and any other value or a missing extra (-1) keeps the screen open.
        if (data == null) return;
        int refresh = data.getIntExtra("detail_refresh", -1);
        switch (refresh) {
            case 1:
                sendRefreshAndFinish();
                break;
            case 0:
                finish();
                break;
        }
    }

    private void deleteRecordFiles(ReportedEntity reported) {
        // The draft file type picks which cleanup runs. Any other type deletes nothing.
        switch (reported.getFileType()) {
            case "1":
                deleteReportedPhotos(reported);
                break;
            case "2":
                deleteReportedFiles(reported);
                break;
        }
    }

    // clearAllLocalRecords
    private void deleteLocalRecords(boolean remove) {
        // Goes through every stored draft for this taskId, deleting its files by file type and,
        // when remove is true, its database row.
        QueryBuilder<ReportedEntity> queryBuilder = DbManager.getInstance(this).queryReported().where(
                ReportedDao.Properties.TaskId.eq(taskId)
        );
        if (queryBuilder.count() > 0) {
            List<ReportedEntity> localRecords = queryBuilder.list();
            for (ReportedEntity reported : localRecords) {
                deleteRecordFiles(reported);
                if (remove) {
                    DbManager.getInstance(this);
                    DbManager.getReportedDao().delete(reported);
                }
            }
        }
    }


    // onActivityResult
    private void handlePhotoDeleted(Intent data) {
        // delete or update pictures if not reported
        ArrayList<String> pathsRemoved = (ArrayList<String>) data.getSerializableExtra("data_key");
        // The extra lists the paths removed in the viewer. If as many were removed as are
        // attached, the screen returns to the no-media state. Files are deleted on disk only
        // outside draft mode; in draft mode the saved draft still lists them, and saveDraft clears
        // unused ones later.
        if (pathsRemoved == null) return;
        // handle on photo removed
        if (picturePaths.size() == pathsRemoved.size()) {
            mediaType = noneType;
            itwdCompleteDescribe.setImageVisible(true);
            itwdCompleteDescribe.setPictureVisible(false);
            pictureAdapter.setVideoMode(false);
        }
        for (String path : pathsRemoved) {
            if (picturePaths.contains(path)) {
                if (!isReported) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                picturePaths.remove(path);
            }
        }
        refreshMediaView();
    }

    // deleteRecordFiles
    private void deleteReportedFiles(ReportedEntity reported) {
        // Both callers run after the server accepts the submit. In draft mode the draft's saved
        // photos and videos that are no longer attached are deleted first; then every current
        // thumbnail and its mapped video are deleted.
        if (isReported) {
            String[] photos = new String[]{};
            String[] videos = new String[]{};
            if (reported.getPhotoPaths() != null) {
                photos = StringUtils.splitToArray(reported.getPhotoPaths());
            }
            if (reported.getVideoPaths() != null) {
                videos = StringUtils.splitToArray(reported.getVideoPaths());
            }
            if (photos != null && photos.length > 0) {
                for (String path : photos) {
                    if (!picturePaths.contains(path)) {
                        File deleteReportedFile = new File(path);
                        if (deleteReportedFile.exists()) {
                            deleteReportedFile.delete();
                        }
                    }
                }
            }
            if (videos != null && videos.length > 0) {
                for (String path : videos) {
                    if (!videoPathMap.containsValue(path)) {
                        File deleteReportedFile = new File(path);
                        if (deleteReportedFile.exists()) {
                            deleteReportedFile.delete();
                        }
                    }
                }
            }
        }
        if (picturePaths.size() > 0) {
            for (String path : picturePaths) {
                File tempFile = new File(path);
                File tempVideo = new File(videoPathMap.get(path));
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                if (tempVideo.exists()) {
                    tempVideo.delete();
                }
            }
        }
    }

    // onActivityResult
    private void handleVideoCut(Intent data) {
        // VideoPlayActivity sends back the thumbnail path of the video to drop. It is removed from
        // the list, and its files are deleted only outside draft mode. Once the list is empty the
        // screen returns to the no-media state.
        if (data == null) return;
        String cutVideoPath = data.getStringExtra("cut_video_path");
        if (cutVideoPath != null && picturePaths.contains(cutVideoPath)) {
            picturePaths.remove(cutVideoPath);
            if (!isReported) {
                // delete file if not reported
                File tempFile = new File(cutVideoPath);
                File tempVideo = new File(videoPathMap.get(cutVideoPath));
                if (tempVideo.exists()) {
                    tempVideo.delete();
                }
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
            refreshMediaView();
        }
        if (picturePaths.isEmpty()) {
            // back if empty to image state
            mediaType = noneType;
            itwdCompleteDescribe.setImageVisible(true);
            itwdCompleteDescribe.setPictureVisible(false);
        }
    }

    // deleteRecordFiles
    private void deleteReportedPhotos(ReportedEntity reported) {
        // Same order as deleteReportedFiles for photo drafts: draft photos no longer attached are
        // deleted, then all current ones.
        if (isReported) {
            String[] photos = new String[]{};
            if (reported.getPhotoPaths() != null) {
                photos = StringUtils.splitToArray(reported.getPhotoPaths());
            }
            if (photos != null && photos.length > 0) {
                for (String path : photos) {
                    // if photo was reported but now removed not replaced delete file
                    if (!picturePaths.contains(path)) {
                        File deleteReportedFile = new File(path);
                        if (deleteReportedFile.exists()) {
                            deleteReportedFile.delete();
                        }
                    }
                }
            }
        }
        if (picturePaths.size() > 0) {
            for (String path : picturePaths) {
                File tempFile = new File(path);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
    }

    // onActivityResult
    private void handleMediaResult(Intent data) throws Exception {
        // handle the media result and populate picture grid
        String temp = data.getStringExtra("photo_path");
        // A photo_path extra means a photo; otherwise the reply carries a video path and its
        // thumbnail path, which are paired in videoPathMap. Only the first item sets mediaType and
        // the grid mode, so after a first video mediaType stays 2 for the items that follow.
        if (temp != null) {
            if (picturePaths.size() == 0) {
                mediaType = photoType;
                pictureAdapter.setVideoMode(false);
            }
            picturePaths.add(temp);
        } else {
            String videoPath = data.getStringExtra("video");
            String cutVideoPath = data.getStringExtra("cut_video_path");
            videoPathMap.put(cutVideoPath, videoPath);
            if (picturePaths.size() == 0) {
                mediaType = videoType;
                pictureAdapter.setVideoMode(true);
            }
            picturePaths.add(cutVideoPath);
        }
        refreshMediaView();
    }

    /**
     * On status 200 the list is stored and the lists are rebuilt, and the dialog opens only if
     * that rebuild or an earlier choice left employeeIndex set. Any other reply shows the server
     * message, or a fixed message when the reply could not be parsed.
     */
    private void handleReceiverListResponse(String response) throws Exception {
        InfoResponseListEntityBase<GetReceiverListEntity> entity = (InfoResponseListEntityBase<GetReceiverListEntity>) JsonUtils.fromJson(response,
                new TypeToken<InfoResponseListEntityBase<GetReceiverListEntity>>() {
                }.getType());
        if (entity != null && entity.getStatus() == 200) {
            receiverList = entity.getData();
            reloadReceiverLists();
            if (employeeIndex != -1) {
                showReceiverDialog();
            }
        } else {
            if (entity == null) {
                ToastUtils.show(activity, R.string.failed_to_get_those_responsible_for_data_please_try_again);
            } else {
                ToastUtils.show(activity, entity.getMsg());
            }
        }
    }

    /**
     * On status 200, draft mode deletes this draft's files and database row and reports its list
     * position; otherwise any drafts stored for the task are removed. Either way a refresh is
     * broadcast and the screen finishes. The server message is shown for every parsed reply,
     * including failures.
     */
    private void handleSubmitResponse(String response) {
        InfoResponseEntity entity = JsonUtils.fromJson(response, InfoResponseEntity.class);
        if (entity != null) {
            if (entity.getStatus() == 200) {
                if (isReported) {
                    deleteRecordFiles(reportedEntity);
                    DbManager.getInstance(this);
                    DbManager.getReportedDao().delete(reportedEntity);
                    setPositionResult();
                } else {
                    clearLocalRecords();
                }
                sendRefreshAndFinish();
            }
            ToastUtils.show(this, entity.getMsg());
        } else {
            ToastUtils.show(this, "数据异常");
        }
    }

    // initIntentData
    private void loadReportedData() {
        // Restores the attachments. When video paths exist the i-th thumbnail is paired with the
        // i-th video, so two thumbnails and two videos give two pairs, and mediaType becomes 2;
        // photo paths alone give type 1, and neither gives type 3.
        isReported = true;
        if (reportedEntity.getVideoPaths() != null) {
            String[] photos = StringUtils.splitToArray(reportedEntity.getPhotoPaths());
            String[] videos = StringUtils.splitToArray(reportedEntity.getVideoPaths());
            for (int i = 0; i < photos.length; i++) {
                videoPathMap.put(photos[i], videos[i]);
                picturePaths.add(photos[i]);
            }
            mediaType = videoType;
        } else if (reportedEntity.getPhotoPaths() != null) {
            String[] photos = StringUtils.splitToArray(reportedEntity.getPhotoPaths());
            picturePaths.clear();
            for (String photo : photos) {
                picturePaths.add(photo);
            }
            mediaType = photoType;
        } else {
            mediaType = noneType;
        }
        refreshMediaView();


        // No detail request runs on this path, so fields that only handleDetailResponse sets, such
        // as receiverId, planString and taskDetails, stay null; the draft supplies the values that
        // submit needs.
        taskId = reportedEntity.getTaskId();


        isHreceiver = reportedEntity.getIsHreceiver();
        dealNum = reportedEntity.getDealNum();
        dataType = reportedEntity.getDataType();
        eid = reportedEntity.getEid();
        receiverFlag = reportedEntity.getReceiverFlag();


        // Each view is filled only when the draft holds a value for it, so missing values leave
        // the view as it is.
        if (reportedEntity.getTitle() != null) {
            iapAddressPhoto.setTextViewTitle(reportedEntity.getTitle());
        }
        if (reportedEntity.getAddress() != null) {
            iapAddressPhoto.setTextViewAddress(reportedEntity.getAddress());
        }
        if (reportedEntity.getDescription() != null) {
            itwdCompleteDescribe.setEditeContent(reportedEntity.getDescription());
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
            iTextViewRequiteUploading.setContent(reportedEntity.getRequireUpload());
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
    }

    /**
     * On status 200 the list refresh is broadcast, the screen finishes and the completion refresh
     * is broadcast; the server message is shown for every parsed reply.
     */
    private void handleCompleteResponse(String response) throws Exception {
        InfoResponseEntity entity = JsonUtils.fromJson(response, InfoResponseEntity.class);
        if (entity != null) {
            if (entity.getStatus() == 200) {
                sendRefreshAndFinish();
                sendCompleteRefresh();
            }
            ToastUtils.show(this, entity.getMsg());
        } else {
            ToastUtils.show(this, "数据异常");
        }
    }

    // initView
    private void setupMediaListeners() {
        // Each of the three branches starts its picker with request code 11, whose result
        // onActivityResult sends to handleMediaResult.
        itwdCompleteDescribe.setImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if ("1".equals(mediaType)) {
                    intent.setClass(SendOrdersAwaitComleteDetailActivity.this, SinglePhotoActivity.class);
                    startActivityForResult(intent, 11);
                } else if ("2".equals(mediaType)) {
                    intent.setClass(SendOrdersAwaitComleteDetailActivity.this, SingleVideoActivity.class);
                    startActivityForResult(intent, 11);
                } else {
                    intent.setClass(SendOrdersAwaitComleteDetailActivity.this, TakePhotoActivity.class);
                    startActivityForResult(intent, 11);
                }
            }
        });
        itwdCompleteDescribe.setPictureOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last grid cell is handled as the add button and opens the picker that
                // matches the current mediaType.
                if (position == parent.getCount() - 1) {
                    Intent intent = new Intent();
                    if (mediaType == photoType) {
                        intent.setClass(SendOrdersAwaitComleteDetailActivity.this, SinglePhotoActivity.class);
                        startActivityForResult(intent, 11);
                    } else if (mediaType == videoType) {
                        intent.setClass(SendOrdersAwaitComleteDetailActivity.this, SingleVideoActivity.class);
                        startActivityForResult(intent, 11);
                    } else {
                        intent.setClass(SendOrdersAwaitComleteDetailActivity.this, TakePhotoActivity.class);
                        startActivityForResult(intent, 11);
                    }
                } else {
                    if (mediaType == videoType) {
                        // A video cell looks up the video for its thumbnail and opens the player
                        // with request code 66, whose result goes to handleVideoCut; photo cells
                        // open the preview at the tapped index.
                        String videoPath = videoPathMap.get(picturePaths.get(position));
                        Intent intent = new Intent(SendOrdersAwaitComleteDetailActivity.this, VideoPlayActivity.class);
                        intent.putExtra("video", videoPath);
                        intent.putExtra("cut_video_path", (picturePaths.get(position)));
                        startActivityForResult(intent, 66);
                    } else {
                        previewPhotos(picturePaths, position);
                    }
                }
            }
        });

        // Submits directly, without the confirmation that saving a draft asks for.
        findView(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComplete();
            }
        });
    }

    /**
     * The raw reply is stored first so the schedule screen can get it. On status 200 the ids and
     * flags needed by submit and by the report screen are read, and the views are filled.
     */
    private void handleDetailResponse(String response) throws Exception {
        planString = response;
        InfoResponseEntityBase<WorkOrderTaskDetailsEntity> entity = (InfoResponseEntityBase<WorkOrderTaskDetailsEntity>) JsonUtils.fromJson(response, new TypeToken<InfoResponseEntityBase<WorkOrderTaskDetailsEntity>>() {
        }.getType());
        if (entity.getStatus() == 200) {
            taskDetails = entity.getData();
            coId = taskDetails.getCoid();
            receiverId = taskDetails.getReceiverid();
            dealNum = taskDetails.getDeal_num();
            oriSenderId = taskDetails.getOrisenderid();
            if ("1".equals(taskDetails.getIs_relay())) {
                isRelay = true;
            }
            isHreceiver = taskDetails.getIs_hreceiver();
            // receiverType is "1" when the task names a receiver and "2" otherwise.
            if (taskDetails.getReceiverName() != null) {
                hasReceiverName = true;
                receiverType = "1";
            } else {
                receiverType = "2";
            }
            // Upload requirement "1" shows the picture label, "2" the video label, and any other
            // value the nothing label.
            switch (taskDetails.getIs_require_upload()) {
                case "1":
                    iTextViewRequiteUploading.setContent(getResources().getString(R.string.picture));
                    break;
                case "2":
                    iTextViewRequiteUploading.setContent(getResources().getString(R.string.video));
                    break;
                default:
                    iTextViewRequiteUploading.setContent(getResources().getString(R.string.nothing));
                    break;
            }
            //结束时间
            oltvEndTime.setContent(taskDetails.getEndtime());
            iTextViewSender.setContent(taskDetails.getOrisenderName());
            iapAddressPhoto.setTextViewTitle(taskDetails.getDes());
            iapAddressPhoto.setTextViewAddress(taskDetails.getHouseName());
            iTextViewSendTime.setContent(taskDetails.getStarttime());
            iTextViewTaskType.setContent(taskDetails.getTask_from());
            iTextViewQuestionClassify.setContent(taskDetails.getCategortName());
            iTextViewBelongToArea.setContent(taskDetails.getRange_type());
            iTextViewOwnerName.setContent(taskDetails.getHouseer());
            iTextViewOwnerPhone.setContent(taskDetails.getMobile());
            iTextViewSubscribeTime.setContent(taskDetails.getHandle_time());
            // An existing assistant is shown and sets hasAssistant, which stops the dialog from
            // changing the selection.
            if (!StringUtils.isEmpty(taskDetails.getHreceiverName())) {
                hasAssistant = true;
                iTextViewAssistPeople.setContent(taskDetails.getHreceiverName());
            }
            if (taskDetails.getTaskPic() != null && !taskDetails.getTaskPic().isEmpty()) {
                mediaAdapter = new MediaAdapter(this, taskDetails.getFile_type(), taskDetails.getTaskPic());
                iapAddressPhoto.setPictureAdapter(mediaAdapter);
                iapAddressPhoto.setPictureOnItemClick(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // For file type "2" the tapped item opens the download player with the
                        // server thumbnail and video URLs; otherwise every task image URL is
                        // passed to the photo viewer together with the tapped index.
                        if ("2".equals(taskDetails.getFile_type())) {
                            Intent intent = new Intent(activity, DownloadVideoPlayActivity.class);
                            intent.putExtra("cut_video_path", ApiUrls.baseUrl + taskDetails.getTaskPic().get(position).getThumb());
                            intent.putExtra("video", ApiUrls.baseUrl + taskDetails.getTaskPic().get(position).getSrc());
                            startActivity(intent);
                        } else {
                            ArrayList<String> urls = new ArrayList<>();
                            for (MediaEntity item : taskDetails.getTaskPic()) {
                                urls.add(ApiUrls.baseUrl + item.getSrc());
                            }
                            Intent intent = new Intent(activity, PhotoViewActivity.class);
                            intent.putExtra("image_urls", urls);
                            intent.putExtra("image_index", position);
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        } else {
            ToastUtils.show(this, entity.getMsg());
        }
    }

    // afterTextChanged
    private void filterReceivers(String search) {
        // Same matching rule as the dialog's filterBySearch, but it fills only the names and
        // statuses read by the wheels. With no receivers it returns after clearing, leaving the
        // wheels empty.
        departmentMap.clear();
        departmentNames.clear();
        if (receiverList == null || receiverList.isEmpty()) return;
        for (GetReceiverListEntity dEntity : receiverList) {
            List<DepartmentListEntity> employeeList = dEntity.getUserList();
            if (dEntity.getName().contains(search)) {
                // if department name contains search we want to add all department employees
                departmentNames.add(dEntity.getName());
                receiverIdMap.put(dEntity.getName(), dEntity.getId());
                if (employeeList == null) {
                    employeeList = new ArrayList<>();
                }
                departmentMap.put(dEntity.getName(), employeeList);
            } else {
                // otherwise we must split to find if there are any matches
                List<DepartmentListEntity> searchMatches = new ArrayList<>();
                for (DepartmentListEntity employee : employeeList) {
                    if (employee.getName().contains(search)) {
                        searchMatches.add(employee);
                    }
                }
                if (!searchMatches.isEmpty()) {
                    // only add department if there are employee matches
                    if (!departmentNames.contains(dEntity.getName())) {
                        departmentNames.add(dEntity.getName());
                    }
                    if (!receiverIdMap.containsKey(dEntity.getName())) {
                        receiverIdMap.put(dEntity.getName(), dEntity.getId());
                    }
                    departmentMap.put(dEntity.getName(), searchMatches);
                }
            }
        }
        arrangeStatuses.clear();
        employeeNames.clear();
        // The first matching department's employees go to the right wheel; a non-empty map means
        // departmentNames has an element 0.
        if (departmentMap.size() > 0) {
            String dName = departmentNames.get(0);
            if (departmentMap.containsKey(dName)) {
                List<DepartmentListEntity> firstList = departmentMap.get(dName);
                for (DepartmentListEntity arrangeStatuse : firstList) {
                    employeeNames.add(arrangeStatuse.getName());
                    arrangeStatuses.add(arrangeStatuse.getArrange_status());
                }
            }
        }
    }

    /**
     * Shows the grid when something is attached but never hides it; the callers that empty the
     * list switch back to the add image themselves.
     */
    private void refreshMediaView() {
        if (!picturePaths.isEmpty()) {
            itwdCompleteDescribe.setImageVisible(false);
            itwdCompleteDescribe.setPictureVisible(true);
        }
        pictureAdapter.notifyDataSetChanged();
    }

    // initView
    private void setFieldTags() {
        // Stores each row's label text as its tag, then calls applyTag on the rows.
        iTextViewSender.setTag("发布人");
        oltvEndTime.setTag("截止时间");
        iTextViewSendTime.setTag("发布时间");
        iTextViewTaskType.setTag("工单类型");
        iTextViewQuestionClassify.setTag("问题分类");
        iTextViewBelongToArea.setTag("所属区域");
        iTextViewOwnerName.setTag("业主姓名");
        iTextViewOwnerPhone.setTag("业主电话");
        iTextViewSubscribeTime.setTag("预约上门时间");
        iTextViewRequiteUploading.setTag("要求上传");
        itwdCompleteDescribe.setTag("完成描述");
        iTextViewSender.applyTag();
        iTextViewSendTime.applyTag();
        iTextViewTaskType.applyTag();
        iTextViewQuestionClassify.applyTag();
        iTextViewBelongToArea.applyTag();
        iTextViewOwnerName.applyTag();
        iTextViewOwnerPhone.applyTag();
        iTextViewSubscribeTime.applyTag();
        iTextViewRequiteUploading.applyTag();
        oltvEndTime.applyTag();
    }

    // initIntentData
    private RequestParams buildTaskParams() {
        // The detail request uses the task id, receiver id and is_hreceiver flag taken from the
        // launching intent.
        RequestParams params = RequestParamsFactory.create(this);
        params.put("taskid", taskId);
        params.put("receiverid", intentReceiverId);
        params.put("is_hreceiver", receiverFlag);
        return params;
    }

    // onClick
    private void saveDraft() {
        // take all current values and save in reportedentity
        isSaving = true;
        // isSaving is set first so finish leaves the files alone. deleteUnusedFilesAfterSave must
        // run before the saved paths are overwritten, because it compares the old saved paths with
        // the current attachments.
        deleteUnusedFilesAfterSave();
        if (!isReported) {
            reportedEntity = new ReportedEntity();
        }
        // Paths are joined with "#": thumbnails [t1, t2] with videos v1 and v2 give photoPaths
        // "t1#t2" and videoPaths "v1#v2". With no attachments both are set to null.
        String newPictures = "";
        String newVideos = "";
        if (!picturePaths.isEmpty()) {
            for (String path : picturePaths) {
                if (newPictures.length() == 0) {
                    newPictures = path;
                    if (mediaType == videoType) {
                        newVideos = videoPathMap.get(path);
                    }
                } else {
                    newPictures = newPictures + "#" + path;
                    if (mediaType == videoType) {
                        newVideos = newVideos + "#" + videoPathMap.get(path);
                    }
                }
            }
        } else {
            // picturePaths empty so reset paths
            reportedEntity.setPhotoPaths(null);
            reportedEntity.setVideoPaths(null);
        }
        if (newPictures.length() > 0) {
            reportedEntity.setPhotoPaths(newPictures);
        }
        if (newVideos.length() > 0) {
            reportedEntity.setVideoPaths(newVideos);
        }
        // any edits are saved that are visible
        reportedEntity.setUserId(Long.valueOf(userInfo.getUserId()));
        reportedEntity.setTaskId(taskId);
        reportedEntity.setEid(eid);
        reportedEntity.setFileType(mediaType + "");
        reportedEntity.setTitle(iapAddressPhoto.getTextTitle());
        reportedEntity.setSender(iTextViewSender.getContent());
        reportedEntity.setSendTime(iTextViewSendTime.getContent());
        reportedEntity.setTaskType(iTextViewTaskType.getContent());
        reportedEntity.setQuestionClassify(iTextViewQuestionClassify.getContent());
        reportedEntity.setBelongToArea(iTextViewBelongToArea.getContent());
        reportedEntity.setRequireUpload(iTextViewRequiteUploading.getContent());
        reportedEntity.setEndTime(oltvEndTime.getContent());
        reportedEntity.setOwnerName(iTextViewOwnerName.getContent());
        reportedEntity.setOwnerPhone(iTextViewOwnerPhone.getContent());
        reportedEntity.setSubscribeTime(iTextViewSubscribeTime.getContent());
        reportedEntity.setState("9");
        // Ids are joined with commas and no trailing comma, so ["7", "9"] appends "7,9".
        for (int i = 0; i < assistIds.size(); i++) {
              if (i == assistIds.size()-1) {
                  hreceiverIds = hreceiverIds + assistIds.get(i);
              }else {
                  hreceiverIds = hreceiverIds + assistIds.get(i) + ",";
              }
        }
        if (!StringUtils.isEmpty(hreceiverIds)) {
               reportedEntity.setHreceiverIds(hreceiverIds);
        }
        reportedEntity.setDescription(itwdCompleteDescribe.getContent());
        if (isHreceiver != null) {
            reportedEntity.setIsHreceiver(isHreceiver);
        }
        reportedEntity.setDataType(dataType);
        reportedEntity.setCreateTime(DateUtils2.getCurrentTime());
        reportedEntity.setDealNum(dealNum);
        reportedEntity.setAddress(iapAddressPhoto.getTextViewAddress());
        reportedEntity.setReceiverFlag(receiverFlag);
        // insertOrReplace overwrites the draft row when it is already stored, so re-saving an
        // opened draft updates it.
        DbManager.getInstance(this);
        DbManager.getReportedDao().insertOrReplace(reportedEntity);
        if (isReported) {
            setReportedResult();
        }
        finish();
    }

    // saveDraft
    private void deleteUnusedFilesAfterSave() {
        // Runs only for a draft. File type "1" deletes photos, "2" deletes videos, and any other
        // type deletes nothing.
        if (!isReported || reportedEntity == null) return;
        switch (reportedEntity.getFileType()) {
            case "1":
                deletePhotoFiles();
                break;
            case "2":
                deleteVideoFiles();
                break;
        }
    }

    // deleteUnusedFilesAfterSave
    private void deleteVideoFiles() {
        // Each thumbnail saved in the old draft that is no longer attached is deleted together
        // with the video that videoPathMap gives for it; it returns early when either saved list
        // is empty.
        if (reportedEntity.getVideoPaths() != null && reportedEntity.getPhotoPaths() != null) {
            ArrayList<String> photos = StringUtils.splitToList(reportedEntity.getPhotoPaths());
            ArrayList<String> videos = StringUtils.splitToList(reportedEntity.getVideoPaths());
            if (photos == null || photos.isEmpty()) return;
            if (videos == null || videos.isEmpty()) return;
            for (String photoPath : photos) {
                if (!picturePaths.contains(photoPath)) {
                    // if current pictures does not contain reported photo try to delete
                    File photoFile = new File(photoPath);
                    File videoFile = new File(videoPathMap.get(photoPath));
                    if (photoFile.exists()) {
                        photoFile.delete();
                    }
                    if (videoFile.exists()) {
                        videoFile.delete();
                    }
                }
            }
        }
    }

    // deleteUnusedFilesAfterSave
    private void deletePhotoFiles() {
        // Deletes each photo saved in the old draft that is no longer attached.
        if (reportedEntity.getPhotoPaths() != null) {
            ArrayList<String> photos = StringUtils.splitToList(reportedEntity.getPhotoPaths());
            if (photos == null || photos.isEmpty()) return;
            for (String photoPath : photos) {
                if (!picturePaths.contains(photoPath)) {
                    // if current pictures does not contain reported photo try to delete
                    File photoFile = new File(photoPath);
                    if (photoFile.exists()) {
                        photoFile.delete();
                    }
                }
            }
        }
    }

    /**
     * In download mode the video player is opened for the task's media at position and null is
     * returned; otherwise the server thumbnail URL of that item is returned.
     */
    @Override
    public String getPictureUrl(AdapterView<?> parent, View view, int position, long id) {
        String rep = null;
        if (isDownloadMode) {
            Intent intent = new Intent(this, DownloadVideoPlayActivity.class);
            intent.putExtra("cut_video_path", ApiUrls.baseUrl +
                    taskDetails.getTaskPic().get(position).getThumb());
            intent.putExtra("video", ApiUrls.baseUrl + taskDetails.getTaskPic().get(position).getSrc());
            startActivity(intent);
        } else {
            rep = ApiUrls.baseUrl + taskDetails.getTaskPic().get(position).getThumb();
        }
        return rep;
    }

    /**
     * Only request code 55 shows a failure message; other failures give no feedback.
     */
    @Override
    public void onFailure(ApiRequest request, String responseInfo) {
        switch (request.getStatusCode()) {
            case 55:
                ToastUtils.show(activity, R.string.failed_to_get_those_responsible_for_data_please_try_again);
                break;
        }
    }

    /**
     * Dispatches on the code given to sendRequest: 0 is the detail request, 5 the submit, 102 the
     * receiver list, and 4 goes to handleCompleteResponse. Parse errors are caught and printed, so
     * the screen stays as it was.
     */
    @Override
    public void onSuccess(ApiRequest request, String msg) {
        switch (request.getStatusCode()) {
            case 0:
                try {
                    handleDetailResponse(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    handleCompleteResponse(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                handleSubmitResponse(msg);
                break;

            case 102:
                try {
                    handleReceiverListResponse(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The left wheel rebuilds the employees only when the department actually changes, which keeps
     * a repeated event from resetting the employee choice; the right wheel only records the chosen
     * index.
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        switch (picker.getId()) {
            case R.id.wheel_left:
                if (departmentIndex != position) {
                    selectPosition(position, 0);
                }

                break;
            case R.id.wheel_right:
                employeeIndex = position;
                break;
        }
    }

    /**
     * Single additions stop at 9 entries and ignore empty paths.
     */
    @Override
    public void onPhotoAdded(String path) {
        if (picturePaths.size() < 9) {
            if (TextUtils.isEmpty(path)) return;
            picturePaths.add(path);
        }
    }

    /**
     * Adds all paths with no limit of 9 and no empty-path check.
     */
    @Override
    public void onPhotosAdded(ArrayList<String> paths) {
        picturePaths.addAll(paths);
    }

    /**
     * Drives the wheel pickers: a non-empty search filters the lists, an empty one restores the
     * full lists, and the wheels are then refilled either way.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String search = s.toString().trim();
        if (search.length() > 0) {
            filterReceivers(s.toString().trim());
        } else {
            // if x pressed make sure lists are reset
            reloadReceiverLists();
        }
        // handle after text change
        refreshPickers();
    }

    /**
     * A draft extra selects draft mode; otherwise the task id and flags come from the extras and
     * the detail request is sent with code 0. Past-due orders hide the assistants row.
     */
    @Override
    public void initIntentData() {
        Intent intent = getIntent();
        reportedEntity = (ReportedEntity) intent.getSerializableExtra("reported");
        if (reportedEntity == null) {
            isReported = false;
            taskId = intent.getStringExtra("taskid");
            isPastDue = intent.getBooleanExtra("is_pustdue", false);
            intentReceiverId = intent.getStringExtra("receiverid");
            receiverFlag = intent.getStringExtra("is_hreceiver");
            if (isPastDue) {
                iTextViewAssistPeople.setVisibility(View.GONE);
            }
            eid = userInfo.getEid();
            filtrateIds = String.valueOf(userInfo.getUserId());
            sendRequest(this, ApiUrls.TASK_DETAIL_URL, false, true, 0, buildTaskParams(), this);
        } else {
            position = intent.getIntExtra("position", -1);
            loadReportedData();
        }
    }

    @Override
    public void onPhotoRemoved(String path) {
    }

    /**
     * Removes each given path from the list; files on disk are not touched here.
     */
    @Override
    public void onPhotosRemoved(ArrayList<String> paths) {
        for (String path : paths) {
            picturePaths.remove(path);
        }
    }

    /**
     * TextWatcher requires these callbacks; only afterTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_orders_await_complete_detail;
    }

    /**
     * activity is set here because the dialog adapters and messages use it. pictureAdapter wraps
     * picturePaths and must exist before refreshMediaView runs.
     */
    @Override
    public void initView() {
        activity = this;
        setTitleText(getString(R.string.task_detail));
        initTitleBar();
        setFieldTags();
        pictureAdapter = new PublishPicAdapter(this, picturePaths, false);
        itwdCompleteDescribe.setPictureAdapter(pictureAdapter);
        setupMediaListeners();

    }

    @Override
    public int getMenuResId() {
        return -1;
    }

    /**
     * The cleanup runs before super.finish, so every path that finishes through here (submit
     * success, save, detail result) cleans up first.
     */
    @Override
    public void finish() {
        deleteTempFilesOnFinish();
        super.finish();
    }

    /**
     * resultCode is not checked; the handler is chosen by request code alone: 11 picker, 66 video
     * player, 4 photo viewer, 88 detail screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 88:
                handleDetailResult(data);
                break;
            // handle on photo removed
            case 4:
                handlePhotoDeleted(data);
                break;
            case 11:
                try {
                    handleMediaResult(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 66:
                // handle delete video
                handleVideoCut(data);
                break;
        }
    }

    /**
     * The assistants row fetches the receiver list with code 102 on first use and opens the dialog
     * directly once the list is loaded. Save asks for confirmation first, and the work-plan row
     * passes the raw detail reply when it has arrived.
     */
    @OnClick({R.id.iTextView_work_plan, R.id.iTextView_assist_people, R.id.textView_reported, R.id.btn_save})
    @Override
    public void onClick(View v) {
        Intent intentOne = new Intent();
        switch (v.getId()) {
            case R.id.iTextView_assist_people:
                if (receiverList == null) {
                    sendRequest(activity, ApiUrls.RECEIVER_LIST_URL, true, false, 102, buildReceiverParams(), this);
                } else {
                    showReceiverDialog();
                }
                break;
            case R.id.textView_reported:
                intentOne.setClass(this, OrderReportActivity.class);
                intentOne.putExtra("is_relay", isRelay);
                intentOne.putExtra("taskid", taskId);
                intentOne.putExtra("receiverid", receiverId);
                intentOne.putExtra("orisenderid", oriSenderId);
                intentOne.putExtra("deal_num", dealNum);
                startActivity(intentOne);
                break;
            case R.id.btn_save:
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setCancelable(false);
                builder.setMessage(R.string.sure_to_save_drafts);
                builder.setButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only button value 2 from AlertDialogBuilder saves the draft; any other
                        // value only closes the dialog.
                        if (which == 2) {
                            saveDraft();
                        }
                    }
                });
                builder.create().show();
                break;
            case R.id.button_cancel:
                multiChoiceDialog.dismiss();
                break;
            case R.id.iTextView_work_plan:
                //把工单作业进度传递过去
                intentOne.setClass(SendOrdersAwaitComleteDetailActivity.this, WorkOrderScheduleActivity.class);
                intentOne.putExtra("taskid", taskId);
                if (planString != null) {
                    intentOne.putExtra("plan_string", planString);
                }
                startActivity(intentOne);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
