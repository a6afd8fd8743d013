/*
 * Lists the cached tasks of one list type and keeps each row's state current while a CacheManager
 * works through its queue. initData points the manager at the type chosen in initIntentData,
 * registers this screen as its listener, fills the list and then starts the run. Progress
 * callbacks only redraw the rows, while completion and failure reload both lists from the manager.
 */
package com.lorlatec.wuye.app.my_tasks.cache;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.my_tasks.MyTaskDescriptionActivity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.download_file.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adapter.CommonAdapter;
import adapter.ViewHolder;
import cache.CacheListener;
import cache.CacheManager;
import cache.CacheTask;
import network.ApiRequest;

/**
 * 任务缓存: the tasks of my to-do list ("is_pustdue": of my overdue list) kept for offline use.
 * Opening it runs the cache queue; each row shows how far its caching is, and a cached row opens
 * the task's detail from the kept reply.
 */
public class MyTaskCacheActivity extends BaseActivity implements CacheListener {
    /**
     * Backing list of the adapter; reload clears and refills this same object so the adapter never
     * needs a new list.
     */
    private final List<CacheEntity> entities = new ArrayList<CacheEntity>();
    private CacheManager cacheManager;
    private CommonAdapter<CacheEntity> adapter;
    /**
     * The one entity now being cached and its last percent, both from onProgress; clearing
     * progressEntity makes that row fall back to its stored status.
     */
    private CacheEntity progressEntity;
    private int progressPercent;
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_task_cache;
    }

    @Override
    public void initIntentData() {
        // "4" when is_pustdue is true, otherwise "1"; this is the value handed to the manager's
        // setType.
        type = getIntent().getBooleanExtra("is_pustdue", false) ? "4" : "1";
    }

    @Override
    public void initView() {
        initTitleBar();
        setTitleText(R.string.task_cache);
        ListView listView = findView(R.id.lv_cache);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new CommonAdapter<CacheEntity>(this, entities, R.layout.adapter_item_my_task_cache) {
            @Override
            public void convert(ViewHolder holder, int position, CacheEntity item) {
                holder.setText(R.id.tv_task_des, item.getDescription());
                holder.setText(R.id.tv_cache_state, stateText(item));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CacheEntity entity = entities.get(position);
                // Only rows whose stored status is STATUS_CACHED open the detail, and the entity
                // itself goes along as "cache_entity"; tapping any other row does nothing.
                if (CacheManager.STATUS_CACHED.equals(entity.getCacheStatus())) {
                    Intent intent = new Intent(MyTaskCacheActivity.this, MyTaskDescriptionActivity.class);
                    intent.putExtra("taskid", entity.getTaskId());
                    intent.putExtra("taskkind", entity.getTaskKind());
                    intent.putExtra("tasktype", entity.getTaskType());
                    intent.putExtra("taskstatus", entity.getStatus());
                    intent.putExtra("cache_entity", entity);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // reload calls notifyDataSetChanged on the adapter built in initView, so initView must run
        // first. The listener is set before start so that callbacks from the run reach this
        // screen.
        cacheManager = DownloadService.getCacheManager(this);
        cacheManager.setType(type);
        cacheManager.init();
        cacheManager.setCacheListener(this);
        reload();
        cacheManager.start();
    }

    private void reload() {
        entities.clear();
        // Rows still caching come first, then the cached ones.
        entities.addAll(cacheManager.getCachingEntities());
        entities.addAll(cacheManager.getCachedEntities());
        adapter.notifyDataSetChanged();
    }

    private String stateText(CacheEntity entity) {
        // A stored cached or failed status wins over progress. Only the row that equals
        // progressEntity shows a percent, and every other row shows as waiting.
        if (CacheManager.STATUS_CACHED.equals(entity.getCacheStatus())) {
            return getString(R.string.cached);
        }
        if (CacheManager.STATUS_FAILED.equals(entity.getCacheStatus())) {
            return getString(R.string.cache_failed);
        }
        if (entity.equals(progressEntity)) {
            return getString(R.string.caching) + " " + progressPercent + "%";
        }
        return getString(R.string.cache_waiting);
    }

    @Override
    public void onProgress(float progress, CacheTask task) {
        progressEntity = task.getEntity();
        // Truncated, not rounded: a progress of 0.456 gives (int) 45.6 = 45, shown as "45%".
        progressPercent = (int) (progress * 100);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onComplete(CacheTask task, File dir) {
        progressEntity = null;
        // The type is set again before reading the lists, so the reload shows this screen's type.
        cacheManager.setType(type);
        reload();
    }

    @Override
    public void onFailure(ApiRequest request, String message) {
        progressEntity = null;
        cacheManager.setType(type);
        reload();
    }

    @Override
    protected void onDestroy() {
        // Without this, the manager would keep calling into a destroyed screen and its adapter.
        cacheManager.setCacheListener(null);
        super.onDestroy();
    }
}
