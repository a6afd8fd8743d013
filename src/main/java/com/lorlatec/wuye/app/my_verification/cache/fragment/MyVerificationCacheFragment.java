/*
 * Shows a list of CacheEntity rows from the hosting MyVerificationCacheActivity's CacheManager in
 * one of two modes fixed at construction. Mode 0 lists entries still caching, starts the manager
 * with this fragment as its listener, and draws each row's progress from the values onProgress
 * stores. Mode 1 lists cached groups and reloads them when the "com.complete.cache.refresh" or
 * "com.complete.cache.list.refresh" broadcasts arrive. In mode 0 a row's confirm dialog can submit
 * a check; its response, routed through onSuccess to handleCheckResponse, removes the row and its
 * cache entry and broadcasts "com.complete.cache.refresh" so the cached list reloads. The shared
 * entities list backs whichever adapter is built, and every change to it is followed by an adapter
 * notify call.
 */
package com.lorlatec.wuye.app.my_verification.cache.fragment;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestHandler;
import network.RequestParams;

import util.JsonUtils;
import com.lorlatec.wuye.utils.AppLogger;
import util.RequestParamsFactory;
import util.ToastUtils;

import recycler.BaseRecyclerAdapter;
import recycler.RecyclerViewHolder;

import cache.CacheListener;
import cache.CacheManager;
import cache.CacheTask;

import api.ApiUrls;

import dialog.AlertDialogBuilder;

import com.google.gson.reflect.TypeToken;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.my_verification.LightspotAcitity;
import com.lorlatec.wuye.app.my_verification.MyVerificationDetailAcitity;
import com.lorlatec.wuye.app.my_verification.cache.MyVerificationCacheActivity;
import com.lorlatec.wuye.app.my_verification.cache.MyVerificationCacheListActivity;
import com.lorlatec.wuye.app.photograph.UpLoadingProblemActivity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.utils.ImageLoader2;
import com.lorlatec.wuye.widget.circleImage.CircularImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lint is silenced because the fragment has constructors with arguments; when the system rebuilds
 * it with the no-argument constructor, mode falls back to 0 and checkId to null.
 */
@SuppressLint("ValidFragment")
public class MyVerificationCacheFragment extends BaseFragment implements RequestCallback, CacheListener, BaseFragment.FragmentCallback {

    /**
     * Filled by the view binder inside onCreateView, so it is null before that call.
     */
    @Bind(R.id.swipe_target)
    RecyclerView recyclerview;
    private BaseRecyclerAdapter<CacheEntity> adapter;

    private LayoutInflater inflater;
    /**
     * The row last reported by onProgress; it starts at 0, so row 0 shows "已缓存 0%" until any
     * progress arrives.
     */
    private int progressPosition;
    private int progressPercent;

    private CacheManager cacheManager;
    /**
     * 0 means caching and 1 means cached; any other value builds no adapter in setupAdapter, so
     * the list is set to a null adapter and stays empty.
     */
    private int mode = 0;
    private final int modeCaching = 0;

    private final int modeCached = 1;
    /**
     * Handed to the adapter as its data, so rows are added or removed here and then announced with
     * notify calls.
     */
    private List<CacheEntity> entities = new ArrayList<CacheEntity>();
    /**
     * Created with the constructing thread's looper, so work posted in onComplete runs on that
     * thread.
     */
    Handler handler = new Handler();
    private String checkId;

    /**
     * For the system, which rebuilds a kept fragment with it when the activity is recreated; the
     * pages shown are the new ones the activity makes.
     */
    public MyVerificationCacheFragment() {
    }

    public MyVerificationCacheFragment(int mode) {
        this.mode = mode;
    }

    public MyVerificationCacheFragment(int mode, String checkId) {
        this.mode = mode;
        this.checkId = checkId;
    }

    /**
     * The entry's detail id goes out as "id", together with a fixed "type" of "0".
     */
    private RequestParams buildParams(CacheEntity entity) {
        RequestParams params = RequestParamsFactory.create(context);
        params.put("id", entity.getDetailId());
        params.put("type", "0");
        return params;
    }

    private void initListeners() {

    }

    /**
     * 验证确认提交回调
     */
    private void handleCheckResponse(String responseBase, int position) {
        // Server responses for the submit request arrive here through onSuccess. A body that can't
        // be parsed gives null and shows the data_abnormal toast.
        InfoResponseEntityBase response = JsonUtils.fromJson(responseBase, new TypeToken<InfoResponseEntityBase>() {
        }.getType());

        if (response == null) {
            ToastUtils.show(context, R.string.data_abnormal);
            return;
        }
        // 200 and 201 both count as success; every other status, 401 to 403 included, shows the
        // server's message.
        switch (response.getStatus()) {
            case 200:
            case 201:
                // Switches the manager to the ungrouped view, as the caching list uses, before
                // removing the entry by id; the broadcast goes out before the row leaves entities,
                // and the notify after this block redraws the list.
                if (position != -1) {
                    cacheManager.setGroup(false);
                    cacheManager.remove(entities.get(position).getId());
                    sendCompleteBroadcast();
                    entities.remove(position);
                }
                adapter.notifyDataSetChanged();
                // Sent on each success, even when the row was no longer in the list.
                Intent intent = new Intent("com.check.return.refresh");
                context.sendBroadcast(intent);
                break;
            case 401:
            case 402:
            case 403:
                ToastUtils.show(context, response.getMsg());
                break;
            default:
                ToastUtils.show(context, response.getMsg());
                break;
        }
    }

    /**
     * 初始化 RecyclerView
     */
    private void setupRecyclerView() {
        // The adapter is built and attached before the layout manager is set.
        setupAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(mLayoutManager);
    }

    /**
     * 绑定适配器
     */
    private void setupAdapter() {
        // The host must be MyVerificationCacheActivity or this cast throws; the fragment shares
        // the activity's manager rather than creating its own.
        cacheManager = ((MyVerificationCacheActivity) context).cacheManager;
        // Caching mode copies the pending entries, registers for progress and completion
        // callbacks, then starts the manager, so callbacks can only refer to entries already in
        // the list.
        if (mode == modeCaching) {
            cacheManager.setGroup(false);
            entities.addAll(cacheManager.getCachingEntities());
            cacheManager.setCacheListener(this);
            cacheManager.start();
            createCachingAdapter();
        } else if (mode == modeCached) {
            // Cached mode reads the grouped entries and registers no listener; it is refreshed
            // only by the broadcasts registered in onCreateView.
            cacheManager.setGroup(true);
            entities.addAll(cacheManager.getCachedEntities());
            createCachedAdapter();
        }
        recyclerview.setAdapter(adapter);

    }

    private void createCachedAdapter() {
        // Each row stands for one cached group; tapping it opens MyVerificationCacheListActivity
        // with the group key passed as "id".
        adapter = new BaseRecyclerAdapter<CacheEntity>(R.layout.adapter_item_my_comany_verification, entities) {

            @Override
            public void convert(RecyclerViewHolder viewHolder, CacheEntity data, int position) {

                CircularImage circularImage = (CircularImage) viewHolder.getView(R.id.ci_estate_head);
                TextView tv_title = (TextView) viewHolder.getView(R.id.tv_title_name);
                TextView tv_time = (TextView) viewHolder.getView(R.id.tv_time);
                LinearLayout ll_container = (LinearLayout) viewHolder.getView(R.id.ll_bg);
                TextView tv_des = (TextView) viewHolder.getView(R.id.tv_task_des);
                ImageLoader2.getInstance().display(circularImage, data.getIcon());
                tv_title.setText(data.getTitle());
                // Both times must be decimal long strings; a null or non-numeric value makes
                // Long.parseLong throw while the row binds.
                tv_time.setText(DateUtils2.format(Long.parseLong(data.getStartTime()), "yyyy-MM-dd") + "—" + DateUtils2.format(Long.parseLong(data.getEndTime()), "yyyy-MM-dd"));
                tv_des.setText(data.getDes());
                // The entity rides on the view's tag so the click listener reads it from the
                // clicked view.
                ll_container.setTag(data);
                ll_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CacheEntity entity = (CacheEntity) v.getTag();
                        Intent intent = new Intent(context, MyVerificationCacheListActivity.class);
                        intent.putExtra("id", entity.getGroupKey());
                        startActivity(intent);
                    }
                });

            }
        };
    }

    private void createCachingAdapter() {
        // Each row is a pending check with a detail button, a discovery button and a confirm
        // button, plus a label showing cache progress.
        adapter = new BaseRecyclerAdapter<CacheEntity>(R.layout.adapter_item_todo_check, entities) {

            @SuppressLint("NewApi")
            @Override
            public void convert(final RecyclerViewHolder viewHolder, final CacheEntity data, final int position) {
                LinearLayout ll_btn_container = (LinearLayout) viewHolder.getView(R.id.ll_btn_container);
                LinearLayout ll_container = (LinearLayout) viewHolder.getView(R.id.ll_container);
                ImageView iv_pastdue = (ImageView) viewHolder.getView(R.id.iv_pastdue);

                ll_btn_container.setVisibility(View.VISIBLE);
                // Opens the detail screen in read mode "type" "1", passing both the detail id and
                // the whole entity.
                ll_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MyVerificationDetailAcitity.class);
                        intent.putExtra("checkid", data.getDetailId());
                        intent.putExtra("cache_entity", data);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    }
                });
                Button faxian = (Button) viewHolder.getView(R.id.btn_discovery);
                // Starts problem reporting flagged as a cached check, tied to this entry's detail
                // id.
                faxian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, UpLoadingProblemActivity.class);
                        intent.putExtra("is_main", true);
                        intent.putExtra("is_check", true);
                        intent.putExtra("is_cache_check", true);
                        intent.putExtra("check_detailid", data.getDetailId());
                        startActivity(intent);
                    }
                });
                Button queren = (Button) viewHolder.getView(R.id.btn_checkok);
                queren.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogBuilder.getInstance().show(context, "验证信息",
                                "验证时是否存在有亮点，可以记录后续用来优化标准", "有亮点",
                                "验证正常", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A which of 1 opens the highlight screen and 2 submits
                                        // the check; any other value does nothing.
                                        switch (which) {
                                            case 1:
                                                // 有亮点
                                                Intent intent = new Intent(context, LightspotAcitity.class);
                                                intent.putExtra("cache_entity", data);
                                                intent.putExtra("id", data.getDetailId());
                                                startActivity(intent);
                                                break;
                                            case 2:
                                                // 提交
                                                requestHandler = new RequestHandler(context, MyVerificationCacheFragment.this);

                                                // The entry travels with the request so the
                                                // response handler can find and remove its row.
                                                Bundle extras = new Bundle();
                                                extras.putSerializable("entry", data);

                                                ApiRequest apiRequest = new ApiRequest(ApiUrls.CACHE_CHECK, buildParams(data), false);
                                                apiRequest.setExtras(extras);
                                                // Status code 1 marks this as the submit request;
                                                // onSuccess only handles code 1.
                                                apiRequest.setStatusCode(1);
                                                requestHandler.send(apiRequest);
                                                break;
                                        }
                                    }
                                });


                    }
                });

                TextView tv_title = (TextView) viewHolder
                        .getView(R.id.tv_title);
                TextView tv_time = (TextView) viewHolder
                        .getView(R.id.tv_time);
                TextView tv_major = (TextView) viewHolder
                        .getView(R.id.tv_major);
                TextView tv_cache = (TextView) viewHolder
                        .getView(R.id.textView_cache);

                tv_title.setText(data.getCateName());
                tv_time.setText(DateUtils2.formatTime(data.getCreateTime()));
                tv_major.setText(data.getParentCateName());
                tv_cache.setVisibility(View.VISIBLE);

                if (mode == modeCached) {
                    tv_cache.setBackground(context.getResources().getDrawable(R.drawable.icon_complete_cache_progress));
                    tv_cache.setText("已缓存");
                } else {
                    // Only the row under progress shows a percent; for example onProgress(0.42)
                    // stores 42, giving "已缓存 42%". After a row has shown 100 the value resets to
                    // 0, so a later bind of that position starts from 0% rather than 100%.
                    if (position == progressPosition) {
                        tv_cache.setText("已缓存 " + progressPercent + "%");
                        if (progressPercent == 100) {
                            progressPercent = 0;
                        }
                    } else {
                        tv_cache.setText("等待缓存");
                    }
                }

            }
        };
    }


    /**
     * The cached-mode fragment registers for this action and reloads its groups when it arrives.
     */
    private void sendCompleteBroadcast() {
        Intent intent = new Intent("com.complete.cache.refresh");
        context.sendBroadcast(intent);
    }

    @Override
    public void onProgress(float progress, CacheTask task) {
        // Finds the row by CacheEntity equality with the task's entity; the cast truncates, so
        // 0.999f becomes 99.
        progressPosition = entities.indexOf(task.getEntity());
        progressPercent = (int) (progress * 100);
        AppLogger.log("progress" + progressPercent);
        adapter.notifyItemChanged(progressPosition);
    }

    @Override
    public void onFailure(ApiRequest request, String result) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both actions switch the manager to grouped mode and reload the full cached list the same
        // way.
        cacheManager.setGroup(true);
        switch (intent.getAction()) {
            case "com.complete.cache.refresh":
                entities.clear();
                entities.addAll(cacheManager.getCachedEntities());
                adapter.notifyDataSetChanged();
                break;
            case "com.complete.cache.list.refresh":
                entities.clear();
                entities.addAll(cacheManager.getCachedEntities());
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onComplete(CacheTask task, File file) {
        final CacheEntity entity = task.getEntity();


        // The Thread object serves only as a Runnable: no new thread starts, and its run()
        // executes on the handler's thread 300 ms later, removing the finished entry by equality.
        handler.postDelayed(new Thread() {
            @Override
            public void run() {
                entities.remove(entity);
                adapter.notifyDataSetChanged();
                // Only the caching list announces completion, so the cached list picks up the new
                // entry.
                if (mode == modeCaching) {
                    sendCompleteBroadcast();
                }
            }
        }, 300);
    }

    @Override
    public void onSuccess(ApiRequest request, String errorResponse) {
        // Only status code 1, the submit request, is handled; any exception during handling is
        // printed and the response dropped.
        switch (request.getStatusCode()) {
            case 1:
                try {
                    Bundle extras = request.getExtras();
                    // The row where the entry is now; -1, for an entry already gone, tells
                    // handleCheckResponse not to remove any row.
                    int position = entities.indexOf(extras.getSerializable("entry"));

                    handleCheckResponse(errorResponse, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_order_cache, container, false);

        // Binding must come before setupRecyclerView, which needs recyclerview to be filled.
        ButterKnife.bind(this, view);

        this.inflater = inflater;
        // context must be set before setupRecyclerView, which casts it to reach the cache manager.
        context = getActivity();
        setupRecyclerView();
        initListeners();
        // Only the cached list listens for the refresh broadcasts; the caching list gets its
        // updates through CacheListener.
        if (mode == modeCached) {
            registerBroadcast(this, "com.complete.cache.refresh", "com.complete.cache.list.refresh");
        }

        return view;
    }
}
