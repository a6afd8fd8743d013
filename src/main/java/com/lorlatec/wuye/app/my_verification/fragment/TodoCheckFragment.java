package com.lorlatec.wuye.app.my_verification.fragment;

import network.RequestParams;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.my_verification.LightspotAcitity;
import com.lorlatec.wuye.app.my_verification.MyVerificationAcitity;
import com.lorlatec.wuye.app.my_verification.MyVerificationDetailAcitity;
import com.lorlatec.wuye.app.my_verification.cache.MyVerificationCacheActivity;
import com.lorlatec.wuye.app.my_verification.entity.ItemCheckListEntity;
import com.lorlatec.wuye.app.my_verification.entity.MyCompanyListVerificationEntity;
import com.lorlatec.wuye.app.photograph.UpLoadingProblemActivity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.baselibs.bases.BaseLazyFragment;
import com.lorlatec.wuye.db.entity.CacheDao;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.download_file.DownloadService;
import com.lorlatec.wuye.utils.CacheKeyUtil;
import com.lorlatec.wuye.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestHandler;
import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;
import dialog.AlertDialogBuilder;
import api.ApiUrls;
import database.DbManager;
import cache.CacheManager;
import adapter.CommonAdapter;
import adapter.ViewHolder;
import com.google.gson.reflect.TypeToken;

/**
 * Description :    代办检查
 */
public class TodoCheckFragment extends BaseLazyFragment implements RequestCallback,
        PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener, BaseFragment.FragmentCallback {


    @Bind(R.id.ptr_lv)
    PullToRefreshListView ptrLv;

    private List<ItemCheckListEntity> items;
    private CommonAdapter adapter;
    /**
     * pageSize is sent as defaultLimit * 5, so 2 gives "10" rows per page.
     */
    private int defaultLimit = 2;
    /**
     * This is the next page to request; when it is 1, resetList clears the list before the reply
     * is added.
     */
    private int page = 1;
    /**
     * Comes from the "data_key" argument, is sent as checkid, and is the parent key of item caches
     * and the group key of the group cache.
     */
    private String dataKey;
    private MyCompanyListVerificationEntity companyVerification;
    /**
     * selectedItems and selectedIds are updated together by row taps and selectAll, and cleared
     * together by exitSelectMode; the ids drive the row icons and the items drive what gets
     * cached.
     */
    private List<ItemCheckListEntity> selectedItems = new ArrayList<>();
    private boolean selectMode = false;
    private List<String> selectedIds = new ArrayList<>();

    @Bind(R.id.layout_cache_choice)
    LinearLayout layoutCacheChoice;

    /**
     * The arguments set here are read back by readArguments in onCreateView, so the fragment
     * should be built through this method.
     */
    public static TodoCheckFragment newInstance(String dataKey, MyCompanyListVerificationEntity entity) {
        TodoCheckFragment fragment = new TodoCheckFragment();
        Bundle args = new Bundle();
        args.putString("data_key", dataKey);
        args.putSerializable("cache_entity", entity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the adapter over the items list, which later loads fill in place, then attaches the
     * empty view, the load-more footer and the refresh listener to ptrLv.
     */
    private void initList(LayoutInflater inflater) {
        items = new ArrayList<>();

        adapter = new CommonAdapter<ItemCheckListEntity>(getActivity(), items, R.layout.adapter_item_todo_check) {
            @Override
            public void convert(ViewHolder holder, final int position, final ItemCheckListEntity item) {

                final LinearLayout linearLayout = holder.getView(R.id.ll_btn_container);
                LinearLayout containerLl = holder.getView(R.id.ll_container);
                ImageView pastdueIv = holder.getView(R.id.iv_pastdue);

                linearLayout.setVisibility(View.VISIBLE);

                containerLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In select mode a tap toggles the item in both selection lists, and
                        // notifyDataSetChanged re-runs convert so the icon updates.
                        if (selectMode) {
                            if (!selectedItems.contains(item)) {
                                selectedItems.add(item);
                            } else {
                                selectedItems.remove(item);
                            }

                            TodoCheckFragment.this.toggleSelectedId(item.getId());
                            notifyDataSetChanged();
                        } else {
                            // Outside select mode a tap opens the detail screen with the item id
                            // and type "1".
                            Intent intent = new Intent(context, MyVerificationDetailAcitity.class);
                            intent.putExtra("checkid", item.getId());
                            intent.putExtra("type", "1");
                            startActivity(intent);
                        }
                    }
                });

                // The icon view doubles as the checkbox and is shown only in select mode, checked
                // when the item id is in selectedIds.
                if (selectMode) {
                    pastdueIv.setVisibility(View.VISIBLE);

                    if (selectedIds.contains(item.getId())) {
                        pastdueIv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_select));
                    } else {
                        pastdueIv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_no_select));
                    }
                } else {
                    pastdueIv.setVisibility(View.GONE);
                }

                Button button1 = holder.getView(R.id.btn_discovery);
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mtnt = new Intent(context, UpLoadingProblemActivity.class);
                        mtnt.putExtra("is_main", true);
                        mtnt.putExtra("is_check", true);
                        mtnt.putExtra("check_detailid", item.getId());
                        startActivity(mtnt);
                    }
                });

                Button button2 = holder.getView(R.id.btn_checkok);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogBuilder.getInstance().show(context, "验证信息", "验证时是否存在有亮点，可以记录后续用来优化标准", "有亮点",
                                "验证正常", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which 1 opens the highlight screen for this item; which
                                        // 2 sends CHECK_PASS.
                                        switch (which) {
                                            case 1:
                                                Intent mtIntent = new Intent(context, LightspotAcitity.class);
                                                mtIntent.putExtra("id", item.getId());
                                                startActivity(mtIntent);
                                                break;
                                            case 2:
                                                // Status code 1 and the captured position send the
                                                // reply to handleDeleteResult, which removes that
                                                // row on success.
                                                requestHandler = new RequestHandler(context, TodoCheckFragment.this);
                                                Bundle mBundle = new Bundle();
                                                mBundle.putInt("position", position);
                                                ApiRequest mRequest = new ApiRequest(ApiUrls.CHECK_PASS, buildItemParams(item), false);
                                                mRequest.setExtras(mBundle);
                                                mRequest.setStatusCode(1);
                                                requestHandler.send(mRequest);
                                                break;
                                        }
                                    }
                                });
                    }
                });


                TextView textView1 = holder.getView(R.id.tv_title);
                TextView textView2 = holder.getView(R.id.tv_time);
                TextView textView3 = holder.getView(R.id.tv_major);

                textView1.setText(item.getCateName());
                textView2.setText(DateUtils2.formatDate(item.getCreatetime()));
                textView3.setText(item.getParCateName());
            }
        };

        ptrLv.setAdapter(adapter);
        ListView lv = ptrLv.getRefreshableView();
        // Since this empty view is set first, resetList does not replace it with its own.
        ptrLv.setEmptyView(createEmptyView(R.string.no_check_task));
        // With this fragment as listener, reaching the footer calls onLoadMore.
        addLoadMoreFooter(lv, R.string.foot_refresh, inflater, this);
        ptrLv.setOnRefreshListener(this);
    }


    /**
     * On status 200 or 201 the passed row is removed, together with any cached download stored
     * under its id plus the user id. It then broadcasts a refresh, which this fragment's own
     * onReceive answers by reloading page 1. A position of -1 skips the removal and only
     * refreshes.
     */
    private void handleDeleteResult(String result, int position) throws Exception {
        InfoResponseEntityBase entity = JsonUtils.fromJson(result, new TypeToken<InfoResponseEntityBase>() {
        }.getType());

        if (entity == null) {
            ToastUtils.show(context, R.string.data_abnormal);
        } else {

            switch (entity.getStatus()) {
                case 200:
                case 201:
                    if (position != -1) {
                        String s = items.get(position).getId();
                        if (s != null) {
                            // The cache key is the item id joined to the user id, so id "A7" and
                            // user "12" give "A712".
                            boolean exist = DbManager.getInstance(context).queryCache().where(CacheDao.Properties.CacheKey.eq(s + userInfo.getUserId())).count() != 0;
                            if (exist) {
                                cancelDownload(s + userInfo.getUserId());
                            }
                        }
                        items.remove(position);
                    }
                    adapter.notifyDataSetChanged();

                    Intent intent = new Intent("com.check.return.refresh");
                    context.sendBroadcast(intent);
                    break;
                case 401:
                case 402:
                case 403:
                    ToastUtils.show(context, entity.getMsg());
                    break;

                default:
                    ToastUtils.show(context, entity.getMsg());
                    break;
            }
        }
    }

    /**
     * Parses one page and calls resetList before branching, so page 1 always starts from an empty
     * list. On 200 the rows are appended and page advances. For example, page 1 with 10 rows
     * replaces the list and sets page to 2, and the next onLoadMore then appends page 2. Null data
     * leaves page unchanged: on a later page it shows "no more data", and on page 1 it just
     * refreshes to the empty list.
     */
    private void handleListResult(String result) {
        InfoResponseEntityBase<List<ItemCheckListEntity>> entity = JsonUtils.fromJson(result,
                new TypeToken<InfoResponseEntityBase<List<ItemCheckListEntity>>>() {
                }.getType());

        if (entity == null) {
            ToastUtils.show(context, R.string.data_abnormal);
        } else {
            resetList();
            switch (entity.getStatus()) {
                case 200:
                    List<ItemCheckListEntity> itemList = entity.getData();
                    if (itemList == null) {
                        if (page != 1) {
                            ToastUtils.show(context, R.string.no_more_data);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    }

                    items.addAll(itemList);
                    adapter.notifyDataSetChanged();
                    page++;
                    break;

                case 401:
                case 402:
                case 403:
                    // On page 1 the list was already cleared by resetList, so the refresh shows
                    // the empty view.
                    if (page == 1) {
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtils.show(context, entity.getMsg());
                    break;

                default:
                    ToastUtils.show(context, entity.getMsg());
                    break;
            }
        }
    }

    /**
     * Points the download manager at a single, non-group cache of type "7" with this id before
     * removing it, so remove acts on that entry.
     */
    private void cancelDownload(String s) {
        CacheManager cacheManager = DownloadService.getCacheManager(context);
        cacheManager.setType("7");
        cacheManager.setGroup(false);
        cacheManager.setCacheId(s);
        cacheManager.remove(s);
    }

    /**
     * Body of the CHECK_PASS request: the item id with type "0".
     */
    private RequestParams buildItemParams(ItemCheckListEntity item) {
        RequestParams params = RequestParamsFactory.create(context);
        params.put("id", item.getId());
        params.put("type", "0");
        return params;
    }

    /**
     * Only the id goes in here, because these params are turned into the stored request key of an
     * item cache.
     */
    private RequestParams buildIdParams(String id) {
        RequestParams params = RequestParamsFactory.create(context);
        params.put("id", id);
        return params;
    }

    /**
     * Needs the arguments from newInstance: without them getArguments() returns null and this
     * throws.
     */
    private void readArguments() {
        dataKey = getArguments().getString("data_key");
        companyVerification = (MyCompanyListVerificationEntity) getArguments().getSerializable("cache_entity");
    }

    @Override
    public void onLazyLoad() {
        // The base class calls this for the first load, which goes through the refresh-view path.
        loadData();
    }

    private void loadData() {
        RequestParams params = buildListParams();
        // Status code 0 sends the reply to handleListResult.
        sendRequest(context, ApiUrls.TODO_CHECK_LIST, true, ptrLv, this, 0, params, this);
    }

    /**
     * Uses the current page, so page must already be set before this is called.
     */
    private RequestParams buildListParams() {
        RequestParams params = RequestParamsFactory.create(context);
        params.put("type", "0");
        params.put("checkid", dataKey);
        params.put("page", page + "");
        params.put("eid", userInfo.getEid());
        params.put("pageSize", defaultLimit * 5 + "");
        return params;
    }

    /**
     * Clears rows only when page is 1, then ends the loading state whether or not data arrived.
     */
    private void resetList() {
        if (items != null && page == 1) {
            items.clear();
            adapter.notifyDataSetChanged();
        }

        if (ptrLv.getRefreshableView().getEmptyView() == null) {
            ptrLv.setEmptyView(createEmptyView(R.string.no_has_do_tasks));
        }
        finishLoading();
    }

    @Override
    public void onFailure(ApiRequest request, String s) {
        // page is not advanced on failure, so the next load asks for the same page again.
        resetList();
        ToastUtils.show(context, R.string.data_request_fail);
    }

    @Override
    public void onSuccess(ApiRequest request, String s) {
        // The status code was set when the request was built: 0 for list pages, 1 for a pass.
        // Parse errors are only printed.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    handleListResult(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    // -1 when no position was stored, which makes handleDeleteResult skip the row
                    // removal.
                    int position = request.getExtras().getInt("position", -1);
                    handleDeleteResult(s, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.check.return.refresh":
                // Resetting to page 1 makes the reply replace the list rather than append to it.
                page = 1;
                RequestParams params = buildListParams();
                sendRequest(TodoCheckFragment.this.context, ApiUrls.TODO_CHECK_LIST, false, 0, params, this);
                break;
            case "com.cache.tools":
                if (selectMode) {
                    exitSelectMode();
                } else {
                    enterSelectMode();
                }
                break;
        }
    }

    /**
     * Clears both selection lists and hides the cache bar; setSelectMode sets the flag again and
     * redraws the rows without icons.
     */
    private void exitSelectMode() {
        selectedItems.clear();
        layoutCacheChoice.setVisibility(View.GONE);
        selectMode = false;
        setSelectMode(false);
        clearSelectedIds();
    }

    private void enterSelectMode() {
        layoutCacheChoice.setVisibility(View.VISIBLE);
        selectMode = true;
        setSelectMode(true);
    }

    /**
     * Works as a toggle: with nothing selected it selects every loaded item, otherwise it clears
     * the selection. selectedIds is then rebuilt from selectedItems. For example, with items A and
     * B and only A selected, the list is non-empty, so everything is cleared and no icon stays
     * checked.
     */
    private void selectAll() throws Exception {
        if (selectedItems.isEmpty()) {
            for (ItemCheckListEntity item : items) {
                selectedItems.add(item);
            }
        } else {
            selectedItems.clear();
        }

        clearSelectedIds();
        for (ItemCheckListEntity item : selectedItems) {
            toggleSelectedId(item.getId());
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the id when absent and removes it when present, so calling it twice leaves the set as
     * before.
     */
    public void toggleSelectedId(String id) {
        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
        } else {
            selectedIds.add(id);
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // Skipped while a pull-to-refresh is running, so a page-1 reload and a next-page load do
        // not both run.
        if (!ptrLv.isRefreshing()) {
            RequestParams params = buildListParams();
            sendRequest(context, ApiUrls.TODO_CHECK_LIST, false, 0, params, this);
        }
    }

    @OnClick({R.id.btn_all_select, R.id.btn_check_cache})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_all_select:
                try {
                    selectAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_check_cache:
                // With nothing selected no cache rows are written, and the screen stays in select
                // mode.
                if (selectedItems.isEmpty()) {
                    ToastUtils.show(context, R.string.please_select_work_order_cache);
                    return;
                }
                boolean isChanged = false;
                for (ItemCheckListEntity item : selectedItems) {
                    CacheEntity cacheEntity;
                    // Each item cache is keyed by item id plus user id. An existing row is reused
                    // so insertOrReplace updates it in place, and its current download is
                    // cancelled first.
                    QueryBuilder<CacheEntity> queryBuilder = DbManager.getInstance(context)
                            .queryCache()
                            .where(CacheDao.Properties.CacheKey.eq(item.getId() + userInfo.getUserId()));
                    if (queryBuilder.count() == 0) {
                        cacheEntity = new CacheEntity();
                    } else {
                        cacheEntity = queryBuilder.list().get(0);
                        cancelDownload(item.getId() + userInfo.getUserId());
                    }
                    isChanged = true;
                    cacheEntity.setUserId(Long.valueOf(userInfo.getUserId()));
                    cacheEntity.setCacheKey(item.getId() + userInfo.getUserId());
                    cacheEntity.setDetailId(item.getId());
                    // Cache mode "1" marks item entries and "2" marks the group entry; type "7"
                    // matches the type used in cancelDownload.
                    cacheEntity.setCacheMode("1");
                    cacheEntity.setCacheStatus(CacheManager.STATUS_WAITING);
                    cacheEntity.setType("7");
                    cacheEntity.setUrl(ApiUrls.CHECK_DETAIL);
                    cacheEntity.setRequestCode(107);
                    cacheEntity.setParentCateName(item.getParCateName());
                    cacheEntity.setCateName(item.getCateName());
                    cacheEntity.setCreateTime(item.getCreatetime());
                    cacheEntity.setParams(CacheKeyUtil.buildKey(this.buildIdParams(item.getId())));
                    // The parent key links each item entry to the group entry written below under
                    // the same dataKey.
                    cacheEntity.setParentKey(dataKey);

                    DbManager.getInstance(context).getCacheDao().insertOrReplace(cacheEntity);
                }

                if (isChanged) {
                    CacheEntity supCacheEntity;
                    // There is one group entry per dataKey, looked up by GroupKey and reused when
                    // found, so repeated caching updates it rather than adding a second one.
                    QueryBuilder<CacheEntity> supQueryBuilder = DbManager.getInstance(context)
                            .queryCache()
                            .where(CacheDao.Properties.GroupKey.eq(dataKey));
                    if (supQueryBuilder.count() == 0) {
                        supCacheEntity = new CacheEntity();
                    } else {
                        supCacheEntity = supQueryBuilder.list().get(0);
                        CacheManager cacheManager = DownloadService.getCacheManager(context);
                        cacheManager.setType("7");
                        cacheManager.setGroup(true);
                        cacheManager.setCacheId(dataKey);
                    }
                    supCacheEntity.setUserId(Long.valueOf(userInfo.getUserId()));
                    supCacheEntity.setCacheMode("2");
                    supCacheEntity.setType("7");
                    supCacheEntity.setGroupKey(dataKey);                                      // 缓存同电id
                    // companyVerification comes from the "cache_entity" argument and must be
                    // non-null here.
                    supCacheEntity.setStartTime(companyVerification.getStarttime());   // 缓存同电开始时间
                    supCacheEntity.setEndTime(companyVerification.getEndtime());     // 缓存同电结束时间
                    supCacheEntity.setTitle(companyVerification.getTitle());               // 缓存同电标题
                    supCacheEntity.setDes(companyVerification.getDes());         // 缓存同电描述
                    // The stored icon is the API base URL joined to the entity's ico path.
                    supCacheEntity.setIcon(ApiUrls.baseUrl + companyVerification.getIco());     // 缓存同电图片

                    supCacheEntity.setGroup(true);

                    DbManager.getInstance(context).getCacheDao().insertOrReplace(supCacheEntity);
                }

                startActivity(new Intent(context, MyVerificationCacheActivity.class));
                ((MyVerificationAcitity)context).exitCacheMode();
                exitSelectMode();
                break;
        }
    }

    public void clearSelectedIds() {
        selectedIds.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be bound before initList, which uses ptrLv; the receiver is registered
        // for both actions that onReceive handles.
        View rootView = inflater.inflate(R.layout.fragment_todo_tasks, container, false);
        butterknife.ButterKnife.bind(this, rootView);
        registerBroadcast(this, "com.check.return.refresh", "com.cache.tools");

        this.initList(inflater);
        this.readArguments();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears ptrLv and layoutCacheChoice after the view is gone.
        butterknife.ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Resetting to page 1 makes handleListResult replace the list with the fresh first page.
        page = 1;
        RequestParams params = buildListParams();
        sendRequest(context, ApiUrls.TODO_CHECK_LIST, true, ptrLv, this, 0, params, this);
    }
}
