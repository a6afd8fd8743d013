/*
 * Lists the cached verification entries for one check id and lets the user open, report on or
 * confirm each one. initView reads the check id, registers for the cache-refresh broadcast and
 * builds the adapter from CacheManager. Confirming sends a request tagged with status code 1 and
 * the row position. onSuccess routes it to handleCheckResult, which on success removes the entry
 * from the cache and from the list and sends refresh broadcasts. onReceive reloads the list from
 * the cache whenever the cache-refresh action arrives, including the one this activity sends
 * itself.
 */
package com.lorlatec.wuye.app.my_verification.cache;

import network.RequestCallback;
import network.RequestHandler;
import network.ApiRequest;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import api.ApiUrls;
import cache.CacheManager;
import dialog.AlertDialogBuilder;
import recycler.BaseRecyclerAdapter;
import recycler.RecyclerViewHolder;
import com.google.gson.reflect.TypeToken;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.my_verification.MyVerificationDetailAcitity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class MyVerificationCacheListActivity extends BaseActivity implements RequestCallback, BaseActivity.OnHttpResultListener {

    @Bind(R.id.swipe_target)
    RecyclerView recyclerview;
    private CacheManager cacheManager;
    private List<CacheEntity> cacheEntities = new ArrayList<>();
    private BaseRecyclerAdapter<CacheEntity> adapter;
    protected RequestHandler networkRequester;
    /**
     * Taken from the launching intent's "id" extra; it selects which cached entries are shown and
     * reloaded.
     */
    private String checkId;

    /**
     * Builds the confirm request body: the entity's detail id as "id" and a fixed "type" of "0".
     */
    private RequestParams buildParams(CacheEntity rectificationItem) {
        RequestParams params = RequestParamsFactory.create(context);
        params.put("id", rectificationItem.getDetailId());
        params.put("type", "0");
        return params;
    }

    @Override
    public void onFailure(ApiRequest request, String response) {
    }

    @Override
    public void onSuccess(ApiRequest request, String response) {
        // Only status code 1, which the confirm button sets, is handled; other codes are ignored,
        // and a parse failure is caught and printed.
        switch (request.getStatusCode()) {

            case 1:
                try {
                    // A missing "position" extra becomes -1, which skips the removal in
                    // handleCheckResult.
                    handleCheckResult(response, request.getExtras().getInt("position", -1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Parses the reply into InfoResponseEntityBase; a null result shows the data-abnormal toast.
     * Statuses 200 and 201 count as success; every other status just shows the server message.
     */
    private void handleCheckResult(String response,int position) {
        InfoResponseEntityBase entityBase = (InfoResponseEntityBase) JsonUtils.fromJson(response, new TypeToken<InfoResponseEntityBase>() {
        }.getType());
        if (null == entityBase) {
            ToastUtils.show(context, R.string.data_abnormal);
        } else {
            switch (entityBase.getStatus()) {
                case 200:
                case 201:

                    if (position != -1){
                        // The cache entry is removed by its own id, not by detailId. The list item
                        // is dropped after the broadcasts are sent. Since sendBroadcast delivers
                        // asynchronously, the local removal happens first, and onReceive later
                        // reloads the same list from the cache.
                        cacheManager.setGroup(false);
                        cacheManager.remove(cacheEntities.get(position).getId());
                        broadcastCompleteRefresh();
                        broadcastAllocationRefresh();
                        cacheEntities.remove(position);
                    }

                    // This runs even when position is -1, so the list is redrawn and
                    // "com.check.return.refresh" is sent on every successful reply.
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent("com.check.return.refresh");
                    context.sendBroadcast(intent);
                    break;

                case 401:
                case 402:
                case 403:
                    ToastUtils.show(context, entityBase.getMsg());
                    break;
                default:
                    ToastUtils.show(context, entityBase.getMsg());
                    break;
            }
        }
    }

    @Override
    public void initData() {
    }

    private void setupAdapter() {

        // The manager type is set before init(), as in MyVerificationCacheActivity, so both
        // screens set it up the same way.
        cacheManager = DownloadService.getCacheManager(context);

        cacheManager.setType("7");

        cacheManager.init();

        // Only entries for checkId are loaded here. The refresh in onReceive loads the same
        // entries.
        cacheEntities.addAll(cacheManager.getListById(checkId));

        // Each row shows category name, formatted creation time and parent category name. It has
        // three actions: open details, report a problem, or confirm.
        adapter = new BaseRecyclerAdapter<CacheEntity>(R.layout.adapter_item_todo_check, cacheEntities) {

            @SuppressLint("NewApi")
            @Override
            public void convert(RecyclerViewHolder holder, final CacheEntity entity, final int position) {

                LinearLayout ll_container_menu = (LinearLayout) holder.getView(R.id.ll_btn_container);

                LinearLayout llContainer = (LinearLayout) holder.getView(R.id.ll_container);

                ImageView ivPastdue = (ImageView) holder.getView(R.id.iv_pastdue);
                // The action buttons are made visible on every row.
                ll_container_menu.setVisibility(View.VISIBLE);

                llContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen with the cached entity, its detail id as
                        // "checkid" and type "1".
                        Intent intent = new Intent(MyVerificationCacheListActivity.this.context, MyVerificationDetailAcitity.class);
                        intent.putExtra("cache_entity", entity);
                        intent.putExtra("checkid", entity.getDetailId());
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    }
                });

                Button btn_discovery = (Button) holder.getView(R.id.btn_discovery);
                btn_discovery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the problem upload screen, marked as a cache check through the
                        // three boolean extras, with the entity's detail id.
                        Intent intent = new Intent(MyVerificationCacheListActivity.this.context, com.lorlatec.wuye.app.photograph.UpLoadingProblemActivity.class);
                        intent.putExtra("cache_entity", entity);
                        intent.putExtra("is_main", true);
                        intent.putExtra("is_check", true);
                        intent.putExtra("is_cache_check", true);
                        intent.putExtra("check_detailid", entity.getDetailId());
                        startActivity(intent);
                    }
                });

                Button btn_checkok = (Button) holder.getView(R.id.btn_checkok);

                btn_checkok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog reports its choice as 1 or 2. Choice 1 records a highlight on
                        // LightspotAcitity; choice 2 submits the verification. Any other value
                        // does nothing.
                        AlertDialogBuilder.getInstance().show(MyVerificationCacheListActivity.this.context, "验证信息", "验证时是否存在有亮点，可以记录后续用来优化标准", "有亮点", "验证正常", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {

                                    case 1:

                                        Intent intent = new Intent(MyVerificationCacheListActivity.this.context, com.lorlatec.wuye.app.my_verification.LightspotAcitity.class);
                                        intent.putExtra("cache_entity", entity);
                                        intent.putExtra("id", entity.getDetailId());
                                        startActivity(intent);

                                        break;

                                    case 2:
                                        // Submit the verification; the position is carried back to remove the item on success
                                        networkRequester = new RequestHandler(MyVerificationCacheListActivity.this.context, MyVerificationCacheListActivity.this);
                                        Bundle bundle = new Bundle();
                                        // The position is the one captured when this row was bound
                                        // and is read back in onSuccess.
                                        bundle.putInt("position", position);
                                        ApiRequest request = new ApiRequest(ApiUrls.VERIFICATION_OK, buildParams(entity), false);
                                        request.setExtras(bundle);
                                        // Status code 1 is what onSuccess switches on to route
                                        // this reply to handleCheckResult.
                                        request.setStatusCode(1);
                                        networkRequester.send(request);


                                        break;

                                }
                            }
                        });


                    }
                });


                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                TextView tvTime = (TextView) holder.getView(R.id.tv_time);

                TextView tvMajor = (TextView) holder.getView(R.id.tv_major);

                tvTitle.setText(entity.getCateName());

                // createTime is passed to DateUtils2 for display formatting.
                tvTime.setText(DateUtils2.formatDate(entity.getCreateTime()));

                tvMajor.setText(entity.getParentCateName());
            }
        };

        recyclerview.setAdapter(adapter);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the cache-refresh action is handled. The list is cleared and refilled with the same
        // checkId query used in setupAdapter, so entries removed from the cache disappear here
        // too.
        switch (intent.getAction()) {
            case "com.complete.cache.refresh":
                cacheEntities.clear();
                cacheManager.setGroup(false);
                cacheEntities.addAll(cacheManager.getListById(checkId));
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Tells other screens listening for "com.allocation.refresh" to reload.
     */
    private void broadcastAllocationRefresh(){
        Intent intent = new Intent("com.allocation.refresh");
        context.sendBroadcast(intent);
    }

    /**
     * This activity is itself registered for this action, so sending it also triggers its own
     * onReceive reload.
     */
    private void broadcastCompleteRefresh(){
        Intent intent = new Intent("com.complete.cache.refresh");
        context.sendBroadcast(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_verification_cache_list;
    }

    @Override
    public void initView() {
        initTitleBar();
        setTitleText("我的核查缓存");
        // checkId is read before setupAdapter because the initial load queries the cache by it.
        // The adapter is attached before the layout manager is set.
        registerBroadcast(this, "com.complete.cache.refresh");
        checkId = getIntent().getStringExtra("id");
        setupAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(manager);
    }
}
