/*
 * Lists cache entries for one tab of the cache screen. The pending tab (cacheType 0) registers as
 * the shared CacheManager's listener, loads its caching entities and starts it; onProgress then
 * redraws the row being cached with its percentage, and onComplete removes the finished entry
 * after 300 ms and broadcasts "com.complete.cache.refresh". The done tab (cacheType 1) loads
 * cached entities and reloads them when either of its two broadcasts arrives. Each row shows
 * report type, title, sender and send time, and its complete button opens CompleteDetailActivity
 * for that entry.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.cache.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import store.CacheEntityHolder;

import cache.CacheListener;
import cache.CacheManager;
import cache.CacheTask;

import recycler.BaseRecyclerAdapter;
import recycler.RecyclerViewHolder;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.spcial_project_tasks.CompleteDetailActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.cache.SpicialProjectCacheActivity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.utils.DateUtils2;

import network.ApiRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Silences the lint warning raised by the two-argument constructor below; an instance made with
 * the no-argument constructor keeps cacheType 0 and isPastdue false.
 */
@SuppressLint("ValidFragment")
public class SpicialProjectCacheFragment extends BaseFragment implements CacheListener,
        BaseFragment.FragmentCallback {
    @Bind(R.id.swipe_target)
    RecyclerView recyclerview;
    private BaseRecyclerAdapter<CacheEntity> adapter;
    // 0、正在缓存；1、已缓存
    private int cacheType = 0;// 缓存类型
    private final int statusPending = 0;
    private final int statusDone = 1;

    private CacheManager downloadTask;
    private LayoutInflater layoutInflater;
    private List<CacheEntity> items = new ArrayList<>();
    /**
     * Percent shown on the row at cachingIndex; onProgress sets it, and it is reset to 0 once a
     * row has been drawn at 100.
     */
    private int cachingProgress;
    /**
     * Adapter position of the entry being cached, taken from items.indexOf in onProgress; it
     * starts at 0, so before any progress arrives the first pending row shows 0%.
     */
    private int cachingIndex;
    private boolean isPastdue = false;

    /**
     * For the system, which rebuilds a kept fragment with it when the activity is recreated; the
     * pages shown are the new ones the activity makes.
     */
    public SpicialProjectCacheFragment() {
    }

    /**
     * type selects which CacheManager list the page shows and whether the page drives caching; the
     * activity passes its tab index, 0 or 1.
     */
    public SpicialProjectCacheFragment(int type, boolean isPastdue) {
        this.cacheType = type;
        this.isPastdue = isPastdue;
    }

    /**
     * 根据不同上报类型获取不同名称
     *
     * @param type 上报类型
     * @return 上报名称
     */
    private String getReportTypeName(String type) {
        String reportName = "";
        // Codes "1" to "4" map to string resources, for example "3" gives
        // the_company_for_verification; any other code gives "无".
        switch (type) {
            case "1":
                reportName = context.getString(R.string.everyday_report);
                break;
            case "2":
                reportName = context.getString(R.string.headquarters_inspect);
                break;
            case "3":
                reportName = context.getString(R.string.the_company_for_verification);
                break;
            case "4":
                reportName = context.getString(R.string.project_audits);
                break;
            default:
                reportName = "无";
                break;
        }
        return reportName;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_work_order_cache,
                container, false);
        ButterKnife.bind(this, rootView);
        layoutInflater = inflater;
        // context must be set before initRecyclerView, because initAdapter casts it to
        // SpicialProjectCacheActivity to reach the shared CacheManager; hosting this fragment in
        // any other activity makes that cast fail.
        context = getActivity();
        initRecyclerView();
        initListeners();
        // Only the done tab listens, because the pending tab is the one that sends the refresh
        // broadcast from onComplete.
        if (cacheType == 1) {
            registerBroadcast(this, "com.complete.cache.refresh",
                    "com.complete.cache.list.refresh");
        }

        return rootView;
    }

    /**
     * 初始化listeners
     */
    private void initListeners() {

    }

    private void initRecyclerView() {
        initAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(manager);
    }

    private void initAdapter() {

        downloadTask = ((SpicialProjectCacheActivity) context).downloadTask;
        // The listener is attached before start, so progress and completion of the run reach this
        // page's onProgress and onComplete.
        if (cacheType == statusPending) {
            downloadTask.setCacheListener(this);
            items.addAll(downloadTask.getCachingEntities());
            downloadTask.start();
        } else if (cacheType == statusDone) {
            items.addAll(downloadTask.getCachedEntities());
        }

        // Rows are bound over the items list itself, so both refresh paths, onReceive and
        // onComplete, work by changing items and then notifying the adapter.
        adapter = new BaseRecyclerAdapter<CacheEntity>(
                R.layout.adapter_item_await_allocation, items) {
            @SuppressLint("NewApi")
            @Override
            public void convert(final RecyclerViewHolder holder,
                                      final CacheEntity item, final int position) {
                Button button_allocation = (Button) holder
                        .getView(R.id.button_allocation);
                Button button_complete = (Button) holder
                        .getView(R.id.button_complete);
                RelativeLayout relativeLayout_allocation = (RelativeLayout) holder
                        .getView(R.id.relativeLayout_allocation);
                RelativeLayout relativeLayout_complete = (RelativeLayout) holder
                        .getView(R.id.relativeLayout_complete);
                TextView tv_task_type = (TextView) holder
                        .getView(R.id.tv_title);
                TextView tv_sendername = (TextView) holder
                        .getView(R.id.tv_name);
                TextView tv_catedes = (TextView) holder
                        .getView(R.id.tv_task_type);
                TextView tv_createtime = (TextView) holder
                        .getView(R.id.tv_time);
                ImageView iv_pastdue = (ImageView) holder
                        .getView(R.id.iv_pastdue);
                TextView textView_cache = (TextView) holder
                        .getView(R.id.textView_cache);
                LinearLayout ll_item_click = (LinearLayout) holder
                        .getView(R.id.ll_item_click);

                // 隐藏"分配"按钮
                relativeLayout_allocation.setVisibility(View.GONE);

                // Only the exact string "1" shows the overdue icon; any other value, null
                // included, hides it, since equals is called on the literal.
                if ("1".equals(item.getIsOvertime())) {
                    iv_pastdue.setVisibility(View.VISIBLE);
                } else {
                    iv_pastdue.setVisibility(View.GONE);
                }
                textView_cache.setVisibility(View.VISIBLE);
                // Finished entries get a fixed background and label; pending rows show a
                // percentage only at cachingIndex and "等待缓存" everywhere else.
                if (cacheType == statusDone) {
                    textView_cache.setBackground(context.getResources().getDrawable(R.drawable.icon_complete_cache_progress));
                    textView_cache.setText("已缓存 ");
                } else {
                    if (position == cachingIndex) {// 如果是正在缓存的下标
                        textView_cache.setText("已缓存 " + cachingProgress + "%");
                        // After a row is drawn at 100 the field is reset, so the next entry starts
                        // from 0%: progress 1.0 gives 100, the row shows "已缓存 100%", then the
                        // field becomes 0.
                        if (cachingProgress == 100) {
                            cachingProgress = 0;
                        }
                    } else {
                        textView_cache.setText("等待缓存");
                    }

                }
                button_complete.setTag(item);
                button_complete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CacheEntity cacheEntity = (CacheEntity) v.getTag();
                        Intent intent = new Intent(context,
                                CompleteDetailActivity.class);
                        // The entity is handed over twice, through the static CacheEntityHolder
                        // field and as the cache_entity extra, along with is_pustdue and the task
                        // id.
                        CacheEntityHolder.cacheEntity = cacheEntity;
                        intent.putExtra("cache_entity", cacheEntity);
                        intent.putExtra("is_pustdue", isPastdue);
                        intent.putExtra("taskid",
                                cacheEntity.getTaskId());
                        startActivity(intent);
                    }
                });

                // 数据赋值
                tv_catedes
                        .setText(context.getString(R.string.uploading_type)
                                + getReportTypeName(item.getTaskFrom()));
                tv_task_type.setText(context.getString(R.string.title)
                        + item.getDes());
                tv_sendername
                        .setText(context.getString(R.string.uploading_human) + item.getSender());
                tv_createtime.setText(context.getString(R.string.uploading_time)
                        + DateUtils2.format(item.getSendtime(),
                        "yyyy-MM-dd HH:mm"));
            }
        };
        recyclerview.setAdapter(adapter);
    }


    /**
     * Tells the done tab, which registered for this action in onCreateView, to reload its cached
     * entries.
     */
    private void sendRefreshBroadcast() {
        Intent intentRefresh = new Intent("com.complete.cache.refresh");
        context.sendBroadcast(intentRefresh);
    }

    @Override
    public void onProgress(float progress, CacheTask mCacheTask) {
        // indexOf matches by equals; if the task's entity is not in items it returns -1, and no
        // row position then equals cachingIndex.
        cachingIndex = items.indexOf(mCacheTask.getEntity());
        // Scales the fraction to whole percent and truncates it, so 0.427 becomes 42.
        cachingProgress = (int) (progress * 100);
        adapter.notifyItemChanged(cachingIndex);
    }

    @Override
    public void onFailure(ApiRequest apiRequest, String message) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both actions do the same thing: reload the full cached list from the CacheManager and
        // redraw every row.
        switch (intent.getAction()) {
            case "com.complete.cache.refresh":
                items.clear();
                items.addAll(downloadTask.getCachedEntities());
                adapter.notifyDataSetChanged();
                break;
            case "com.complete.cache.list.refresh":
                items.clear();
                items.addAll(downloadTask.getCachedEntities());
                adapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * Created along with the fragment, so the delayed work in onComplete runs on that thread's
     * looper.
     */
    Handler handler = new Handler();

    @Override
    public void onComplete(CacheTask mCacheTask, File file) {
        final CacheEntity entity = mCacheTask.getEntity();
        // The Thread is used only as a Runnable: the handler calls its run after 300 ms on the
        // handler's looper, and no new thread is started.
        handler.postDelayed(new Thread() {
            @Override
            public void run() {
                // Removes the finished entry by equals and redraws the list; only the pending tab
                // then notifies the done tab.
                items.remove(entity);
                adapter.notifyDataSetChanged();
                if (cacheType == statusPending) {
                    sendRefreshBroadcast();

                }
            }
        }, 300);
    }
}
