/*
 * Drives the main screen for the current user. The first onCreateView binds views, starts the
 * download cache manager, requests main info (cache allowed) and a location time window, and asks
 * for missing permissions. Every request uses this fragment as its callback and carries a status
 * code that onSuccess and onFailure switch on: 0 for main info, 108 for the window, 109 for the
 * location upload and 101 for the update download. Main info rebuilds the PermissionEntity flags,
 * the user fields, the header, the module grid and the badge, runs a one-time version check, and
 * mirrors warning messages into the local database. Inside the window, a 20-second timer uploads
 * one location per tick; broadcasts, pull-to-refresh and onStart re-request fresh main data.
 */
package com.lorlatec.wuye.app.main.fragment;

import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.widget.RxAdapterView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import network.ApiRequest;
import network.RequestCallback;
import network.RequestHandler;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import app.adapter2.ModuleAdapter;
import app.adapter2.PositionAdapter;
import api.ApiUrls;
import cache.CacheManager;
import database.DbManager;
import dialog.AlertDialogBuilder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.DialogAlertMytrackActivity;
import com.lorlatec.wuye.app.data_statistics.employee_statistics.EmployeeStatisticsActivity;
import com.lorlatec.wuye.app.data_statistics.project_statistics.ProjectStatisticsActivity;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.entity.NotificaitonTrackMsg;
import com.lorlatec.wuye.app.knowledge_base.KnowledgeCategoryListActivity;
import com.lorlatec.wuye.app.main.CityListActivity;
import com.lorlatec.wuye.app.main.entity.InfoEntity;
import com.lorlatec.wuye.app.main.entity.LocationTimeEntity;
import com.lorlatec.wuye.app.main.entity.MainEntity;
import com.lorlatec.wuye.app.main.entity.ModuleEntity;
import com.lorlatec.wuye.app.main.entity.PermissionEntity;
import com.lorlatec.wuye.app.main.entity.PositionEntity;
import com.lorlatec.wuye.app.main.entity.VersionEntity;
import com.lorlatec.wuye.app.multipurpose.RelateStandardScreenActivity;
import com.lorlatec.wuye.app.my_publication.MyPublicationActivity;
import com.lorlatec.wuye.app.my_tasks.MyTasksActivity;
import com.lorlatec.wuye.app.my_verification.MyCompanyVerificationAcitity;
import com.lorlatec.wuye.app.patrol.activity.PatrolHomeActivity;
import com.lorlatec.wuye.app.personage_centre.PersonageCentreActivity;
import com.lorlatec.wuye.app.photograph.TakePhotoActivity;
import com.lorlatec.wuye.app.photograph.UpLoadingProblemActivity;
import com.lorlatec.wuye.app.scan_code.ScanCodeActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.WorkOrderActivity;
import com.lorlatec.wuye.app.work_order.WorkOrdersActivity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.db.entity.DbConfig;
import com.lorlatec.wuye.db.entity.PushMessageRecord;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.jpush.JPushAliasManager;
import com.lorlatec.wuye.locationhelper.BaiduLocationHelper;
import com.lorlatec.wuye.locationhelper.BaseLocationListener;
import com.lorlatec.wuye.permissions.PermissionUtils;
import com.lorlatec.wuye.permissions.PermissionsApplyActivity;
import com.lorlatec.wuye.permissions.PermissionsInfoEntiy;
import com.lorlatec.wuye.shortcutbadger.ShortcutBadgeHelper;
import com.lorlatec.wuye.utils.CacheToolsDialog;
import com.lorlatec.wuye.widget.MyGridView;
import com.lorlatec.wuye.widget.circleImage.CircularImage;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One object acts as download callback, update-dialog key listener, header click listener, grid
 * item listener, pull-to-refresh listener and request callback. All requests sent with this as
 * callback therefore meet in the same onSuccess and onFailure, and each needs its own status code.
 */
public class MainFragment extends BaseFragment implements RequestCallback.DownloadCallback, DialogInterface.OnKeyListener, View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, BaseFragment.FragmentCallback {
    /**
     * Copied from the parsed main info after every apply, and 0 before the first one; the project
     * statistics tile passes judgeTotal - 1, so a total of 3 opens it with judge 2.
     */
    private int judgeTotal;

    /**
     * Used when isupdate is "2". The dialog has cancel and confirm texts, and only a click
     * reported as which == 2 starts the download. This path never sets forceUpdate and passes no
     * key listener, so Back is not routed to onKey here.
     */
    private void showForceUpdateDialog(final VersionEntity entity) {
        AlertDialogBuilder.getInstance().show(context, "更新提示",
                entity.getUpdate_info(),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 2) {
                            try {
                                downloadUpdate(entity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Called when the update download completes. The progress panel is hidden and reset, and an
     * existing file goes to installApkFile, which checks package name and signature before
     * launching the installer.
     */
    @Override
    public void onFileReady(File file) {
        layoutUpdateProgress.setVisibility(View.GONE);
        downloadProgress.setProgress(0);
        if (file.exists()) {
            installApkFile(file);
        }
    }

    /**
     * Full download URL, kept after downloadUpdate so installPendingUpdate can cancel the same
     * request by URL.
     */
    private String updateUrl;

    /**
     * Rebuilt on every permitted photo tap in onClick.
     */
    private com.lorlatec.wuye.utils.CacheToolsDialog photoChooseDialog;
    /**
     * The ten bound fields are written by the generated binder inside ButterKnife.bind during
     * onCreateView, are package-private for it, and are null before that call.
     */
    @Bind(R.id.myGridView_main)
    MyGridView myGridViewMain;
    @Bind(R.id.circularImage_head)
    CircularImage imageHead;
    @Bind(R.id.textView_title)
    AppCompatTextView textViewTitle;
    @Bind(R.id.textView_name)
    AppCompatTextView textViewName;
    @Bind(R.id.textView_position)
    AppCompatTextView textViewPosition;
    @Bind(R.id.textView_photoNum)
    AppCompatTextView textViewPhotoNum;
    @Bind(R.id.textView_photo)
    AppCompatTextView textViewPhoto;
    @Bind(R.id.layout_update_progress)
    RelativeLayout layoutUpdateProgress;
    @Bind(R.id.download_progress)
    ProgressBar downloadProgress;
    @Bind(R.id.textView_length)
    TextView textViewLength;

    /**
     * Local path of the package being downloaded; downloadUpdate and deleteUpdateApk each build
     * the same path independently.
     */
    private String updateApkPath;

    /**
     * Set only by checkVersion for isupdate "1"; while true, pressing Back in the single-button
     * update dialog finishes the host activity through onKey.
     */
    public boolean forceUpdate = false;

    /**
     * Replaced on each in-window timer tick and stopped in onDestroy.
     */
    private com.lorlatec.wuye.locationhelper.BaiduLocationHelper locationHelper;
    /**
     * Polling subscription from startLocationTimer; disposed before a new one starts, when the
     * window ends, and in onDestroy.
     */
    private Disposable locationTimer;

    private Map<String, Integer> tagCounts = new Hashtable<>();
    /**
     * Both tag lists are emptied on each applyMainData.
     */
    private ArrayList<String> tagNames = new ArrayList<>();
    private ArrayList<Integer> tagIds = new ArrayList<>();

    /**
     * Rebuilt by applyMainData and by the 410 branch. refreshTaskBadge and onItemClick dereference
     * it, so one of those must have run first.
     */
    ModuleAdapter moduleAdapter;
    /**
     * Task counts from the Mytask, SpecialTask and DispatchAppTask modules, and their sum becomes
     * the badge. A module missing from a later response keeps its old count, since only modules
     * that are present overwrite.
     */
    private int myTaskNum = 0;
    private int specialTaskNum = 0;
    private int dispatchAppTaskNum;

    /**
     * Related positions. The server's list replaces this one only when it is non-empty, so an
     * empty or absent list keeps the previous one. The position tap opens the dialog only while
     * this list is non-empty.
     */
    private ArrayList<PositionEntity> positionList;
    /**
     * Read by onItemClick: while false, the device tile and any unmatched title show the
     * function_no_dispark toast.
     */
    private boolean hasDeviceModule = false;
    /**
     * Started in initData and started again whenever connectivity returns on Wi-Fi or mobile.
     */
    CacheManager downloadService;

    // 防止重复版本检查
    private boolean versionChecked = false;

    /**
     * Shared by requestPermissions and requestLocationPermission; each one clears and refills it
     * before starting the request activity.
     */
    private ArrayList<PermissionsInfoEntiy> permissionInfos;
    /**
     * Set only by the one-argument constructor; one grid title posts message 1 to it instead of
     * opening a screen.
     */
    private Handler messageHandler;
    /**
     * Kept so that onCreateView inflates, binds and loads only once per instance.
     */
    private View rootView;

    // 升级包下载中标志
    private boolean updatePending = false;

    /**
     * The lint check is silenced because Android recreates fragments through the no-argument
     * constructor, and that path leaves messageHandler unset.
     */
    @SuppressLint("ValidFragment")
    public MainFragment(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public MainFragment() {
    }

    /**
     * Reset on each applyMainData and set when the page list contains a progressBar entry.
     */
    private boolean hasProgressBar = false;
    /**
     * Set by any status-0 response, success or failure; once true, onStart and the isRefreshAll
     * broadcast fetch main data fresh from the server.
     */
    private boolean loadedFromCache = false;

    /**
     * 构建userId参数
     */
    private RequestParams buildUserParams() {
        // The user id goes out as a decimal string; only the location window request uses these
        // parameters.
        RequestParams params = RequestParamsFactory.create(context);
        params.put("userid", String.valueOf(userInfo.getUserId()));
        return params;
    }

    private RequestParams buildUserParamsWithPhoneType() {
        // Same as buildUserParams plus a constant phonetype of "1"; only the main info request
        // uses it.
        RequestParams params = RequestParamsFactory.create(context);
        params.put("userid", String.valueOf(userInfo.getUserId()));
        params.put("phonetype", "1");
        return params;
    }

    /**
     * 构建经纬度参数
     */
    private RequestParams buildLocationRequest(String latitude, String longitude) {
        // Called with strings made from the raw doubles, so coordinates are not rounded before
        // upload.
        RequestParams params = RequestParamsFactory.create(context);
        params.put("userid", String.valueOf(userInfo.getUserId()));
        params.put("lat", latitude);
        params.put("lng", longitude);
        return params;
    }

    /**
     * 格式化数值（保留两位小数）
     */
    private String formatCoordinate(double value) {
        // The pattern keeps exactly two decimals with half-even rounding, and US symbols force a
        // dot so that Double.parseDouble can read the text back under any locale. Examples: 0.456
        // gives "0.46", 1.0 gives "1.00", and 0.05 gives ".05" since the integer digits are
        // optional. Its only caller is onProgress.
        DecimalFormat decimalFormat = new DecimalFormat("######.00", DecimalFormatSymbols.getInstance(Locale.US));
        return String.valueOf(decimalFormat.format(value));
    }

    private String getUnreadCount() {
        // Any exception from the database yields "0", so a missing table or failed query shows a
        // zero badge instead of failing the caller.
        String count = "0";
        try {
            count = String.valueOf(DbManager.getInstance(context).countUnread());
        } catch (Exception e) {
        }
        return count;
    }

    private void refreshTaskBadge() {
        // Updates only the unread badge on the current adapter, without rebuilding the grid.
        moduleAdapter.setBadgeCount(String.valueOf(getUnreadCount()));
    }

    /**
     * 加载预警消息列表
     */
    private void loadTrackMessages(final Activity activity) {
        // Fetches warning messages and mirrors them into the local push-message table. The body is
        // handled in onSuccess, and onFailure is left empty. Status code 0 here goes to this
        // request's own callback, not to the fragment's dispatch.
        RequestParams urlParams = RequestParamsFactory.create(activity);
        ApiRequest apiRequest = new ApiRequest(ApiUrls.TRACK_MESSAGES, urlParams, false);
        apiRequest.setStatusCode(0);
        RequestHandler handler = new RequestHandler(activity, new RequestCallback() {
            @Override
            public void onFailure(ApiRequest request, String response) {
            }

            @Override
            public void onSuccess(ApiRequest request, String response) {
                Type t = new TypeToken<InfoResponseEntityBase<List<NotificaitonTrackMsg>>>() {
                }.getType();
                InfoResponseEntityBase entity = JsonUtils.fromJson(response, t);
                if (null != entity) {
                    List<NotificaitonTrackMsg> tracks = (List<NotificaitonTrackMsg>) entity.getData();
                    // A null list returns before the table is touched, and so does a null DAO.
                    // Past these checks the table is emptied and refilled, so it ends up holding
                    // exactly the server's list.
                    if (tracks == null) return;
                    DbManager.getInstance(activity);
                    if (DbManager.getDao() == null) return;
                    DbManager.getInstance(activity);
                    DbManager.getDao().deleteAll();
                    if (tracks != null && tracks.size() > 0) {
                        for (int i = 0; i < tracks.size(); i++) {
                            PushMessageRecord record = new PushMessageRecord();
                            // The message id string is parsed as a long for the record key and
                            // also kept as the tag id; a non-numeric id throws out of this
                            // callback after the table has already been emptied.
                            record.setId(Long.parseLong(tracks.get(i).getId()));
                            record.setInfo(tracks.get(i).getInfo());
                            record.setTagId(tracks.get(i).getId());
                            record.setMessage(tracks.get(i).getInfo());
                            record.setUserId(Long.valueOf(userInfo.getUserId()));
                            DbManager.getInstance(activity);
                            DbManager.getDao().insertOrReplace(record);
                        }
                    }
                    // Reads back from the database rather than the parsed list, so the alert opens
                    // only when at least one record is stored.
                    List<PushMessageRecord> mTrackMsgList2 = DbManager.getInstance(activity).getRecords();

                    if (null != mTrackMsgList2 && mTrackMsgList2.size() > 0) {
                        Intent i = new Intent(activity, DialogAlertMytrackActivity.class);
                        // CLEAR_TOP with SINGLE_TOP brings an existing alert activity to the top
                        // and reuses it instead of stacking a second one.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(i);
                        return;
                    }
                }
            }
        });
        handler.send(apiRequest);
    }

    private void installApk(Uri data) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setType("application/vnd.android.package-archive");
        i.setData(data);
        // This last call is what leaves both data and type set, because setType clears the data
        // and setData clears the type; NEW_TASK lets the installer run in its own task.
        i.setDataAndType(data, "application/vnd.android.package-archive");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

    }

    /**
     * 应用主要数据
     */
    private void applyMainData(MainEntity data) {
        // Null data is ignored. Any exception inside, such as a missing auth or info section, is
        // caught and shown as one toast, and the steps after it are skipped for this call.
        if (data != null) {
            try {
                InfoEntity info = data.getInfo();

                // Flags are cleared before both permission lists are applied, so a permission the
                // server withdraws disappears; the apply steps only ever switch flags on.
                PermissionEntity.getInstance().clearAllTag();
                hasProgressBar = false;
                // 模块权限
                applyModulePermissions(data.getAuth().getModulelist());
                // 页面权限
                applyPagePermissions(data.getAuth().getPagelist());

                // 关联职务数据
                if (data.getRelateUser() != null && !data.getRelateUser().isEmpty()) {
                    positionList = data.getRelateUser();
                }
                userInfo.setUserType(info.getUsertype());
                userInfo.setEmployeeName(info.getE_name());
                userInfo.setUid(info.getE_uid());
                textViewTitle.setText(info.getEstate());

                // Is_in_estate "0" lets a title tap open the city list (see onClick), and the
                // select drawable appears only in that case.
                if ("0".equals(info.getIs_in_estate())) {
                    // 是否可以切换公司标志
                    PermissionEntity.getInstance().setCompanyPosition(true);

                    textViewTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.select_estate), null);
                } else {
                    PermissionEntity.getInstance().setCompanyPosition(false);
                    textViewTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                textViewName.setText(info.getName());
                // An empty or "0" eid opens the city list to choose one and leaves the stored eid
                // and company id as they were; otherwise both are taken from the response.
                if (StringUtils.isEmpty(info.getEid()) | "0".equals(info.getEid())) {
                    startActivity(new Intent(context, CityListActivity.class));
                } else {
                    userInfo.setEid(info.getEid());
                    userInfo.setCompanyId(info.getCompany_id());
                }

                userInfo.setDepartmentId(info.getDepartid());
                userInfo.setPositionId(info.getPosition_id());
                userInfo.setUserName(info.getName());
                userInfo.setPositionId(info.getPosition_id());


                // The position name comes first and the department is the fallback. With neither,
                // the view becomes INVISIBLE, which keeps its space in the layout.
                if (StringUtils.isEmpty(info.getPosition_name())) {
                    if (!StringUtils.isEmpty(info.getDepart())) {
                        textViewPosition.setText(info.getDepart());
                        textViewPosition.setVisibility(View.VISIBLE);
                    } else {
                        textViewPosition.setVisibility(View.INVISIBLE);
                    }

                } else {
                    textViewPosition.setText(info.getPosition_name());
                    textViewPosition.setVisibility(View.VISIBLE);
                }
                // With an empty phone only the label's visibility changes; the number view keeps
                // whatever text it had.
                if (StringUtils.isEmpty(info.getPhone())) {
                    textViewPhoto.setVisibility(View.INVISIBLE);
                } else {
                    textViewPhotoNum.setText(info.getPhone());
                    textViewPhoto.setVisibility(View.VISIBLE);
                }

                if ("".equals(info.getHead_pic()) || !StringUtils.isEmpty(info.getHead_pic())) {
                    String picUrl = info.getHead_pic();
                    imageLoader.displayImage(picUrl, imageHead, imageOptions);
                }

                tagIds.clear();
                tagNames.clear();

                // A fresh adapter shows the current modules with the unread count. The badge sums
                // the counts just set by applyModulePermissions, so 3 + 2 + 1 puts 6 on the
                // launcher icon and in userInfo.
                ArrayList<ModuleEntity> moduleList = data.getAuth().getModulelist();
                moduleAdapter = new ModuleAdapter(context, moduleList, getUnreadCount());
                int badgeCount = myTaskNum + specialTaskNum + dispatchAppTaskNum;
                userInfo.setBadgeCount(badgeCount);
                ShortcutBadgeHelper.setBadge(context, badgeCount);
                myGridViewMain.setAdapter(moduleAdapter);
            } catch (Exception e) {
                ToastUtils.show(context, "数据异常");
            }
        }
    }

    private void checkVersion(VersionEntity version) {
        // The flag is set before comparing, so the check runs at most once per fragment instance,
        // even when it finds nothing.
        if (!versionChecked) {
            versionChecked = true;
            final VersionEntity entity = version;
            // getVersionCode returns -1 when the local code cannot be read, which skips the
            // prompt. The server version is parsed as an int, so a non-numeric value throws into
            // handleMainResponse's catch. Example: server "15" against local 14 offers the update,
            // while "14" does nothing.
            int ver = getVersionCode();
            if (ver != -1 && Integer.parseInt(entity.getVersion()) > ver) {
                // isupdate "2" opens the two-button dialog, "1" sets forceUpdate and opens the
                // single-button one, and any other value does nothing.
                if (!StringUtils.isEmpty(entity.getIsupdate())) {
                    if ("2".equals(entity.getIsupdate())) {
                        showForceUpdateDialog(entity);
                    } else if ("1".equals(entity.getIsupdate())) {
                        forceUpdate = true;
                        showOptionalUpdateDialog(entity);
                    }
                }
            }
        }
    }

    /**
     * 处理定位时间段响应
     */
    private void handleLocationTime(String content) throws Exception {
        Type type = new TypeToken<InfoResponseEntityBase<LocationTimeEntity>>() {
        }.getType();
        InfoResponseEntityBase<LocationTimeEntity> result = JsonUtils.fromJson(content, type);
        // The start and end values are later compared as Unix seconds; a status other than 200
        // shows the server message and starts no timer.
        if (result != null && result.getStatus() == 200) {
            startLocationTimer(result.getData().getStartTime(), result.getData().getEndTime());
        } else {
            ToastUtils.show(context, result.getMsg());
        }
    }

    /**
     * 应用模块权限
     */
    private void applyModulePermissions(ArrayList<ModuleEntity> modules) {
        // A null list leaves counts and flags as they were. Only the three task modules are read;
        // a null module name makes the string switch throw, which applyMainData turns into its
        // data toast.
        if (modules != null) {
            String name;
            for (ModuleEntity module : modules) {
                name = module.getName();
                switch (name) {
                    case "Mytask":
                        myTaskNum = module.getNum();
                        break;
                    case "SpecialTask":
                        specialTaskNum = module.getNum();
                        // 专项任务页面权限
                        ArrayList<ModuleEntity> pages = module.getPagelist();
                        // Each child page only switches a flag on, and clearing relies on the
                        // clearAllTag call in applyMainData. A null page list throws here.
                        for (ModuleEntity page : pages) {
                            switch (page.getName()) {
                                // 已派工
                                case "BeenDispatched":
                                    PermissionEntity.getInstance().setAlreadySendOrder(true);
                                    break;
                                // 已逾期
                                case "OutOfDate":
                                    PermissionEntity.getInstance().setPastDueSendOrder(true);
                                    break;
                                // 待派工
                                case "ToDispatch":
                                    PermissionEntity.getInstance().setAwaitSendOrder(true);
                                    break;
                                // 转派
                                case "TransmitTask":
                                    PermissionEntity.getInstance().setAssignOrder(true);
                                    break;
                                // 已上报
                                case "ReportSpecialTask":
                                    PermissionEntity.getInstance().setReportedOrder(true);
                                    break;
                            }
                        }
                        break;
                    case "DispatchAppTask":
                        dispatchAppTaskNum = module.getNum();
                        // The page list is stored whole in PermissionEntity, and then three named
                        // groups are walked for their child flags.
                        PermissionEntity.getInstance().setProjectList(module.getPagelist());
                        ArrayList<ModuleEntity> projectList = module.getPagelist();
                        for (ModuleEntity project : projectList) {
                            switch (project.getName()) {
                                // Case labels must equal the server names character for character;
                                // unknown names are skipped.
                                case "DispatchComplainChexk": {
                                    ArrayList<ModuleEntity> childs = project.getPagelist();
                                    for (ModuleEntity child : childs) {
                                        switch (child.getName()) {
                                            case "PrevCheck":
                                                PermissionEntity.getInstance().setWorkOrderExamine(true);
                                                break;
                                            case "PrevComplain":
                                                PermissionEntity.getInstance().setWorkOrderSponsor(true);
                                                break;
                                            case "unCheck":
                                                PermissionEntity.getInstance().setWorkOrderAwaitExamine(true);
                                                break;
                                        }
                                    }
                                    break;
                                }

                                case "DispatchAssignCenter": {
                                    ArrayList<ModuleEntity> childs = project.getPagelist();
                                    for (ModuleEntity child : childs) {
                                        switch (child.getName()) {
                                            case "assign":
                                                PermissionEntity.getInstance().setWorkOrderAssign(true);
                                                break;
                                            case "overtime":
                                                PermissionEntity.getInstance().setWorkOrderOvertime(true);
                                                break;
                                            // 待指派
                                            case "unassign":
                                                PermissionEntity.getInstance().setWorkOrderUnassign(true);
                                                break;
                                        }
                                    }
                                    break;
                                }

                                case "DispatchEstateTask": {
                                    ArrayList<ModuleEntity> childs = project.getPagelist();
                                    for (ModuleEntity child : childs) {
                                        switch (child.getName()) {
                                            case "getFinishTask":
                                                PermissionEntity.getInstance().setGetFinishTask(true);
                                                break;
                                            case "getUnfinishTask":
                                                PermissionEntity.getInstance().setGetUnfinishTask(true);
                                                break;
                                            case "getComplainTask":
                                                PermissionEntity.getInstance().setGetComplainTask(true);
                                                break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * 应用页面权限
     */
    private void applyPagePermissions(ArrayList<ModuleEntity> pages) {
        // A null list changes nothing. Each top-level name maps to one flag; only Photo is walked
        // further, and its two child flags later decide whether the photo button works.
        if (pages != null) {
            String name;
            for (ModuleEntity page : pages) {
                name = page.getName();
                switch (name) {
                    case "progressBar":
                        hasProgressBar = true;
                        break;
                    case "Photo":
                        // 有拍照上传权限
                        PermissionEntity.getInstance().setHaveTakePicture(true);

                        ArrayList<ModuleEntity> photos = page.getPagelist();
                        if (photos != null) {
                            String tp;
                            for (ModuleEntity common : photos) {
                                tp = common.getName();
                                switch (tp) {
                                    case "AssignDispatchTask":
                                        PermissionEntity.getInstance().setAssignDispatchTask(true);
                                        break;
                                    // 转派专项任务
                                    case "AssignSpecialTask":
                                        PermissionEntity.getInstance().setAssignSpecialTask(true);
                                        break;
                                }
                            }
                        }
                        break;

                    // 有扫一扫页面权限
                    case "ScanCode":
                        PermissionEntity.getInstance().setIshaveScanCode(true);
                        break;

                    // 是否有个人中心页面权限
                    case "PersonCenter":
                        PermissionEntity.getInstance().setPersonageCentre(true);
                        break;

                    // 是否有交接岗位页面权限
                    case "ChangePosition":
                        PermissionEntity.getInstance().setHandoverPosition(true);
                        break;

                    // 关闭任务权限
                    case "TaskClose":
                        PermissionEntity.getInstance().setCloseTask(true);
                        break;

                    // 上报专项任务权限
                    case "TaskReportSpecial":
                        // Sets the same flag as the ReportSpecialTask page under SpecialTask, so
                        // either source grants it.
                        PermissionEntity.getInstance().setReportedOrder(true);
                        break;
                }
            }
        }
    }


    private void showOptionalUpdateDialog(final VersionEntity entity) {
        // Repeats the comparison from checkVersion. The only button always starts the download,
        // and passing this as key listener sends Back to onKey, which finishes the activity while
        // forceUpdate is true.
        int ver = getVersionCode();
        if (ver != -1 && Integer.parseInt(entity.getVersion()) > ver) {
            AlertDialogBuilder.getInstance().show(context, "更新提示",
                    entity.getUpdate_info(),
                    getResources().getString(R.string.sure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                downloadUpdate(entity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, this);
        }
    }

    /**
     * 处理位置信息相关响应
     */
    private void handleLocationResponse(String content) throws Exception {
        InfoResponseEntity result = JsonUtils.fromJson(content, InfoResponseEntity.class);
        // Only a failed upload is shown; a status of 200 passes silently.
        if (result == null || result.getStatus() != 200) {
            ToastUtils.show(context, result.getMsg());
        }
    }

    /**
     * Any earlier package at the fixed path is deleted first, so the download starts with no file
     * there. The path must stay the same as in deleteUpdateApk. Status code 101 sends a failed
     * download to case 101 in onFailure.
     */
    private void downloadUpdate(VersionEntity entity) {
        // Marks a download as running for installPendingUpdate.
        updatePending = true;

        String updateUrl = entity.getFile_url();
        // The server sends a relative path. The base URL is prepended, and the result is kept in
        // the field so the same string can cancel the request.
        this.updateUrl = ApiUrls.baseUrl + updateUrl;
        // The package goes to a constant file name in a DownLoad folder on external storage, so
        // each new download replaces the previous attempt.
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DownLoad";
        updateApkPath = sdcard + File.separator + "update_jzyManage.apk";
        File file = new File(updateApkPath);
        if (file.exists()) {
            file.delete();
        }
        RequestParams urlParams = RequestParamsFactory.create(context);
        ApiRequest request = new ApiRequest(this.updateUrl, updateApkPath, urlParams, false);
        request.setStatusCode(101);
        requestHandler.download(request);
    }

    @Override
    public void onProgress(float progress, int statusCode) {
        // The panel is shown only after the version check has run.
        if (versionChecked) {
            layoutUpdateProgress.setVisibility(View.VISIBLE);
            // The bar maximum is 10000000 (set in initData), so a progress fraction p fills p of
            // the bar.
            downloadProgress.setProgress((int) (progress * 10000000));
            // The label passes through formatCoordinate and back to a double, then truncates to an
            // int percent: 0.456 becomes 0.46 and then "46%".
            double ratio = Double.parseDouble(formatCoordinate(progress));
            String PIV = String.valueOf((int) (ratio * 100));
            textViewLength.setText(PIV + "%");
        }
        // Exactly 1.0 hides the panel; onFileReady hides it as well.
        if (progress == 1.0) {
            layoutUpdateProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 处理主页面数据响应
     */
    private void handleMainResponse(String content) throws Exception {

        Type type = new TypeToken<InfoResponseEntityBase<MainEntity>>() {
        }.getType();
        try {
            // On 200 it saves the raw body, runs the one-time version check, applies the data,
            // sends the alert broadcast and reloads warning messages. On 410 it clears permission
            // flags, empties the grid and opens the city list. Any other status shows the server
            // message and applies the cached body. Any exception, including one in that fallback,
            // applies the cache once more and shows error_data.
            InfoResponseEntityBase<MainEntity> result = JsonUtils.fromJson(content, type);
            if (result != null && result.getStatus() == 200) {
                // Saved before the data is applied, so a status-200 body is cached even if
                // applying it fails.
                userInfo.saveCache(content);
                if (result.getData().getAppVersion() != null) {
                    checkVersion(result.getData().getAppVersion());
                }

                applyMainData(result.getData());
                // Updated only after applyMainData; the project statistics tile reads it.
                judgeTotal = result.getData().getInfo().getJudgeTotal();
                // 发送预警框广播
                Intent intent4 = new Intent();
                // The alert broadcast goes out before loadTrackMessages reloads the messages.
                intent4.setAction("com.jzy.manage.app.DialogAlertMytrackActivity");
                context.sendBroadcast(intent4);
                loadTrackMessages(context);
            } else if (result.getStatus() == 410) {
                PermissionEntity.getInstance().clearAllTag();
                // An empty list keeps the grid set up but shows no tiles until a later 200
                // response.
                ArrayList<ModuleEntity> moduleList = new ArrayList<ModuleEntity>();
                moduleAdapter = new ModuleAdapter(context, moduleList, getUnreadCount());
                myGridViewMain.setAdapter(moduleAdapter);
                startActivity(new Intent(context, CityListActivity.class));
            } else {
                ToastUtils.show(context, result.getMsg());
                InfoResponseEntityBase<MainEntity> result2 = JsonUtils.fromJson(userInfo.getCachedUserInfo(), type);
                applyMainData(result2.getData());
                judgeTotal = result2.getData().getInfo().getJudgeTotal();
            }
        } catch (Exception e) {
            InfoResponseEntityBase<MainEntity> result2 = JsonUtils.fromJson(userInfo.getCachedUserInfo(), type);
            if (result2 != null) {
                applyMainData(result2.getData());
                judgeTotal = result2.getData().getInfo().getJudgeTotal();
            }
            ToastUtils.show(context, R.string.error_data);
        }

    }


    private void requestPermissions() {
        // Runtime permissions exist from API 23, so older devices skip this. Only the missing ones
        // among camera, storage and audio are listed, and the request activity is started with the
        // list even when it is empty.
        if (Build.VERSION.SDK_INT >= 23) {
            if (permissionInfos == null) {
                permissionInfos = new ArrayList<>();
            } else {
                permissionInfos.clear();
            }
            if (!PermissionUtils.hasPermissions(getContext(), new String[]{Manifest.permission.CAMERA})) {
                PermissionsInfoEntiy entiy = new PermissionsInfoEntiy(Manifest.permission.CAMERA, context, R.string.request_permissions_camera_hint, R.string.request_permissions_camera_denied_hint);
                permissionInfos.add(entiy);
            }
            if (!PermissionUtils.hasPermissions(getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                PermissionsInfoEntiy entiy = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, context, R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint);
                permissionInfos.add(entiy);
            }
            if (!PermissionUtils.hasPermissions(getContext(), new String[]{Manifest.permission.RECORD_AUDIO})) {
                PermissionsInfoEntiy entiy = new PermissionsInfoEntiy(Manifest.permission.RECORD_AUDIO, context, R.string.request_permissions_record_audio_hint, R.string.request_permissions_record_audio_denied_hint);
                permissionInfos.add(entiy);
            }
            PermissionsApplyActivity.start(context, true, false, permissionInfos);
        }
    }


    private void showPositionDialog() throws Exception {
        // Inflates the position-change layout into a dialog that is made full width and centered;
        // tapping outside or on the close image dismisses it.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.activity_change_id, null);
        final Dialog dialog = new Dialog(context, R.style.changeIdDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        ListView listViewId = (ListView) ViewHolder.get(layout, R.id.listView_id);
        ImageView closeImage = (ImageView) ViewHolder.get(layout, R.id.image_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // selectIndex stays -1, with no row highlighted, when the user id is 0 or matches no
        // entry. Entry ids are parsed as ints, so a non-numeric id throws out to onClick's catch.
        // Example: user id 57 with entries "12" and "57" gives index 1, and a later duplicate
        // would win.
        int selectIndex = -1;
        int selectId = userInfo.getUserId();
        if (userInfo.getUserId() != 0) {
            int positionId;
            for (int i = 0; i < positionList.size(); i++) {
                positionId = Integer.parseInt(positionList.get(i).getId());
                if (positionId == selectId) {
                    selectIndex = i;
                }
            }
        }
        final PositionAdapter positionAdapter = new PositionAdapter(context,
                positionList, selectIndex);
        listViewId.setAdapter(positionAdapter);

        listViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    positionAdapter.setSelectedIndex(position);
                    PositionEntity entity = positionList.get(position);
                    // Order matters: user fields are set before DbManager.initUserDb, which is
                    // passed the new id, and before the push alias. Main data is then fetched
                    // fresh, not from cache. Any failure is swallowed and the dialog stays open.
                    userInfo.setUserId(Integer.parseInt(entity.getId()));
                    userInfo.setPositionId(entity.getPosition_id());
                    userInfo.setEid(entity.getEid());
                    userInfo.setUserType(entity.getUsertype());
                    userInfo.setDepartmentId(entity.getDepartid());
                    DbManager.initUserDb(context, userInfo.getUserId());
                    // Cached downloads are cleared whenever the position changes.
                    CacheManager downloadService = DownloadService.getCacheManager(context);
                    downloadService.clearCache();
                    // A stopped push service is resumed before the alias is set to the new user
                    // id.
                    if (JPushInterface.isPushStopped(context.getApplicationContext())) {
                        JPushInterface.resumePush(context.getApplicationContext());
                    }
                    JPushAliasManager.getInstance(context).setAliasToUserId();
                    requestMainData(false);
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * fromCache applies only to main info; the location window is always requested fresh. Codes 0
     * and 108 select the handler in onSuccess.
     */
    private void requestMainData(boolean fromCache) {
        sendRequest(context, ApiUrls.MAIN_INFO, fromCache, refreshLayout, null, 0, buildUserParamsWithPhoneType(), this);
        sendRequest(context, ApiUrls.LOCATION_TIME, false, refreshLayout, null, 108, buildUserParams(), this);
    }

    private void startLocationTimer(final String startTime, final String endTime) {
        // Without fine location permission it only requests it and returns. The timer then starts
        // only on a later location window response, since handleLocationTime is its only caller.
        if (!com.lorlatec.wuye.permissions.PermissionUtils.hasPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            requestLocationPermission();
        } else {
            // Disposing the previous timer first keeps a single timer across repeated main-data
            // refreshes.
            if (locationTimer != null) {
                locationTimer.dispose();
            }
            final long period = 20;
            // Ticks every 20 seconds, the first after 20 s, and handles each tick on the main
            // thread. Strictly inside the window a location request starts, at or after the end
            // the timer disposes itself, and before the start it waits. Example: with start 1000
            // and end 2000, a tick at 1500 locates and one at 2000 stops. Unparsable times are
            // swallowed on every tick.
            locationTimer = Observable.interval(period, TimeUnit.SECONDS).doOnNext(new Consumer<Long>() {
                @Override
                public void accept(@NonNull Long aLong) throws Exception {
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(@NonNull Long aLong) throws Exception {
                    try {
                        long cur = System.currentTimeMillis() / 1000;
                        if (cur > Long.parseLong(startTime) && cur < Long.parseLong(endTime)) {
                            startLocationRequest();
                        } else if (cur >= Long.parseLong(endTime)) {
                            locationTimer.dispose();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Each tick inside the window stops the previous helper and creates a new one. The first fix
     * with both lat and lon above zero is uploaded with code 109, and that helper is stopped.
     * Non-positive values are ignored without stopping it.
     */
    private void startLocationRequest() {
        if (locationHelper != null) {
            locationHelper.stop();
        }
        locationHelper = new BaiduLocationHelper(null, new BaseLocationListener() {
            public int locationCount = 0;

            @Override
            public void onLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    double lat = bdLocation.getLatitude();
                    double lon = bdLocation.getLongitude();
                    if (lat <= 0 || lon <= 0) return;
                    latitude = String.valueOf(lat);
                    longitude = String.valueOf(lon);
                    locationHelper.stop();//停止定位
                    // The upload carries status code 109, so its response reaches
                    // handleLocationResponse through onSuccess.
                    sendRequest(context, ApiUrls.UPLOAD_LOCATION, false, refreshLayout, null, 109, buildLocationRequest(latitude, longitude), MainFragment.this);
                }
            }
        });
    }

    /**
     * Last uploaded coordinates as strings, written only by the listener in startLocationRequest.
     */
    private String latitude;
    private String longitude;

    private void requestLocationPermission() {
        // Nothing is requested when isLocationEnabled is false. Otherwise the shared list is
        // reset, and the request activity starts only while fine location is still missing.
        if (isLocationEnabled()) {
            if (permissionInfos == null) {
                permissionInfos = new ArrayList<>();
            } else {
                permissionInfos.clear();
            }
            if (!com.lorlatec.wuye.permissions.PermissionUtils.hasPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                PermissionsInfoEntiy entiy = new PermissionsInfoEntiy(Manifest.permission.ACCESS_FINE_LOCATION, context, R.string.permissions_location_hint_from_patrolabnormal_report, R.string.request_permissions_access_fine_location_denied_hint);
                permissionInfos.add(entiy);
            }
            if (permissionInfos.size() > 0) {
                PermissionsApplyActivity.start(context, false, false, permissionInfos);
            }
        }
    }

    @Override
    public void onComplete(ApiRequest request) {
    }

    @Override
    public void onContentLength(long contentLength) {

    }

    @Override
    public void onSuccess(ApiRequest request, String content) {
        // Routes by status code: 0 for main info, 108 for the location window and 109 for the
        // upload result; other codes are ignored here. Exceptions from each handler are printed,
        // not shown.
        if (request.getStatusCode() == 0) {
            try {
                // Set before parsing, so even a response that fails to parse enables later fresh
                // reloads in onStart and on broadcast.
                loadedFromCache = true;
                handleMainResponse(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (request.getStatusCode() == 108) {
            try {
                handleLocationTime(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (request.getStatusCode() == 109) {
            try {
                handleLocationResponse(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFinish() {
        try {
            // Reapplies the cached main body when called. With no cache nothing happens, and any
            // failure is only printed.
            String cachedData = userInfo.getCachedUserInfo();
            if (cachedData != null) {
                Type type = new TypeToken<InfoResponseEntityBase<MainEntity>>() {
                }.getType();
                InfoResponseEntityBase<MainEntity> response = JsonUtils.fromJson(cachedData, type);
                applyMainData(response.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除已下载的更新包
     */
    private void deleteUpdateApk() {
        // Same folder and name as in downloadUpdate, so the two must change together.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DownLoad";
        String apkPath = path + File.separator + "update_jzyManage.apk";
        File file = new File(apkPath);
        if (file.exists()) {
            file.delete();
        }
    }

    public int getNetworkType(Context context) {
        // Returns 1 for Wi-Fi, 0 for mobile, and -1 when disconnected or on any other connected
        // type; onReceive restarts downloads on 0 or 1.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 0;
            }
        } else {
            return -1;
        }
        return -1;
    }

    public void initData() {
        // The bar maximum is set before any download can report progress, and the receiver is
        // registered before main data is requested with cache allowed. The shared database is
        // initialized first, and the per-user one only when DbConfig.enabled.
        downloadService = DownloadService.getCacheManager(context);
        downloadService.start();
        downloadProgress.setMax(10000000);

        // Both the app's refresh action and connectivity changes arrive in onReceive.
        registerBroadcast(this, "com.return.refresh", ConnectivityManager.CONNECTIVITY_ACTION);
        requestMainData(true);

        DbManager.getInstance(context);
        DbManager.initDatabase(context);
        if (DbConfig.enabled) {
            DbManager.getInstance(context);
            DbManager.initUserDb(context, userInfo.getUserId());
        }

        // 绑定列表子点击事件
        RxAdapterView.itemClicks(myGridViewMain).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            // Grid taps come through RxBinding, which keeps only the first tap within each second
            // and stops with the fragment's lifecycle. The emitted position goes to onItemClick
            // with null views, which reads only the position.
            @Override
            public void accept(@NonNull Object o) throws Exception {
                onItemClick(null, null, (Integer) o, 0);
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached root is returned on later calls, so inflating, binding, initData and the
        // permission request run once per instance. wrapWithRefresh gets this fragment as the
        // pull-to-refresh listener.
        if (rootView != null) {
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.fragment_main, container, false);
            wrapWithRefresh(rootView, R.layout.refresh_main, this);
            ButterKnife.bind(this, rootView);
            initData();
            requestPermissions();
            return rootView;
        }
    }


    @Override
    public void onDestroy() {
        // Stops polling and any running location request so that no tick or upload outlives the
        // fragment.
        if (locationTimer != null) {
            locationTimer.dispose();
        }
        if (locationHelper != null) {
            locationHelper.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onStart(ApiRequest request) {
    }

    @Override
    public void onFailure(ApiRequest request, String content) {
        // Status 0 shows the network error toast and then applies cached main data; a missing
        // cache throws and is printed. Status 101 deletes the failed update file and hides the
        // panel. Other codes, including 108 and 109, fail silently.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    loadedFromCache = true;
                    ToastUtils.show(context, R.string.error_internet);
                    Type type = new TypeToken<InfoResponseEntityBase<MainEntity>>() {
                    }.getType();
                    InfoResponseEntityBase<MainEntity> result = JsonUtils.fromJson(userInfo.getCachedUserInfo(), type);
                    applyMainData(result.getData());
                    judgeTotal = result.getData().getInfo().getJudgeTotal();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 101:
                deleteUpdateApk();
                layoutUpdateProgress.setVisibility(View.GONE);
                ToastUtils.show(context, "下载升级包失败");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Dispatch is on the adapter item's title text, so the labels must equal the server's
        // module titles exactly. One title posts message 1 to messageHandler instead of opening a
        // screen, two titles do nothing, and unmatched titles show function_no_dispark while
        // hasDeviceModule is false.
        ModuleEntity title = (ModuleEntity) moduleAdapter.getItem(position);
        switch (title.getTitle()) {
            case "我的任务":
                intent.setClass(context, MyTasksActivity.class);
                startActivity(intent);
                break;
            case "草稿箱":
                Message message = new Message();
                message.what = 1;
                messageHandler.sendMessage(message);
                break;
            case "工单派单": {
                intent.setClass(context, WorkOrdersActivity.class);
                startActivity(intent);
            }
            break;
            case "我的发布":
                intent.setClass(context, MyPublicationActivity.class);
                startActivity(intent);
                break;
            case "排行榜":
            case "数据统计":
                break;
            case "设备设施":
                if (!hasDeviceModule) {
                    ToastUtils.show(context, R.string.function_no_dispark);
                }
                break;
            case "巡更签到":
                intent.setClass(context, PatrolHomeActivity.class);
                startActivity(intent);
                break;
            case "项目统计":
                intent.setClass(context, ProjectStatisticsActivity.class);
                // Passes one less than judgeTotal, so 3 becomes 2; the employee statistics tile
                // below always passes 4.
                intent.putExtra("judge", judgeTotal - 1);
                intent.putExtra("is_main", true);
                startActivity(intent);
                break;
            case "员工统计":
                intent.setClass(context, EmployeeStatisticsActivity.class);
                intent.putExtra("judge", 4);
                intent.putExtra("is_main", true);
                startActivity(intent);
                break;
            case "我的核查":
                intent.setClass(context, MyCompanyVerificationAcitity.class);
                startActivity(intent);
                break;
            case "知识库":
                intent.setClass(context, KnowledgeCategoryListActivity.class);
                startActivity(intent);
                break;
            case "专项任务":
                intent.setClass(context, WorkOrderActivity.class);
                startActivity(intent);
                break;
            default:
                if (!hasDeviceModule) {
                    ToastUtils.show(context, R.string.function_no_dispark);
                }
                break;
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Connectivity changes restart the download manager on Wi-Fi or mobile and ignore
        // disconnection. For the refresh action, isRefreshAll updates the badge and reloads fresh
        // main data only after a first status-0 response. Otherwise isDbRefresh updates only the
        // badge, and a broadcast with neither flag reloads main data.
        boolean isDbRefresh = intent.getBooleanExtra("isDbRefresh", false);
        boolean isRefreshAll = intent.getBooleanExtra("isRefreshAll", false);
        int networkType;
        switch (intent.getAction()) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                networkType = getNetworkType(context);
                switch (networkType) {
                    case 0:
                    case 1:
                        downloadService.start();
                        break;
                }
                break;
            case "com.return.refresh":
                if (isRefreshAll) {
                    refreshTaskBadge();
                    if (loadedFromCache) {
                        requestMainData(false);
                    }
                    return;
                }
                if (isDbRefresh) {
                    refreshTaskBadge();
                } else {
                    requestMainData(false);
                }
                break;
        }
    }

    /**
     * 安装最新版本客户端
     */
    private void installApkFile(File file) {
        // A package that fails the check is deleted and reported as a failed download, so it never
        // reaches the installer.
        if (!isSignedAsThisApp(file)) {
            deleteUpdateApk();
            ToastUtils.show(context, "下载升级包失败");
            return;
        }
        installApk(Uri.fromFile(file));
    }

    /**
     * 校验升级包的包名和签名与当前应用一致
     */
    private boolean isSignedAsThisApp(File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Missing info on either side or an empty archive signature list fails the check. The
            // archive's package name must equal this app's, and the signatures compare as sets, so
            // order is ignored but one extra or missing signature fails. Any exception returns
            // false.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null) {
                return false;
            }
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean installPendingUpdate() {
        boolean result = false;
        // Returns true only when a download was started since the last call; it then hides the
        // panel and cancels that download by its URL.
        if (updatePending) {
            layoutUpdateProgress.setVisibility(View.GONE);
            requestHandler.cancelRequest(updateUrl);
            updatePending = false;
            result = true;
        }
        return result;
    }

    public int getVersionCode() {
        // Stays -1 when package info cannot be read; both version comparisons treat -1 as no
        // update.
        int versioncode = -1;
        try {
            versioncode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versioncode;
    }

    /**
     * The generated binder wires these six ids here with debouncing. The title opens the city list
     * only when company switching is allowed, the position opens the dialog only with a non-empty
     * list, and scan needs its flag. The photo button needs the take-picture flag plus either
     * assign flag; a non-empty release message is then shown instead of the chooser.
     */
    @OnClick({R.id.textView_title, R.id.textView_position, R.id.relativeLayout_scan_code, R.id.relativeLayout_photo, R.id.textView_standard_in, R.id.circularImage_head})
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.textView_title:
                if (PermissionEntity.getInstance().isCompanyPosition()) {
                    intent.setClass(context, CityListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.textView_position:
                try {
                    if (positionList != null && !positionList.isEmpty()) {
                        showPositionDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.relativeLayout_scan_code:
                if (PermissionEntity.getInstance().ishaveScanCode()) {
                    intent.setClass(context, ScanCodeActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(context, R.string.function_no_dispark);
                }

                break;
            case R.id.relativeLayout_photo:
                if (PermissionEntity.getInstance().isHaveTakePicture()) {
                    if (!PermissionEntity.getInstance().isAssignDispatchTask() && !PermissionEntity.getInstance().isAssignSpecialTask()) {
                        ToastUtils.show(context, R.string.limit_insufficient);
                    } else {
                        if (!StringUtils.isEmpty(PermissionEntity.getInstance().getReleaseMsg())) {
                            ToastUtils.show(context, PermissionEntity.getInstance().getReleaseMsg());
                        } else {
                            // A new chooser is built on each tap: ITEM_CACHE opens the photo
                            // screen set to shoot first, and ITEM_TOOLS opens the text report
                            // screen marked is_main.
                            photoChooseDialog = new CacheToolsDialog(context);
                            photoChooseDialog.setItems(R.string.shoot_picture, R.string.character_describe, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == CacheToolsDialog.ITEM_CACHE) {
                                        Intent intent = new Intent(context, TakePhotoActivity.class);
                                        intent.putExtra("is_take_photo_first", true);
                                        startActivity(intent);
                                    } else if (which == CacheToolsDialog.ITEM_TOOLS) {
                                        Intent intent = new Intent(context, UpLoadingProblemActivity.class);
                                        intent.putExtra("is_main", true);
                                        startActivity(intent);
                                    }
                                }
                            });
                            photoChooseDialog.create().show();
                        }


                    }
                } else {
                    ToastUtils.show(context, R.string.limit_insufficient);
                }
                break;

            case R.id.textView_standard_in:
                intent.setClass(context, RelateStandardScreenActivity.class);
                intent.putExtra("is_main", true);
                startActivity(intent);
                break;
            case R.id.circularImage_head:
                intent.setClass(context, PersonageCentreActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // While forceUpdate is true, it consumes Back on key-down and finishes the host activity;
        // any other key or state passes the event on.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && forceUpdate) {
            context.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh always asks the server, never the cache.
        requestMainData(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped until a first status-0 response arrives, so the start right after creation does
        // not repeat the cached request from initData.
        if (loadedFromCache) {
            requestMainData(false);
        }
    }

}
