/*
 * Shows the detail of one verification item and lets the user record its outcome. initData reads a
 * check id, a display type and an optional CacheEntity from the intent. Without a cache entity it
 * requests CHECK_DETAIL over HTTP; with one it parses the stored detail JSON and points media
 * paths at files under the cache path. loadDetail fills the labels, the result row coloured by
 * state, the highlight grid and the standard media grid, and openMedia opens a tapped item as an
 * image pager or a video player. The confirm button leads either to a highlight screen or to a
 * direct normal submission, and handleSubmitResult then starts a cache sync, broadcasts a refresh
 * and closes the screen.
 */
package com.lorlatec.wuye.app.my_verification;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import dialog.AlertDialogBuilder;

import api.ApiUrls;

import database.DbManager;

import cache.CacheManager;

import app.viewadapter.MediaAdapter;

import com.google.gson.reflect.TypeToken;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.multipurpose.DownloadVideoPlayActivity;
import com.lorlatec.wuye.app.my_publication.PublicationDetailActivity;
import com.lorlatec.wuye.app.my_tasks.PhotoViewActivity;
import com.lorlatec.wuye.app.my_verification.entity.CheckInfoEntity;
import com.lorlatec.wuye.app.photograph.UpLoadingProblemActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.db.entity.CacheDao;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.widget.ShowAllGridView;
import com.lorlatec.wuye.widget.base.FragmentFullView;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemPhotoView;
import com.lorlatec.wuye.widget.base.ItemTextWriteView;

import java.util.ArrayList;
import java.util.List;

// 我的-验证列表-详情
public class MyVerificationDetailAcitity extends BaseActivity implements RequestCallback, BaseActivity.OnHttpResultListener,
        FragmentFullView.OnPageSelectedListener {


    /**
     * These view fields are filled by the view binder before initView and initData use them.
     */
    @Bind(R.id.itv_major)
    ItemAllTextView itvMajor;  // 专业
    @Bind(R.id.itv_kind)
    ItemAllTextView itvKind;   // 类别
    @Bind(R.id.itv_standard)
    ItemAllTextView itvStandard;  // 标准
    @Bind(R.id.ipv_pic)
    ItemPhotoView ipvPic;        // 图片
    @Bind(R.id.itv_check)
    ItemTextWriteView itvCheck;  // 验证要求
    @Bind(R.id.btn_checkok)
    RelativeLayout btnCheckok;   // 验证正常(有亮点)
    @Bind(R.id.btn_discovery)
    RelativeLayout btnDiscovery;  // 上报问题
    @Bind(R.id.itv_check_out)
    ItemAllTextView itvCheckOut;  // 验证结果
    @Bind(R.id.linearLayout_bottom)
    LinearLayout linearLayoutBottom;
    @Bind(R.id.ll_content)
    LinearLayout llLigtContent;    // 有亮点描诉
    @Bind(R.id.tv_light_content)
    TextView tvLightContent;
    @Bind(R.id.gv_light)
    ShowAllGridView gvLight;      // 有亮点图片
    /**
     * Sent as "id" in both requests; joined with the user id, it also forms the cache key that is
     * looked up after a submit.
     */
    private String checkId; // 验证ID
    /**
     * A String switch cannot take null, so callers must pass the "type" extra; values other than
     * "1", "2" and "3" leave the bottom bar as the layout defines it.
     */
    private String type;   // 1显示底部按钮,2、3隐藏

    /**
     * Backs the adapter created in initData. loadDetail appends to this same list and then
     * notifies the adapter, so the list must never be replaced by a new instance.
     */
    private List<MediaEntity> mediaList = new ArrayList<>();   // 图片标准

    private MediaAdapter adapter;

    /**
     * Opens the tapped entry by its file_type: 1 starts the photo pager over every image in the
     * list, 2 starts the video player, and any other type does nothing. For images the start index
     * counts images only, e.g. with [video, image A, image B] and a tap at index 2, urls becomes
     * [A, B] and imageIndex is 1.
     */
    private void openMedia(int i, List<MediaEntity> medias) {
        MediaEntity entity = medias.get(i);
        switch (medias.get(i).getFile_type()) {
            case 1:
                List<String> urls = new ArrayList<>();
                int imageIndex = 0;
                for (MediaEntity media : medias) {
                    if (media.getFile_type() == 1) {
                        // Compared by reference, so two entries with the same src still resolve to
                        // the one that was tapped.
                        if (media == entity) {
                            imageIndex = urls.size();
                        }
                        // Online, src is server-relative and needs baseUrl; in cache mode
                        // loadDetail has already rewritten it to a local path.
                        if (cacheEntity == null) {
                            urls.add(ApiUrls.baseUrl + media.getSrc());
                        } else {
                            urls.add(media.getSrc());
                        }
                    }
                }
                Intent intent = new Intent(context, PhotoViewActivity.class);
                intent.putExtra("image_urls", (ArrayList<String>) urls);
                intent.putExtra("image_index", imageIndex);
                context.startActivity(intent);
                break;
            case 2:
                intent = new Intent(context, DownloadVideoPlayActivity.class);
                // Both the thumbnail and the video follow the same online or cache rule as the
                // images.
                if (cacheEntity == null) {
                    intent.putExtra("cut_video_path", ApiUrls.baseUrl + entity.getThumb());
                    intent.putExtra("video", ApiUrls.baseUrl + entity.getSrc());
                } else {
                    intent.putExtra("cut_video_path", entity.getThumb());
                    intent.putExtra("video", entity.getSrc());
                }
                startActivity(intent);
                break;
        }
    }

    // http返回 数据
    private void loadDetail(String result) {
        // 解析
        List<MediaEntity> pics;
        // A null parse result is reported as abnormal data; otherwise the server status decides
        // between filling the screen and showing the server message.
        InfoResponseEntityBase<CheckInfoEntity> mInfoResponseEntityBase = JsonUtils.fromJson(result,
                new TypeToken<InfoResponseEntityBase<CheckInfoEntity>>() {
                }.getType());
        if (mInfoResponseEntityBase == null) {
            ToastUtils.show(context, R.string.data_abnormal);
        } else {
            // 判断响应码
            switch (mInfoResponseEntityBase.getStatus()) {
                case 200:
                    // Only status 200 fills the screen. Any exception thrown while filling it is
                    // caught and printed by the callers, which leaves the screen partly filled.
                    final CheckInfoEntity data = mInfoResponseEntityBase.getData();
                    // 显示数据
                    itvMajor.setContent(data.getParCateName());
                    itvKind.setContent(data.getCateName());
                    itvStandard.setContent(data.getCheckstandard());
                    itvCheck.setContentText(data.getCheck_require());
                    String text;
                    // The state string chooses the result text and colour: "0" pending hides the
                    // row, "1" normal shows green, "2" highlight shows orange plus the remark and
                    // its media, "3" exception shows red and opens the follow-up task on click,
                    // and anything else hides the row.
                    switch (data.getState()) {
                        case "0":
                            text = "待验证";
                            itvCheckOut.setVisibility(View.GONE);
                            break;
                        case "1":
                            text = "验证正常";
                            itvCheckOut.setVisibility(View.VISIBLE);
                            itvCheckOut.setContentColor(R.color.common_green);
                            break;
                        case "2":   // 有亮点
                            itvCheckOut.setVisibility(View.VISIBLE);
                            itvCheckOut.setContentColor(R.color.common_orange);
                            llLigtContent.setVisibility(View.VISIBLE);
                            tvLightContent.setText(data.getRemark());
                            text = "有亮点";
                            // Highlight media go to their own grid and adapter, separate from the
                            // standard media in mediaList.
                            if (data.getPics() != null) {
                                final List<MediaEntity> photoList = new ArrayList<>();
                                pics = data.getPics();
                                if (cacheEntity != null) {
                                    String dir = cacheEntity.getCachePath();
                                    List<MediaEntity> list2 = new ArrayList<>();
                                    for (int i = 0; i < pics.size(); i++) {
                                        MediaEntity entity = pics.get(i);
                                        if (entity.getFile_type() == 1) {
                                            String[] path = entity.getSrc().split("/");
                                            String name = path[path.length - 1];
                                            entity.setSrc("file://" + dir + name);
                                        } else if (entity.getFile_type() == 2) {
                                            String[] thumb = entity.getThumb().split("/");
                                            String thumbName = thumb[thumb.length - 1];
                                            String[] video = entity.getSrc().split("/");
                                            String videoName = video[video.length - 1];
                                            entity.setThumb("file://" + dir + thumbName);
                                            entity.setSrc(dir + videoName);
                                        }
                                        list2.add(entity);
                                    }
                                    photoList.addAll(list2);
                                } else {
                                    photoList.addAll(pics);
                                }
                                MediaAdapter adapter2 = new MediaAdapter(context, photoList);
                                // Auto-fit packs as many space_68-wide columns as fit the grid's
                                // width.
                                gvLight.setNumColumns(GridView.AUTO_FIT);
                                int space = getResources().getDimensionPixelSize(R.dimen.space_68);
                                gvLight.setColumnWidth(space);
                                gvLight.setAdapter(adapter2);
                                gvLight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The final photoList is captured here, so taps index into
                                        // the same list the adapter shows.
                                        openMedia(i, photoList);
                                    }
                                });
                            }
                            break;
                        case "3":
                            text = "有异常(点此查看处理进度)";
                            itvCheckOut.setVisibility(View.VISIBLE);
                            itvCheckOut.setContentColor(R.color.common_red);
                            // The listener reads taskid from the captured data when tapped, not
                            // when it is set.
                            itvCheckOut.setContentOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, PublicationDetailActivity.class);
                                    intent.putExtra("taskid", data.getTaskid());
                                    startActivity(intent);
                                }
                            });
                            break;
                        default:
                            text = "验证状态";
                            itvCheckOut.setVisibility(View.GONE);
                            break;
                    }
                    // Every state branch assigns text, so the result row always receives a value,
                    // even when it is hidden.
                    itvCheckOut.setContent(text);
                    // getPic holds the standard media, unlike getPics above; it goes through the
                    // same cache path rewrite, but into mediaList.
                    pics = data.getPic();
                    if (cacheEntity != null) {
                        String dir = cacheEntity.getCachePath();
                        List<MediaEntity> list2 = new ArrayList<>();
                        for (int i = 0; i < pics.size(); i++) {
                            MediaEntity entity = pics.get(i);
                            if (entity.getFile_type() == 1) {
                                String[] path = entity.getSrc().split("/");
                                String name = path[path.length - 1];
                                entity.setSrc("file://" + dir + name);
                            } else if (entity.getFile_type() == 2) {
                                String[] thumb = entity.getThumb().split("/");
                                String thumbName = thumb[thumb.length - 1];
                                String[] video = entity.getSrc().split("/");
                                String videoName = video[video.length - 1];
                                entity.setThumb("file://" + dir + thumbName);
                                entity.setSrc(dir + videoName);
                            }
                            list2.add(entity);
                        }
                        mediaList.addAll(list2);
                    } else {
                        mediaList.addAll(pics);
                    }
                    // An empty list hides the picture row; otherwise the adapter made in initData
                    // must already exist to be notified, which is why initData creates it before
                    // the detail is loaded.
                    if (mediaList.size() == 0) {
                        ipvPic.setVisibility(View.GONE);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 401:
                case 402:
                case 403:
                    ToastUtils.show(context, mInfoResponseEntityBase.getMsg());
                    break;
                default:
                    ToastUtils.show(context, mInfoResponseEntityBase.getMsg());
                    break;
            }
        }
    }

    /**
     * Handles the "normal" submission. On 200 or 201 it starts a cache sync when one applies,
     * broadcasts a list refresh and closes the screen; other statuses show the server message and
     * keep the screen open.
     */
    private void handleSubmitResult(String result) {
        // 解析
        InfoResponseEntityBase infoResponseEntityBase = JsonUtils.fromJson(result, new TypeToken<InfoResponseEntityBase>() {
        }.getType());
        if (infoResponseEntityBase == null) {
            ToastUtils.show(context, R.string.data_abnormal);
        } else {
            switch (infoResponseEntityBase.getStatus()) {
                case 200:
                case 201:
                    // In cache mode the shared manager from initData is aimed at this entry's
                    // cache key and started, then the cached-list and allocation screens are told
                    // to refresh.
                    if (cacheEntity != null) {
                        downloadTask.setAutoStart(false);
                        downloadTask.setCacheId(cacheEntity.getCacheKey());
                        downloadTask.start();
                        sendCompleteCacheBroadcast();
                        sendAllocationBroadcast();
                    } else {
                        if (checkId != null) {

                            // Online, a sync starts only if a cache row already exists under
                            // checkId plus user id, so submitting an item that was never cached
                            // downloads nothing.
                            if (DbManager.getInstance(context).queryCache()
                                    .where(CacheDao.Properties.CacheKey.eq(checkId + userInfo.getUserId()))
                                    .count() != 0) {
                                startDownload(checkId + userInfo.getUserId());
                            }
                        }
                    }

                    // This screen registered for the same action, so its own onReceive also
                    // finishes it.
                    Intent intent = new Intent("com.check.return.refresh");
                    context.sendBroadcast(intent);
                    finish();
                    break;
                case 401:
                case 402:
                case 403:
                    ToastUtils.show(context, infoResponseEntityBase.getMsg());
                    break;
                default:
                    ToastUtils.show(context, infoResponseEntityBase.getMsg());
                    break;
            }
        }
    }


    @Override
    public void initData() {
        checkId = getIntent().getStringExtra("checkid");
        type = getIntent().getStringExtra("type");
        // A non-null cache entity switches the whole screen into cache mode: local paths, no
        // detail request, and a cache sync after submit.
        cacheEntity = (CacheEntity) getIntent().getSerializableExtra("cache_entity");

        registerBroadcast(this, "com.check.return.refresh");
        // downloadTask is set only here, and handleSubmitResult touches it only when cacheEntity
        // is non-null.
        if (cacheEntity != null) {
            // 缓存界面
            downloadTask = DownloadService.getCacheManager(context);
            downloadTask.setType("7");
        }
        registerBroadcast(this, "com.check.return.refresh");
        // Placeholder content; loadDetail replaces the text and colour once the state is known.
        itvCheckOut.setContentWithColor("有异常", R.color.common_red);

        // The adapter is created before any data arrives, so loadDetail can notify it whether the
        // data comes from HTTP or from the cache.
        if (mediaList != null && adapter == null) {
            adapter = new MediaAdapter(context, mediaList);
            ipvPic.setAdapter(adapter);
            ipvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openMedia(position, mediaList);
                }
            });
        }

        switch (type) {
            case "1":
                // 显示底部按钮
                linearLayoutBottom.setVisibility(View.VISIBLE);
                break;
            case "2":
            case "3":
                // 隐藏底部按钮
                linearLayoutBottom.setVisibility(View.GONE);
                break;
        }
        // The 0 passed here is the request code that onSuccess checks to send this response to
        // loadDetail.
        if (cacheEntity == null) {
            // http请求
            sendRequest(context, ApiUrls.CHECK_DETAIL, true,
                    false, 0, createParams(), this);
        } else {
            // A cached JSON that fails to parse or fill is printed and leaves the screen partly
            // filled instead of closing it.
            try {
                loadDetail(cacheEntity.getDetailJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_verification_detail;
    }

    @Override
    public void initView() {
        // initView runs before initData here, since the title must exist before data is shown.
        initTitleBar();
        setTitleText("详情");
        ipvPic.setTag("图片标准");
        itvCheck.setTag("验证要求");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 88 comes from the highlight screen; result code 200 means it recorded the
        // outcome, so this detail closes too.
        switch (requestCode) {
            case 88:
                if (resultCode == 200) {
                    finish();
                }
                break;
        }
    }

    /**
     * Both bottom buttons arrive here through the view binder and are told apart by view id.
     */
    @OnClick({R.id.btn_checkok, R.id.btn_discovery})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_checkok:
                // 此按钮弹出两个选项:有亮点,验证正常
                AlertDialogBuilder.getInstance().show(context, "验证信息",
                        "验证时是否存在有亮点，可以记录后续用来优化标准",
                        "有亮点", "验证正常", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent;
                                // The value of which decides the path: 1 opens the highlight
                                // screen for result 88, 2 submits a normal result directly, and
                                // any other value does nothing.
                                switch (which) {
                                    case 1:
                                        intent = new Intent(context, LightspotAcitity.class);
                                        intent.putExtra("id", checkId);
                                        startActivityForResult(intent, 88);
                                        break;
                                    case 2:
                                        // Request code 1 routes the reply to handleSubmitResult
                                        // through onSuccess.
                                        sendRequest(context, ApiUrls.CHECK_SUBMIT, true, false, 1,
                                                createParamsWithType(), MyVerificationDetailAcitity.this);
                                        break;
                                }
                            }
                        });
                break;
            case R.id.btn_discovery:
                Intent intent = new Intent(context, UpLoadingProblemActivity.class);
                intent.putExtra("is_main", true);
                intent.putExtra("is_check", true);
                // The cache flag is added only in cache mode, so the problem upload screen knows
                // where this check came from.
                if (cacheEntity != null) {
                    intent.putExtra("is_cache_check", true);
                }
                intent.putExtra("check_detailid", checkId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Null means online mode; non-null means the detail and media come from an offline cache
     * entry.
     */
    private CacheEntity cacheEntity;
    private CacheManager downloadTask;

    /**
     * Configures a freshly obtained cache manager with type "7" and no auto start, gives it the
     * cache id and starts it; used in online mode after a successful submit.
     */
    private void startDownload(String url) {
        CacheManager manager = DownloadService.getCacheManager(context);
        manager.setType("7");
        manager.setAutoStart(false);
        manager.setCacheId(url);
        manager.start();
    }

    @Override
    public void onFailure(ApiRequest request, String result) {
        // Any transport failure, for the detail or the submit request, shows the same generic
        // toast.
        ToastUtils.show(context, R.string.data_request_fail);
    }

    @Override
    public void onSuccess(ApiRequest request, String result) {
        // Routes on the request code given to sendRequest: 0 is the detail load and 1 is the
        // submit; other codes are ignored.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    loadDetail(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    handleSubmitResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Detail request parameters: the common ones from the factory plus the check id.
     */
    private RequestParams createParams() {
        RequestParams requestParams = RequestParamsFactory.create(context);
        requestParams.put("id", checkId);
        return requestParams;
    }

    // 验证正常
    private RequestParams createParamsWithType() {
        // The type value "0" marks the submission as a normal result with no highlight.
        RequestParams requestParams = RequestParamsFactory.create(context);
        requestParams.put("id", checkId);
        requestParams.put("type", "0");
        return requestParams;
    }

    @Override
    public void onPageSelected(int position) {
        // Forwards page changes to the base activity's switchPage.
        switchPage(position);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any screen that sends the refresh action, including this one after a submit, closes this
        // detail.
        switch (intent.getAction()) {
            case "com.check.return.refresh":
                MyVerificationDetailAcitity.this.context.finish();
                break;
        }
    }

    /**
     * Tells the cached-list screens to reload after a cache-mode submit.
     */
    private void sendCompleteCacheBroadcast() {
        Intent intent = new Intent("com.complete.cache.refresh");
        context.sendBroadcast(intent);
    }

    /**
     * Tells the allocation screens to reload after a cache-mode submit.
     */
    private void sendAllocationBroadcast() {
        Intent intent = new Intent("com.allocation.refresh");
        context.sendBroadcast(intent);
    }
}
