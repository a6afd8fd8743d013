/*
 * Shows one list of cache entries, either those still downloading or those already cached, chosen
 * by the cacheType passed in. Both tab instances share the CacheManager held by
 * WorkOrderCacheActivity. The downloading tab copies its caching entities, registers itself as the
 * listener, starts the download and redraws the active row on each progress report. When a task
 * completes, that tab drops the entry and broadcasts "com.complete.cache.refresh". The cached tab,
 * the only one registered for that action, then reloads its list from the manager. Tapping a row
 * opens the detail screen with the entry's fields.
 */
package com.lorlatec.wuye.app.work_order.cache.fragment;

import com.lorlatec.wuye.utils.AppLogger;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cache.CacheListener;
import cache.CacheManager;
import cache.CacheTask;

import store.CacheEntityHolder;

import recycler.BaseRecyclerAdapter;
import recycler.RecyclerViewHolder;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.work_order.await_allocation.WorkOrderAwaitAllocationDetailActivity;
import com.lorlatec.wuye.app.work_order.cache.WorkOrderCacheActivity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.widget.MultipleTextViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import network.ApiRequest;

@SuppressLint("ValidFragment")
public class WorkOrderCacheFragment extends BaseFragment implements CacheListener , BaseFragment.FragmentCallback{

    private LayoutInflater inflater;
    @Bind(R.id.swipe_target)
    RecyclerView recyclerview;
    private BaseRecyclerAdapter<CacheEntity> adapter;
    /**
     * Only 0 and 1 are handled; any other value leaves the list empty, with no cache listener and
     * no broadcast receiver.
     */
    private int cacheType = 0;//刚进来的类型 0代表正在缓存，1代表已缓存
    private final int typeDownloading = 0;
    private final int typeCached = 1;
    /**
     * Filled in place and followed by notify calls; it is never replaced after the adapter is
     * built.
     */
    private List<CacheEntity> entities = new ArrayList<>();
    private boolean isOverdue = false;
    private CacheManager downloadTask;

    /**
     * For the system, which rebuilds a kept fragment with it when the activity is recreated; the
     * pages shown are the new ones the activity makes.
     */
    public WorkOrderCacheFragment(){
    }

    /**
     * cacheType picks the list: 0 for entries being cached, 1 for cached ones.
     */
    public WorkOrderCacheFragment(int cacheType , boolean isOverdue){
        this.cacheType = cacheType;
        this.isOverdue = isOverdue;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_order_cache, container, false);
        // Binding must come before initRecyclerView, which uses recyclerview.
        ButterKnife.bind(this, view);
        this.inflater = inflater;
        // Set before initAdapter casts it to WorkOrderCacheActivity, so this fragment must be
        // hosted by that activity.
        context = getActivity();
        initRecyclerView();
        initListeners();
        // Only the cached tab listens for the two refresh actions, since its list is the one that
        // grows when a download ends.
        if(cacheType == 1) {
            registerBroadcast(this, "com.complete.cache.refresh","com.complete.cache.list.refresh");
        }
        return view;

    }
    private void initListeners() {
    }

    private void initRecyclerView() {
        initAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(layoutManager);
    }

    private void initAdapter() {
        // Reads the manager the activity set in initData; it must be non-null by the time this
        // view is built.
        downloadTask = ((WorkOrderCacheActivity)context).downloadTask;
        if(cacheType == typeDownloading){
            entities.addAll(downloadTask.getCachingEntities());
            downloadTask.setCacheListener(this);
            // The listener is set before start, so callbacks from the started download reach this
            // fragment.
            downloadTask.start();
        }else if(cacheType == typeCached){
            entities.addAll(downloadTask.getCachedEntities());
        }

        adapter = new BaseRecyclerAdapter<CacheEntity>(R.layout.adapter_item_work_order_cache_await_allocation,entities) {
            @SuppressLint("NewApi")
            @Override
            public void convert(RecyclerViewHolder holder, CacheEntity model, int position) {

                TextView typeName = holder.getView(R.id.tv_title);
                TextView tvRoomName = holder.getView(R.id.tv_room_number);
                TextView tvReceiveTime = holder.getView(R.id.tv_receive_time);
                TextView endTime = holder.getView(R.id.tv_end_time);
                TextView tvArea = holder.getView(R.id.tv_area);
                TextView tv_resource = holder.getView(R.id.tv_resource);
                ImageView imgLeader = holder.getView(R.id.imageView_select);
                TextView textViewCache = holder.getView(R.id.textView_cache);
                RelativeLayout rl_all_view = holder.getView(R.id.rl_all_view);
                // The entity travels as the view tag, and the click handler reads it back from the
                // clicked view.
                rl_all_view.setTag(model);

                rl_all_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CacheEntity cacheEntity = (CacheEntity) v.getTag();
                        // The entity is stored in the static holder as well as being passed as an
                        // intent extra.
                        CacheEntityHolder.cacheEntity = cacheEntity;
                        Intent intent = new Intent(context, WorkOrderAwaitAllocationDetailActivity.class);
                        intent.putExtra("cache_entity",cacheEntity);
                        intent.putExtra("status", cacheEntity.getStatus());
                        intent.putExtra("taskid", cacheEntity.getTaskId());
                        intent.putExtra("receiverid", cacheEntity.getReceiverId());
                        intent.putExtra("is_hreceiver", cacheEntity.getIsHreceiver());
                        intent.putExtra("is_pustdue", cacheEntity.isPastDue());
                        startActivity(intent);
                    }
                });

                MultipleTextViewGroup tag = holder.getView(R.id.tv_multiauto);

                textViewCache.setVisibility(View.VISIBLE);
                // Cached rows always show a fixed label. Downloading rows show a percentage only
                // at progressPosition and a waiting label everywhere else.
                if (cacheType == typeCached) {
                    textViewCache.setBackground(context.getResources().getDrawable(R.drawable.icon_complete_cache_progress));
                    textViewCache.setText("已缓存");
                }else {

                    if (position == progressPosition) {
                        textViewCache.setText("已缓存 " + progress + "%");
                        if(progress == 100){
                            // After a row is drawn at 100, progress drops to 0, so a later redraw
                            // at that position shows 0% until a new report arrives.
                            progress = 0;
                        }
                    }else {
                        textViewCache.setText("等待缓存");
                    }

                }


                // Rows are reused, so the old tags are cleared before the new set is built.
                tag.clearTextViews();
                tvArea.setText("所属区域：" + model.getRangeType());
                typeName.setText(model.getDes());
                tvRoomName.setText("楼栋房号：" + model.getHouseName());
                tvReceiveTime.setText("接单时间：" + model.getStartTime());
                tv_resource.setText("任务来源：" + model.getTaskFrom());
                endTime.setText("截止时间：" + model.getEndTime());

                //标签赋值

                List<String> textViews = new ArrayList<>();
                // Example: category "A", taskFrom null and isHreceiver "2" give the tags [A, 协助].
                if (model.getCategoryName() != null) {
                    textViews.add(model.getCategoryName());
                }
                if (model.getTaskFrom() != null) {
                    textViews.add(model.getTaskFrom());
                }
                //是否协助
                if ("2".equals(model.getIsHreceiver())) {
                    textViews.add("协助");
                }

                if ("2".equals(model.getIsReplace())) {
                    textViews.add("代班");
                }
                if ("2".equals(model.getIsExpires())) {
                    textViews.add("过期");
                }


                tag.setTextViews(textViews);

            }
        };
        recyclerview.setAdapter(adapter);
    }

    /**
     * Sends the action that the cached tab registered for in onCreateView.
     */
    private void sendRefreshBroadcast(){
        Intent intent = new Intent("com.complete.cache.refresh");
        context.sendBroadcast(intent);

    }

    private int progressPosition = 0;//进度item的position
    private int progress = 0;//缓存进度
    @Override
    public void onProgress(float progress, CacheTask presentTask) {
        // Example: a report of 0.456 for the third entry sets progressPosition to 2 and progress
        // to 45, because the cast truncates, and redraws only that row.
        int position = entities.indexOf(presentTask.getEntity());
        progressPosition = position;
        this.progress = (int) (progress * 100);
        AppLogger.log("progress" + this.progress);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onFailure(ApiRequest request, String status) {
    }

    @Override
    public void onReceive(Context context, Intent i) {
        // Both actions reload the list the same way, from the manager's cached entities; any other
        // action is ignored.
        switch (i.getAction()) {
            //正在缓存刷新
            case "com.complete.cache.refresh": {
                entities.clear();
                entities.addAll(downloadTask.getCachedEntities());
                adapter.notifyDataSetChanged();
            }
                break;
            case "com.complete.cache.list.refresh": {
                entities.clear();
                entities.addAll(downloadTask.getCachedEntities());
                adapter.notifyDataSetChanged();
            }
                break;
        }
    }
    /**
     * Built when the fragment is constructed, so its posts run on that thread's looper.
     */
    Handler handler = new Handler();
    @Override
    public void onComplete(CacheTask presentTask, File file) {
        final CacheEntity entity = presentTask.getEntity();
        //延迟300毫秒
        handler.postDelayed(new Thread(){
            @Override
            public void run() {
                entities.remove(entity);
                adapter.notifyDataSetChanged();
                // Only the downloading tab broadcasts, which tells the cached tab to reload; 0 is
                // typeDownloading.
                if(cacheType == 0){
                    sendRefreshBroadcast();
                }
            }
        },300);
    }
}
