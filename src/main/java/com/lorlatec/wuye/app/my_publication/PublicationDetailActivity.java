/*
 * Shows the details of one task, identified by the "taskid" intent extra. initView builds a
 * pull-to-refresh list whose header holds the task fields and media and whose footer holds the
 * rectify and qualify buttons, and initData then loads the detail. The detail request (code 0) and
 * the qualify request (code 4) both report to onSuccess, which routes by code to
 * handleDetailResponse or handleQualifyResponse. bindDetail fills the header, uses the task status
 * to decide whether the footer buttons show, and refills the schedules list that backs the list
 * adapter. Rectify opens a follow-up screen whose result can close this one, qualify sets the task
 * status to 7, and pulling down reloads the detail.
 */
package com.lorlatec.wuye.app.my_publication;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.multipurpose.DownloadVideoPlayActivity;
import com.lorlatec.wuye.app.my_publication.entity.MyPublicDesResponseEntity;
import com.lorlatec.wuye.app.my_tasks.PhotoViewActivity;
import com.lorlatec.wuye.app.my_tasks.entity.MyTaskDesEntity;
import com.lorlatec.wuye.app.scan_code.ReferenceStandardActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.ItemTaskScheduleEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemOneLineSelectTextView;
import com.lorlatec.wuye.widget.base.ItemPhotoView;

import java.util.ArrayList;
import java.util.List;

import app.task.adapter.TaskScheduleAdapter;
import api.ApiUrls;
import app.viewadapter.MediaAdapter;
import com.google.gson.reflect.TypeToken;
import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

/**
 * 待分配工单任务详情
 */
public class PublicationDetailActivity extends BaseActivity implements RequestCallback,
        PullToRefreshBase.OnRefreshListener, ItemPhotoView.ItemPhotoListener {
    /**
     * taskId comes from the intent and is sent with every request; marks is taken from the last
     * loaded task and passed on to the rectify screen.
     */
    private String taskId, marks;
    private String status;
    /**
     * 是否为视频
     */
    private boolean video;
    private ItemAllTextView finishTimeView; //完成时间/规定时间
    private ItemAllTextView describeView;//问题描述
    private ItemAllTextView sectionView; //扣分小区
    private ItemOneLineSelectTextView standardView; //任务标准
    private ItemAllTextView marksView;//已扣分项
    private Button rectifyButton; //整改
    private Button qualifyButton; //复查合格
    private LinearLayout buttonsLayout; //底部按钮栏
    private TaskScheduleAdapter adapter;
    @Bind(R.id.ptr_ListView)
    PullToRefreshListView ptrListView;
    /**
     * Starts empty, and each load replaces it with that response's taskPic list, which may be
     * null; the image click listener and getPictureUrl read whatever list is current.
     */
    private List<MediaEntity> media = new ArrayList<>();
    private ItemPhotoView photoView;
    /**
     * Set by bindDetail. The rectify click reads task.getDes(), which works because the footer
     * buttons stay hidden until a loaded status shows them.
     */
    private MyTaskDesEntity task;
    private ArrayList<String> tips;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publication_detail;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.await_allocation_task_detail));
        initTitleBar();

        // Only a pull from the top is enabled, and it reloads the whole detail through onRefresh;
        // the end of the list triggers nothing.
        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrListView.setOnRefreshListener(this);
        ListView refreshableView = ptrListView.getRefreshableView();
        View header = inflateView(R.layout.activity_publication_detail_header);
        View footer = inflateView(R.layout.activity_publication_detail_footer);
        // The header and footer are added before setAdapter below, which ListView requires on
        // older Android versions.
        refreshableView.addHeaderView(header);
        refreshableView.addFooterView(footer);

        finishTimeView = (ItemAllTextView) ViewHolder.get(header, R.id.itv_finish_time);
        describeView = (ItemAllTextView) ViewHolder.get(header, R.id.itv_describe);
        describeView.setTag("问题描述");
        photoView = (ItemPhotoView) ViewHolder.get(header, R.id.ipv_des_photo);
        photoView.setTag("问题照片");

        sectionView = (ItemAllTextView) ViewHolder.get(header, R.id.itv_section);
        sectionView.setTag("扣分小区");
        standardView = (ItemOneLineSelectTextView) ViewHolder.get(header, R.id.itv_task_standard);
        standardView.setTag("关联标准");
        marksView = (ItemAllTextView) ViewHolder.get(header, R.id.itv_deduct_marks);
        marksView.setTag("已扣分项");

        rectifyButton = (Button) ViewHolder.get(footer, R.id.btn_rectify);
        qualifyButton = (Button) ViewHolder.get(footer, R.id.btn_qualify);
        buttonsLayout = (LinearLayout) ViewHolder.get(footer, R.id.ll_btns);
        // Hidden until a loaded status maps to mode 3, so neither button can be tapped before task
        // is set.
        buttonsLayout.setVisibility(View.GONE);
        rectifyButton.setOnClickListener(this);
        qualifyButton.setOnClickListener(this);

        // This exact list object is handed to the adapter, so later loads must refill it in place
        // rather than replace it.
        schedules = new ArrayList<>();
        adapter = new TaskScheduleAdapter(this, schedules);
        ptrListView.setAdapter(adapter);
    }

    @Override
    public int getMenuResId() {
        return -1;
    }

    @Override
    public void initData() {
        // getStringExtra returns null when the extra is absent.
        taskId = getIntent().getStringExtra("taskid");
        loadDetail();
    }

    @Override
    public void onFailure(ApiRequest pRequest, String pResult) {
        ToastUtils.show(context, R.string.error_internet);
    }

    /**
     * The code switched on matches the one given to sendRequest: 0 from loadDetail and 4 from the
     * qualify button, and any other code is ignored. Parse or binding errors are only printed, so
     * a bad reply leaves the screen as it was, or partly updated if bindDetail stopped midway.
     */
    @Override
    public void onSuccess(ApiRequest pRequest, String pResult) {
        switch (pRequest.getStatusCode()) {
            case 0:
                try {
                    handleDetailResponse(pResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    handleQualifyResponse(pResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rows shown by TaskScheduleAdapter; this is the same instance the adapter received in
     * initView.
     */
    ArrayList<ItemTaskScheduleEntity> schedules;

    /**
     * Binds a status-200 detail reply. The status mode is applied before the deadline check
     * because every mode makes finishTimeView visible, and only the later check can hide it again
     * when there is no deadline.
     */
    private void bindDetail(InfoResponseEntityBase<MyPublicDesResponseEntity> result) {
        MyPublicDesResponseEntity resultEntity = result.getData();

        task = resultEntity.getTask();
        status = resultEntity.getTask().getStatus();
        // For example, status "7" maps to mode 1 and keeps the buttons hidden, and "1" maps to
        // mode 3 and shows them. A non-numeric status throws here, and the catch in onSuccess
        // skips the rest of the binding.
        applyStatusMode(mapStatusToMode(status));

        describeView.setContent(task.getDes());
        sectionView.setContent(task.getEstate());
        marks = task.getMarks();
        marksView.setContent(marks);


        // Null or "0" means there is no deadline. Any other value is parsed as epoch seconds,
        // and a non-numeric value throws into the catch in onSuccess.
        if ((task.getEndtime() != null) && (!task.getEndtime().equals("0"))) {
            finishTimeView.setContent(DateUtils2.format(
                            Long.parseLong(task.getEndtime()), "yyyy-MM-dd HH:mm:ss"));
        } else {
            finishTimeView.setVisibility(View.GONE);
        }
        // An empty standard or one equal to "无" is shown with no arrow and no click action. Any
        // other standard opens ReferenceStandardActivity on click, but only when the task has a
        // regid.
        if (task.getCheckstandard().equals("") || task.getCheckstandard().equals("无")) {
            standardView.setContent(task.getCheckstandard());
            standardView.setContentArrows(false);
        } else {
            standardView.setContent(task.getCheckstandard());
            standardView.setContentOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (task.getRegid() != null) {
                        Intent intent = new Intent(context, ReferenceStandardActivity.class);
                        intent.putExtra("standard_id", task.getRegid());
                        intent.putExtra("task_type", task.getTask_type());
                        startActivity(intent);
                    }
                }
            });
        }
        ArrayList<MediaEntity> taskPic = resultEntity.getTaskPic();
        // The first item's file_type decides the mode for the whole set: 2 means video, and 1 or 3
        // mean images. Any other value leaves video as the previous load set it, which is false on
        // the first load.
        if ((taskPic != null) && (taskPic.size() != 0)) {
            MediaEntity entity = taskPic.get(0);
            int fileType = entity.getFile_type();
            switch (fileType) {
                case 1:
                    video = false;
                    break;
                case 2:
                    video = true;
                    break;
                case 3:
                    video = false;
                    break;
            }
        }
        // The field is reassigned, so the click listeners and getPictureUrl always read the list
        // from the latest load.
        media = taskPic;
        if ((media != null) && (media.size() != 0)) {
            MediaAdapter photoAdapter = new MediaAdapter(context, media);
            photoView.setAdapter(photoAdapter);
            photoView.setVideo(video);
            // Video taps go through the ItemPhotoListener callback getPictureUrl. Image taps use a
            // plain item click that opens the photo viewer with every URL, starting at the tapped
            // position.
            if (video) {
                photoView.setItemListener(this);
            } else {
                photoView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ArrayList<String> urlList = new ArrayList<String>();
                        for (MediaEntity entity : media) {
                            // The photo viewer gets the same URLs that getPictureUrl below builds.
                            urlList.add(ApiUrls.baseUrl + entity.getSrc());
                        }
                        openPhotoViewer(urlList, position);
                    }
                });
            }
        } else {
            photoView.setVisibility(View.GONE);
        }
        // Cleared in place rather than replaced because the adapter built in initView holds this
        // same list, so a new list would leave the adapter showing the old rows.
        if (schedules == null) {
            schedules = new ArrayList<>();
        } else {
            schedules.clear();
        }
        List<ItemTaskScheduleEntity> detail = resultEntity.getDetail();
        schedules.addAll(detail);
        // The adapter holds the refilled list, so notifying it is enough to redraw the rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadDetail();
    }

    @Override
    public String getPictureUrl(AdapterView<?> parent, View view, int position, long id) {
        MediaEntity entity = media.get(position);
        if (video) {
            Intent intent = new Intent(context, DownloadVideoPlayActivity.class);
            intent.putExtra("cut_video_path", ApiUrls.baseUrl + entity.getThumb());
            intent.putExtra("video", ApiUrls.baseUrl + entity.getSrc());
            startActivity(intent);
            return null;
        } else {
            return ApiUrls.baseUrl + entity.getSrc();
        }
    }

    /**
     * Modes 1 and 2 both show the time view and hide the buttons, and mode 3 shows both. Any other
     * value would change nothing, but mapStatusToMode only returns 1 to 3.
     */
    private void applyStatusMode(int mode) {
        switch (mode) {
            case 1:
                showTimeHideButtons();
                break;
            case 2:
                hideButtons();
                break;
            case 3:
                showTimeWithButtons();
                break;
        }
    }

    private void showTimeWithButtons() {
        finishTimeView.setVisibility(View.VISIBLE);
        finishTimeView.setTag("规定时间");
        buttonsLayout.setVisibility(View.VISIBLE);
    }

    private void hideButtons() {
        finishTimeView.setVisibility(View.VISIBLE);
        finishTimeView.setTag("规定时间");
        buttonsLayout.setVisibility(View.GONE);
    }

    private void showTimeHideButtons() {
        finishTimeView.setVisibility(View.VISIBLE);
        finishTimeView.setTag("规定时间");
        buttonsLayout.setVisibility(View.GONE);
    }

    /**
     * 任务状态 -> 显示模式: 1 和 2 隐藏底部按钮, 3 显示底部按钮
     */
    private int mapStatusToMode(String status) {
        // parseInt throws on a null or non-numeric status. For example, "11" gives mode 2, and an
        // unlisted status such as "4" falls through to mode 3.
        int code = Integer.parseInt(status);
        switch (code) {
            case 7:
                return 1;
            case 0:
            case 5:
            case 2:
            case 6:
            case 3:
            case 11:
                return 2;
        }
        return 3;
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then this screen's own buttons are matched
        // by id.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_rectify:
                // Request code 88 links this launch to onActivityResult. The tips extra is added
                // only when the list is non-empty.
                Intent intent = new Intent(this, MyPublicationRectifyActivity.class);
                intent.putExtra("taskid", taskId);
                intent.putExtra("marks", marks);
                intent.putExtra("title", task.getDes());
                if (tips != null && tips.size() > 0) {
                    intent.putStringArrayListExtra("tips", tips);
                }
                startActivityForResult(intent, 88);
                break;
            case R.id.btn_qualify:
                RequestParams params = RequestParamsFactory.create(this);
                // Status "7" is the value that mapStatusToMode turns into mode 1 with the buttons
                // hidden. The reply comes back with code 4 and goes to handleQualifyResponse.
                params.put("status", "7");
                params.put("taskid", taskId);
                params.put("userid", String.valueOf(userInfo.getUserId()));
                sendRequest(this, ApiUrls.SET_TASK_STATUS, true,
                        false, 4, params, this);
                break;
        }
    }

    private void loadDetail() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("taskid", taskId);
        params.put("userid", String.valueOf(userInfo.getUserId()));
        params.put("usertype", userInfo.getUserType());
        // Request code 0 makes onSuccess send the reply to handleDetailResponse.
        sendRequest(this, ApiUrls.MY_PUBLICATION_DETAIL,
                true, ptrListView, null, 0, params, this);
    }

    private void handleDetailResponse(String pResult) {
        // The TypeToken keeps the generic data type so getData returns a
        // MyPublicDesResponseEntity. A null result only shows data_abnormal.
        InfoResponseEntityBase<MyPublicDesResponseEntity> result =
                (InfoResponseEntityBase<MyPublicDesResponseEntity>)
                        JsonUtils.fromJson(pResult,
                                new TypeToken<InfoResponseEntityBase<MyPublicDesResponseEntity>>() {
                                }.getType());
        if (result == null) {
            ToastUtils.show(context, R.string.data_abnormal);
            return;
        }
        // Only 200 binds data. Codes 401 to 403 and every other code show the server message and
        // keep the previous content.
        switch (result.getStatus()) {
            case 200:
                bindDetail(result);
                break;
            case 401:
            case 402:
            case 403:
                ToastUtils.show(context, result.getMsg());
                break;
            default:
                ToastUtils.show(context, result.getMsg());
                break;
        }
    }

    private void openPhotoViewer(ArrayList<String> array, int index) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        // The viewer gets the full URL list and the index of the tapped item.
        intent.putExtra("image_urls", array);
        intent.putExtra("image_index", index);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the rectify screen's request code is handled. The result code is not checked, only
        // the extra in the returned data.
        switch (requestCode) {
            case 88:
                handleRefreshResult(data);
                break;
        }
    }

    private void handleRefreshResult(Intent data) {
        if (data != null) {
            // A value of 0 closes this screen without setting a result, and 1 closes it with
            // result 819. A missing extra (-1) or any other value keeps it open.
            int type = data.getIntExtra("detail_refresh", -1);
            switch (type) {
                case 0:
                    finish();
                    break;
                case 1:
                    setResult(819);
                    finish();
                    break;
            }
        }
    }

    private void handleQualifyResponse(String pResult) {
        InfoResponseEntity result = JsonUtils.fromJson(pResult, InfoResponseEntity.class);
        if (result == null) {
            ToastUtils.show(context, R.string.data_abnormal);
            return;
        }
        // On 200 this closes with result 546 so the caller can see the task was qualified. Any
        // other status shows the message and stays open, so the user can tap again.
        switch (result.getStatus()) {
            case 200:
                setResult(546);
                finish();
                break;
            case 401:
            case 402:
            case 403:
                ToastUtils.show(context, result.getMsg());
                break;
            default:
                ToastUtils.show(context, result.getMsg());
                break;
        }
    }
}
