/*
 * Screen for reporting a patrol anomaly with scene photos, a chosen patrol spot, a description and
 * device coordinates, either sent to the server or stored as a local draft. When opened with a
 * draft extra it refills every field from the draft; otherwise it takes the signed-in user as
 * responsible and starts location. initData loads the spot list from the network or an offline
 * cache, and parseSpotList builds the parallel spots and spotNames lists that the searchable wheel
 * dialog picks from. submit validates the form and then either confirms and calls saveDraft or
 * posts the report, whose reply onSuccess handles. finish deletes photo files that are no longer
 * needed, based on reported, fromDraft and savedDraft.
 */
package com.lorlatec.wuye.app.patrol.activity;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.NetworkUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import dialog.AlertDialogBuilder;

import api.ApiUrls;

import database.DbManager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.patrol.entity.ParseSpotListEntity;
import com.lorlatec.wuye.app.patrol.entity.SpotEntity;
import com.lorlatec.wuye.app.photograph.SinglePhotoActivity;
import com.lorlatec.wuye.db.entity.ReportDraft;
import com.lorlatec.wuye.locationhelper.BaseLocationListener;
import com.lorlatec.wuye.permissions.PermissionsApplyActivity;
import com.lorlatec.wuye.permissions.PermissionUtils;
import com.lorlatec.wuye.permissions.PermissionsInfoEntiy;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.widget.SearchEditText;
import com.lorlatec.wuye.widget.ShowAllGridView;
import com.lorlatec.wuye.widget.selectimagehelper.BasePhotoActivity;
import com.lorlatec.wuye.widget.wheelpicker.WheelPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Title:PatrolAbnormalReportActivity</p>
 * <p/>
 * <p>Description:巡更==异常上报</p>
 */
public class PatrolAbnormalReportActivity extends BasePhotoActivity implements RequestCallback {

    @Bind(R.id.myGridView_scene)
    ShowAllGridView myGridViewScene;
    @Bind(R.id.tv_unusual_location)
    AppCompatTextView tvUnusualLocation;
    @Bind(R.id.et_describle)
    EditText etDescrible;
    @Bind(R.id.tv_responsible_hint)
    AppCompatTextView tvResponsibleHint;
    @Bind(R.id.tv_responsible)
    AppCompatTextView tvResponsible;
    @Bind(R.id.btn_save)
    Button btnSave;
    @Bind(R.id.btn_commit)
    Button btnCommit;
    @Bind(R.id.rl_btn)
    LinearLayout rlBtn;
    @Bind(R.id.tv_pic_num)
    AppCompatTextView tvPicNum;

    /**
     * spotNames and spots are filled in the same order by parseSpotList, so one index names the
     * same spot in both; the spot dialog relies on this.
     */
    private ArrayList<String> spotNames;//巡更点集合
    private ArrayList<SpotEntity> spots;//巡更点对象集合
    /**
     * Decides whether photo files removed in the gallery are deleted at once, whether location
     * starts, and what finish cleans up.
     */
    private boolean fromDraft;//是否从草稿箱进入
    /**
     * Set only by saveDraft; when true, finish leaves a reopened draft's files alone.
     */
    private boolean savedDraft;//监听是否点击保存到草稿的button
    private ReportDraft draft;//草稿对象
    private boolean reported;//是否上报成功
    private boolean draftSaved;//非草稿进入时是否已保存或上报
    /**
     * Row of the draft in the draft list, -1 when none was passed; sent back after a successful
     * report.
     */
    private int position;//草稿箱中的位置

    private com.lorlatec.wuye.locationhelper.BaiduLocationHelper locationHelper;
    private String latitude;//纬度
    private String longitude;//经度
    private String eid;//企业id
    private String uid;//员工id
    private String spotId;  //巡更点ID
    private String spotName;  //巡更点
    private String responsible;  //负责人
    private static final int REQUEST_CODE_SELECT_MULTI_PIC = 4;// 图库返回
    private static final int REQUEST_CODE_SELECT_SINGLE_PIC = 11;// 单独拍照或从图库选择图片
    /**
     * The list is handed to picAdapter, so changes here appear after notifyDataSetChanged; the n/9
     * counter shows its size.
     */
    private ArrayList<String> picPaths = new ArrayList();
    private com.lorlatec.wuye.adapter.PublishPicAdapter picAdapter;
    /**
     * Names the wheel currently offers; equal to spotNames unless a search narrowed it.
     */
    private ArrayList<String> filteredSpotNames;//巡更点搜索对象集合
    private SearchEditText searchEditText;

    private Dialog spotDialog;//巡更点选择Dialog
    private WheelPicker wheelPicker;
    /**
     * Index into spotNames of the chosen spot, -1 before any choice, in which case the wheel opens
     * on the first item.
     */
    private int selectedSpotIndex = -1;

    /**
     * Paths the draft held when opened; compared with picPaths to find photos added or removed
     * during this editing session.
     */
    private String[] draftPicPaths;//原草稿填充的图片路径数组

    private final String locationPermission = "android.permission.ACCESS_FINE_LOCATION";//请求定位权限
    private final String cameraPermission = "android.permission.CAMERA";//打开相机权限
    private Dialog saveDraftDialog;//保存草稿确认弹框
    private ArrayList<PermissionsInfoEntiy> permissionInfos;//权限请求参数

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patrol_abnormal_report;
    }

    @Override
    public void initView() {
        initTitleBar();
        setTitleText(R.string.abnormal_report);

        //获取草稿
        Intent intent = getIntent();
        // The draft arrives under the key "reported", the same key setDraftResult uses to hand it
        // back.
        draft = (ReportDraft) intent.getSerializableExtra("reported");
        position = intent.getIntExtra("position", -1);
        if (draft != null) {
            fromDraft = true;
            fillFromDraft(draft);
        } else {
            // A new report uses the signed-in user's name and ids for both the spot-list request
            // and the submission.
            tvResponsible.setText(userInfo.getUserName());
            uid = String.valueOf(userInfo.getUid());
            eid = userInfo.getEid();
        }
        tvUnusualLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpotDialog();
            }
        });


        picAdapter = new com.lorlatec.wuye.adapter.PublishPicAdapter(this, picPaths, false);
        picAdapter.setItemLayoutId(R.layout.item_publish_pic_small);
        picAdapter.setAddIconId(R.drawable.btn_add_pic_small);
        // The column count needs the grid's measured width, so it is computed just before the
        // first draw and the listener removes itself so it runs once. Example: width 1080 px and
        // item size 120 px give 1080 / 120 = 9 columns; the integer division already rounds down.
        myGridViewScene.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                myGridViewScene.getViewTreeObserver().removeOnPreDrawListener(this);
                int width = myGridViewScene.getMeasuredWidth();
                int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.marge_size_40);
                int numColumns = (int) Math.floor(width / itemWidth);
                myGridViewScene.setNumColumns(numColumns);
                return true;
            }
        });
        myGridViewScene.setAdapter(picAdapter);
        myGridViewScene.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell just after the last photo is treated as the add tile: with three photos
                // at positions 0 to 2, position 3 opens the camera flow, while any other cell
                // previews the photos starting from that one.
                if (position == getPicCount()) {

                    if (!PermissionUtils.hasPermissions(context,
                            new String[]{cameraPermission})) {
                        // The list is reused and cleared so only the camera entry is sent to the
                        // permission screen.
                        if (permissionInfos == null) {
                            permissionInfos = new ArrayList();
                        } else {
                            permissionInfos.clear();
                        }

                        PermissionsInfoEntiy permissionsInfoByFind = new PermissionsInfoEntiy(cameraPermission, context,
                                R.string.request_permissions_camera_hint, R.string.request_permissions_camera_denied_hint);
                        permissionInfos.add(permissionsInfoByFind);
                        PermissionsApplyActivity.start(context, false, false, permissionInfos);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, SinglePhotoActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_SINGLE_PIC);
                    }
                } else {
                    previewPhotos(picPaths, position);
                }
            }
        });
        picAdapter.setOnDeleteListener(new com.lorlatec.wuye.adapter.PublishPicAdapter.OnPicDeleteListener() {

            @Override
            public void onPicDeleted() {
                // Refreshes the n/9 counter from picPaths after the adapter reports a deletion.
                tvPicNum.setText(picPaths.size() + "/9");
            }
        });

    }

    /**
     * <p>Description: 加载巡更点数据，无网络时读取缓存 </p>
     */
    @Override
    public void initData() {
        // Offline, the spot-list JSON that parseSpotList last stored is parsed with isCache true
        // so it is not written back; with no cache the spot lists stay null and the spot dialog
        // only shows a toast.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            String cache = userInfo.getString("check_in_point_list");
            if (!StringUtils.isEmpty(cache)) {
                try {
                    parseSpotList(cache, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            RequestParams params = RequestParamsFactory.create(context);
            params.put("eids", eid);
            params.put("uid", uid);
            // Request code 104 is matched in onSuccess, which routes the reply to parseSpotList.
            sendRequest(this, ApiUrls.SPOT_LIST, false, false,
                    104, params, this);
        }
    }

    /**
     * <p>Description: 请求失败回调 </p>
     */
    @Override
    public void onFailure(ApiRequest request, String s) {
        switch (request.getStatusCode()) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From the permission screen, only request code 273 with result 546 continues, and then
        // only if the first queued permission is the location one; any other result code closes
        // this screen.
        if (requestCode == 273) { //权限请求返回
            if (resultCode == 546) {
                PermissionsInfoEntiy permissionsInfoEntiy = permissionInfos.get(0);
                if (null != permissionsInfoEntiy && (permissionsInfoEntiy.getPermission() == locationPermission)) {
                    startLocation();
                }

            } else {
                finish();
            }
        } else {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_MULTI_PIC:
                    removeDeletedPhotos(data);
                    break;
                case REQUEST_CODE_SELECT_SINGLE_PIC:
                    if (data != null) {
                        // Only a non-empty path from the single-photo screen is added, after which
                        // the grid and counter refresh.
                        String filePath = data.getStringExtra("photo_path");
                        if (!StringUtils.isEmpty(filePath)) {
                            picPaths.add(filePath);
                            refreshPics();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * <p>Description: 从图库返回删除所需图片 </p>
     */
    private void removeDeletedPhotos(Intent data) {
        ArrayList<String> deleteds = (ArrayList<String>) data
                .getSerializableExtra("data_key");
        if (deleteds != null) {
            for (String path : deleteds) {
                // Only paths still held are handled, so a repeated or unknown path changes
                // nothing.
                if (picPaths.contains(path)) {
                    // A draft's files stay on disk here because the stored draft still lists them;
                    // deleteRemovedDraftPhotos removes them only when the draft is saved again or
                    // reported.
                    if (!fromDraft) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    picPaths.remove(path);

                }
            }
            refreshPics();
        }

    }


    /**
     * <p>Description: 从草稿箱返回对象初始化界面 </p>
     */
    public void fillFromDraft(ReportDraft report) {
        fromDraft = true;
        // The draft's paths are kept in draftPicPaths as well as copied into picPaths, so later
        // code can tell the draft's own photos from ones added now.
        draftPicPaths = StringUtils.splitToArray(report.getPicPaths());
        for (String path : draftPicPaths) {
            picPaths.add(path);
        }
        refreshPics();
        String location = report.getLocation();
        if (!StringUtils.isEmpty(location)) {
            selectedSpotIndex = spotNames.indexOf(location);//选择的巡更点所在index
            tvUnusualLocation.setText(location);
            tvUnusualLocation.setTextColor(ContextCompat.getColor(context, R.color.common_text_gray_dark));
        }
        // The draft's stored ids and coordinates are used instead of the signed-in user's, so a
        // resubmitted draft keeps its reporter and place without a new location fix.
        uid = String.valueOf(report.getUid());//用户id
        eid = report.getEid();
        longitude = report.getLng();//经纬度
        latitude = report.getLat();
        spotId = report.getSpotId();
        responsible = report.getResponsible();
        spotName = report.getSpotName();
        tvResponsible.setText(responsible);
        // The location label ends up showing spotName, the value saveDraft stores alongside
        // spotId.
        tvUnusualLocation.setText(spotName);
        etDescrible.setText(report.getDesc());
        // Puts the cursor after the restored description.
        etDescrible.setSelection(report.getDesc().length());
        tvPicNum.setText(picPaths.size() + "/9");
    }

    /**
     * Does nothing until picAdapter exists; fillFromDraft runs before the adapter is created,
     * which is why it sets the counter itself.
     */
    private void refreshPics() {
        if (picAdapter != null) {
            picAdapter.notifyDataSetChanged();
            tvPicNum.setText(picPaths.size() + "/9");
        }
    }

    /**
     * <p>Description: btn触发事件 </p>
     *
     * @param scell 保存草稿
     */
    private void submit(boolean scell) {
        // Checks run in the order photos, spot, description, coordinates; the first failure shows
        // a toast and returns, so both saving and reporting need all four.
        if (picPaths.isEmpty()) {
            ToastUtils.show(context, R.string.please_take_a_picture_of_the_scene);
            return;
        }
        if (spotId == null) {
            tvUnusualLocation.setError(getString(R.string.abnormal_location_prompt));
            ToastUtils.show(context, R.string.abnormal_location_prompt);
            return;
        }
        final String describle = etDescrible.getText().toString().trim();
        if (StringUtils.isEmpty(describle)) {
            etDescrible.setError(getString(R.string.please_input_description_content));
            ToastUtils.show(context, R.string.please_input_description_content);
            return;
        }

        // Coordinates come from the location listener for a new report or from the draft; until a
        // fix has arrived, neither button proceeds.
        if (StringUtils.isEmpty(longitude) || StringUtils.isEmpty(latitude)) {
            ToastUtils.show(context, R.string.failed_to_get_location_info);
            return;
        }
        if (scell) {
            // The confirm dialog is built once and reused; only which == 2 saves, reading the
            // description again at that moment.
            if (saveDraftDialog == null) {
                saveDraftDialog = new AlertDialogBuilder(context).setTitle(R.string.title_tip)
                        .setMessage(R.string.sure_to_save_drafts).setButtons(R.string.cancel, R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 2) {
                                    saveDraft(etDescrible.getText().toString().trim());
                                }
                            }
                        }).create();
            }
            saveDraftDialog.show();
        } else {

            if (draft != null) {
                // Before a draft is reported, files it once held but the user has since removed
                // are deleted.
                deleteRemovedDraftPhotos();
            }
            // A draft keeps its original creation time as the report time, while a new report uses
            // the current time.
            String reportTime = "";
            if (draft != null) {
                reportTime = draft.getCreateTime();
            } else {
                reportTime = DateUtils2.getCurrentTime();
            }
            RequestParams params = RequestParamsFactory.create(context);
            params.put("eid", eid);
            params.put("uid", uid);
            if (spotId != null) {
                params.put("spotid", spotId);
            }

            params.put("desc", describle);
            params.put("create_time", reportTime);
            params.put("lng", longitude);
            params.put("lat", latitude);
            // Photos are sent as pic1, pic2 and so on, counting only files that exist: with paths
            // a, b and c where b is gone, a goes as pic1 and c as pic2.
            int i = 1;
            for (String path : picPaths) {
                File imgFile = new File(path);
                if (imgFile.exists()) {
                    try {
                        params.put("pic" + i, imgFile);
                    } catch (Exception e) {
                    }
                    i++;
                }
            }
            // Request code 108 is matched in onSuccess to handle the report reply.
            sendRequest(this, ApiUrls.ABNORMAL_REPORT, false, false,
                    108, params, this);
        }

    }

    /**
     * <p>Description: 保存草稿箱 </p>
     */
    private void saveDraft(String desc) {
        // A new draft starts as a fresh entity; an existing one first loses its removed photo
        // files and its stored path string before the list is rebuilt.
        if (draft == null) {
            draft = new ReportDraft();
        } else {
            deleteRemovedDraftPhotos();//如果草稿箱的草稿有删除的照片 需要删除
            draft.setPicPaths((String) null);
        }
        // Paths are joined with '#', e.g. [a.jpg, b.jpg] becomes "a.jpg#b.jpg"; with no photos the
        // path field stays unset.
        StringBuilder pathsb = new StringBuilder();
        int index = 0;
        for (String path : picPaths) {
            if (index == 0) {
                pathsb.append(path);
                index++;
            } else {
                pathsb.append("#" + path);
            }
        }
        if (pathsb.length() > 0) {
            draft.setPicPaths(pathsb.toString());
        }

        // Owner fields are taken from the signed-in user at save time, while coordinates, spot and
        // description come from this screen.
        draft.setEid(userInfo.getEid());
        draft.setUid(Long.valueOf(userInfo.getUid()));
        draft.setResponsible(userInfo.getUserName());
        draft.setLng(longitude);
        draft.setLat(latitude);
        draft.setSpotId(spotId);
        draft.setSpotName(spotName);
        draft.setCreateTime(DateUtils2.getCurrentTime());
        draft.setDesc(desc);
        draft.setProjectId(userInfo.getProjectId() + "");
        draft.setType("10");
        DbManager.getInstance(context);
        // insertOrReplace lets a reopened draft be written over its stored row rather than added
        // again.
        DbManager.getDaoSession().insertOrReplace(draft);

        // A reopened draft is handed back to the caller with result 77; a new one only marks
        // draftSaved.
        if (fromDraft) {
            setDraftResult();
        } else {
            draftSaved = true;
        }
        savedDraft = true;
        // The refresh broadcast with isDbRefresh tells listeners the stored drafts changed, sent
        // before the screen closes.
        Intent intent = new Intent("com.return.refresh");
        intent.putExtra("isDbRefresh", true);
        sendBroadcast(intent);
        finish();
    }


    /**
     * <p>Description: 请求成功回调 </p>
     */
    @Override
    public void onSuccess(ApiRequest request, String s) {
        switch (request.getStatusCode()) {
            case 108:
                InfoResponseEntity responseEntity = JsonUtils.fromJson(s,
                        InfoResponseEntity.class);
                // A body status of 200 counts as success; any other status shows the server's
                // message, and a body that does not parse does nothing.
                if (responseEntity != null
                        && responseEntity.getStatus() == 200) {
                    ToastUtils.show(context, R.string.reported_success);
                    reported = true;
                    // A reported draft is removed from the database and its list row returned;
                    // finish then deletes every photo file because reported is set.
                    if (fromDraft) {//判断是否草稿传进来
                        DbManager.getInstance(context);
                        DbManager.getDaoSession().delete(draft);
                        setPositionResult();
                    } else {
                        draftSaved = true;
                    }

                    finish();

                } else if (responseEntity != null) {
                    ToastUtils.show(context, responseEntity.getMsg());
                }
                break;
            case 104:
                try {
                    parseSpotList(s, false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * <p>Description:巡更点数据 </p>
     *
     * @param data
     * @param isCache
     */
    private void parseSpotList(String data, boolean isCache) throws Exception {
        ParseSpotListEntity parseSpotListEntity = JsonUtils.fromJson(data, ParseSpotListEntity.class);
        // Only a status-200 reply is used; live data is cached for offline use, while data read
        // from the cache is not written back.
        if (parseSpotListEntity != null && parseSpotListEntity.getStatus() == 200) {
            if (!isCache) {
                userInfo.putString("check_in_point_list", data);
            }
            spots = parseSpotListEntity.getData();
            if (spotNames == null) {
                spotNames = new ArrayList();
            } else {
                spotNames.clear();
            }
            // Names are added in the order of spots so indexes line up across both lists, and the
            // filtered list restarts as the full list.
            for (SpotEntity spotEntity : spots) {
                spotNames.add(spotEntity.getName());
            }
            if (filteredSpotNames == null) {
                filteredSpotNames = new ArrayList();
            } else {
                filteredSpotNames.clear();
            }
            filteredSpotNames.addAll(spotNames);
        } else if (parseSpotListEntity != null) {
            ToastUtils.show(context, parseSpotListEntity.getMsg());
        }
    }
    @OnClick({R.id.btn_save, R.id.btn_commit})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        boolean scell;
        switch (view.getId()) {
            case R.id.btn_save:
                scell = true;
                submit(scell);
                break;
            case R.id.btn_commit:
                scell = false;
                submit(scell);

                break;
            default:
                break;
        }
    }

    /**
     * <p>Description: 处理草稿箱与图片集合 </p>
     */
    @Override
    public void onPhotosAdded(ArrayList<String> list) {
        picPaths.addAll(list);
    }

    /**
     * <p>Description: 处理草稿箱与图片集合 </p>
     */
    @Override
    public void onPhotoAdded(String s) {
        // Adds only while fewer than nine photos are held and the path is non-empty.
        if (picPaths.size() < 9 && !TextUtils.isEmpty(s)) {
            picPaths.add(s);
        }
    }

    @Override
    public void onPhotoRemoved(String s) {
    }

    /**
     * <p>Description: 处理草稿箱与图片集合 </p>
     */
    @Override
    public void onPhotosRemoved(ArrayList<String> cach) {
        for (String path : cach) {
            picPaths.remove(path);
        }
    }

    /**
     * <p>Description: 获取图片集合长度 </p>
     */
    private int getPicCount() {
        return picPaths == null ? 0 : picPaths.size();
    }

    /**
     * <p>Description:返回草稿给草稿箱 </p>
     */
    private void setDraftResult() {
        Intent intent = new Intent();
        intent.putExtra("reported", draft);
        setResult(77, intent);
    }

    /**
     * <p>Description: 返回草稿箱对应位置</p>
     */
    private void setPositionResult() {
        // Without a list row nothing is returned, so the caller gets no result 77.
        if (position != -1) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(77, intent);
        }
    }


    @Override  //离开时删除无用的图片
    public void finish() {
        // After a report every photo file is deleted. When a draft is left unsaved, files not in
        // draftPicPaths, i.e. photos added in this session, are deleted while the draft's own
        // files remain. A new report that was neither sent nor saved deletes nothing here.
        if (reported) {
            deleteAllPhotos();
        } else if (fromDraft && !savedDraft && draftPicPaths != null && draftPicPaths.length > 0) {
            List<String> list = Arrays.asList(draftPicPaths);
            for (String path : picPaths) {
                if (!list.contains(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }

        super.finish();
    }

    /**
     * <p>Description: 非草稿进入时开始定位 </p>
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a new report needs fresh coordinates; a draft brings its own through fillFromDraft.
        if (!fromDraft) {
            startLocation();
        }
    }


    /**
     * <p>Description: 获取定位并初始化对应参数 </p>
     */
    private void startLocation() {
        // Without the location permission the permission screen is started instead, and
        // onActivityResult calls this again once it is granted.
        if (!PermissionUtils.hasPermissions(context,
                new String[]{
                        locationPermission})) {
            requestLocationPermission();
        } else {
            // Each accepted fix overwrites latitude and longitude as strings, which submit and
            // saveDraft read.
            locationHelper = new com.lorlatec.wuye.locationhelper.BaiduLocationHelper(null, new BaseLocationListener() {
                public int locationCount = 0;

                @Override
                public void onLocation(BDLocation location) {
                    if (location != null) {
                        //获取经纬度
                        double lat = location.getLatitude();//纬度
                        double lon = location.getLongitude();//经度
                        // A fix with a latitude or longitude of zero or below is ignored.
                        if (lat <= 0 || lon <= 0)
                            return;
                        latitude = String.valueOf(lat);//纬度
                        longitude = String.valueOf(lon);//经度
                        // The post-increment stops updates on the fourth accepted fix: counts 0, 1
                        // and 2 pass, count 3 stops.
                        if (locationCount++ > 2) {
                            locationHelper.stop();
                        }
                    }
                }
            });


        }
    }
    /**
     * <p>Description: 停止定位 </p>
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates that are still running when fewer than four fixes were accepted.
        if( locationHelper != null){
            locationHelper.stop();
        }

    }

    /**
     * <p>Description: 初始化巡更点Dialog </p>
     */
    private void showSpotDialog(){
        // Without a loaded spot list the dialog does not open and a toast is shown.
        if (spotNames == null || spotNames.isEmpty()) {
            ToastUtils.show(this, "无异常地点");
            return;
        }
        // The dialog and its listeners are built once; each opening reloads the wheel with the
        // current filtered list and selection.
        if (spotDialog == null) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_single_wheel, null);
            spotDialog = new Dialog(context, R.style.myFullDialog);
            spotDialog.setContentView(view);
            searchEditText = findView(view, R.id.et_search);
            Button btn_cancel = findView(view, R.id.button_cancel);
            Button btn_confirm = findView(view, R.id.button_confirm);
            wheelPicker = findView(view, R.id.wheel_single);
            wheelPicker.setCyclic(false);
            Window window = spotDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // The dialog spans the full width and sits at the bottom of the screen.
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);

            spotDialog.setCanceledOnTouchOutside(true);
            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    spotDialog.dismiss();
                }
            });
            btn_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The wheel index points into filteredSpotNames; when a search narrowed it,
                    // the name is looked up in spotNames to get the index shared with spots.
                    // Example: spots A, B and C filtered by "C" give [C] and wheel index 0, which
                    // maps to index 2, so spots.get(2) supplies spotId.
                    selectedSpotIndex = wheelPicker.getCurrentItemPosition();
                    String selected = filteredSpotNames.get(selectedSpotIndex);
                    if (filteredSpotNames.size() < spotNames.size()) {
                        selectedSpotIndex = spotNames.indexOf(selected);
                    }
                    spotId = spots.get(selectedSpotIndex).getId();
                    spotName = spotNames.get(selectedSpotIndex);
                    tvUnusualLocation.setError(null);
                    tvUnusualLocation.setText(selected);
                    tvUnusualLocation.setTextColor(ContextCompat.getColor(context, R.color.common_text_gray_dark));
                    spotDialog.dismiss();
                }
            });
            searchEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Filtering runs only while the dialog is showing, so clearing the text in
                    // onDismiss does not filter again.
                    if (spotDialog.isShowing()) {
                        filterSpots(s.toString());
                    }
                }
            });
            spotDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissal restores the full list and clears the search, so the next opening
                    // is unfiltered and selectedSpotIndex, an index into spotNames, lines up with
                    // the wheel.
                    if (filteredSpotNames.size() < spotNames.size()) {
                        filteredSpotNames.clear();
                        filteredSpotNames.addAll(spotNames);
                    }
                    searchEditText.setText("");
                    searchEditText.clearFocus();
                }
            });
        }
        wheelPicker.setData(filteredSpotNames);
        wheelPicker.setSelectedItemPosition(selectedSpotIndex == -1 ? 0 : selectedSpotIndex);
        spotDialog.show();
    }
    private void filterSpots(String key) {
        // Matching is by substring; an empty key or one with no match leaves the list empty, which
        // refills it with every name and shows the not-found toast.
        filteredSpotNames.clear();
        if (!StringUtils.isEmpty(key)) {
            for (String s : spotNames) {
                if (s.contains(key)) {
                    filteredSpotNames.add(s);
                }
            }
        }
        if (filteredSpotNames.isEmpty()) {
            filteredSpotNames.addAll(spotNames);
            ToastUtils.show(context, R.string.no_information_was_found);
        }
        wheelPicker.setData(filteredSpotNames);
        // Selection returns to the first item because earlier positions no longer apply to the new
        // list.
        wheelPicker.setSelectedItemPosition(0);
    }
    private void deleteAllPhotos() {
        for (String path : picPaths) {
            // Empty paths are skipped.
            if (!StringUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }

        }
    }
    private void deleteRemovedDraftPhotos() {
        if (draftPicPaths != null && draftPicPaths.length > 0) {
            for (String path : draftPicPaths) {
                // Deletes files the draft listed but picPaths no longer holds, i.e. photos removed
                // while editing the draft.
                if (!picPaths.contains(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }
    private void requestLocationPermission() {
        // Only when isRuntimePermissionRequired is true is a request started; permissionInfos is
        // reused and holds just the location entry, which onActivityResult reads back as its first
        // element.
        if (isRuntimePermissionRequired()) {
            if (permissionInfos == null) {
                permissionInfos = new ArrayList();
            } else {
                permissionInfos.clear();
            }
            if (!PermissionUtils.hasPermissions(context,
                    new String[]{
                            locationPermission})) {
                PermissionsInfoEntiy permissionsInfoByFind = new PermissionsInfoEntiy(locationPermission, context,
                        R.string.permissions_location_hint_from_patrolabnormal_report, R.string.request_permissions_access_fine_location_denied_hint);
                permissionInfos.add(permissionsInfoByFind);
            }
            if (permissionInfos.size() > 0) {
                PermissionsApplyActivity.start(context, false, false, permissionInfos);
            }


        }
    }
}
