/*
 * Shows the user's check tasks as a paged list with pull-to-refresh and a load-more footer, and
 * opens a task's tab screen on tap. pageIndex drives the paging. initData and onRefresh reset it
 * to 1 and send a request, and onLoadMore requests whatever value it currently holds. Each
 * non-null page is appended to dataList and advances pageIndex. prepareLoading runs on every
 * parsed reply and clears the list when the reply is for page 1, so a refresh replaces the data
 * instead of adding to it. When the screen is launched with the cache_main extra set, no initial
 * request is made.
 */
package com.lorlatec.wuye.app.my_verification;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.my_verification.cache.MyVerificationCacheActivity;
import com.lorlatec.wuye.app.my_verification.entity.MyCompanyListVerificationEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.utils.ImageLoader2;
import com.lorlatec.wuye.widget.circleImage.CircularImage;

import api.ApiUrls;
import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;
import adapter.CommonAdapter;
import adapter.ViewHolder;
import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyCompanyVerificationAcitity extends BaseActivity implements RequestCallback,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, BaseFragment.OnLoadMoreListener {

    /**
     * Created in initView over dataList, which it shares with the response handlers.
     */
    private CommonAdapter<MyCompanyListVerificationEntity> adapter;
    @Bind(R.id.ptr_lv)
    PullToRefreshListView ptrLv;
    /**
     * The adapter's only backing list. It is cleared and appended in place and never reassigned,
     * so the adapter always sees the current rows.
     */
    private ArrayList<MyCompanyListVerificationEntity> dataList = new ArrayList<>();
    private int pageIndex = 1;
    private int pageSize = 10;
    private ListView listView;
    //是否来自缓存列表，是true
    boolean fromCache = false;

    @Override
    public void onFailure(ApiRequest request, String content) {
        dismissLoading();
        ToastUtils.show(context, R.string.data_request_fail);
    }

    @Override
    public void onLoadMore() {
        // Load-more is skipped while a pull refresh runs, so a page-1 reload and a later page are
        // not requested at the same time.
        if (!ptrLv.isRefreshing()) {
            sendRequest(context, ApiUrls.myCheckListUrl, false, ptrLv, this, 0,
                    buildRequestParams(), this);
        }
    }

    @Override
    public void initData() {
        // fromCache is set in initView, so this relies on initView having run first. When opened
        // from the cache list, no request is made.
        if (!fromCache) {
            pageIndex = 1;
            sendRequest(context, ApiUrls.myCheckListUrl, true, ptrLv, this, 0,
                    buildRequestParams(), this);
        }
    }

    @Override
    public void onSuccess(ApiRequest request, String content) {
        // Any exception while parsing or updating the list is printed and then dropped.
        try {
            handleListResponse(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleListResponse(String response) {
        InfoResponseEntityBase<List<MyCompanyListVerificationEntity>> entityBase =
                (InfoResponseEntityBase<List<MyCompanyListVerificationEntity>>) JsonUtils.fromJson(
                response, new TypeToken<InfoResponseEntityBase<List<MyCompanyListVerificationEntity>>>() {
                }.getType());
        if (entityBase == null) {
            ToastUtils.show(context, R.string.data_abnormal);
            return;
        } else {
            // Runs before the status check, so page-1 data is cleared even when the reply carries
            // an error status.
            prepareLoading();
            switch (entityBase.getStatus()) {
                case 200:
                    List<MyCompanyListVerificationEntity> list = entityBase.getData();
                    // On page 1, a null list leaves the just-cleared list empty so the empty view
                    // shows. On later pages, it means there is no more data.
                    if (list == null) {
                        if (pageIndex != 1) {
                            ToastUtils.show(context, R.string.no_more_data);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                        // Advanced only after a non-null page. After page 1 loads, pageIndex is 2,
                        // so onLoadMore asks for page 2.
                        pageIndex++;
                    }
                    break;
                case 401:
                case 402:
                case 403:
                    // On an error for page 1, the adapter is refreshed to show the cleared list;
                    // on later pages the existing rows stay.
                    if (pageIndex == 1) {
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtils.show(this, entityBase.getMsg());
                    break;
                default:
                    ToastUtils.show(this, entityBase.getMsg());
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_company_verification;
    }

    @Override
    public void initView() {
        initTitleBar();
        setTitleText("我的核查");
        fromCache = getIntent().getBooleanExtra("cache_main", false);
        setRightImage(R.drawable.icon_cache_download);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyVerificationCacheActivity.class);
                startActivity(intent);
            }
        });
        adapter = new CommonAdapter<MyCompanyListVerificationEntity>(context, dataList, R.layout.adapter_item_my_comany_verification) {
            @Override
            public void convert(ViewHolder viewHolder, int position, MyCompanyListVerificationEntity myCompanyListVerificationEntity) {
                CircularImage ci_estate_head = (CircularImage) viewHolder.getView(R.id.ci_estate_head);
                TextView tv_title_name = (TextView) viewHolder.getView(R.id.tv_title_name);
                TextView tv_time = (TextView) viewHolder.getView(R.id.tv_time);
                TextView tv_task_des = (TextView) viewHolder.getView(R.id.tv_task_des);
                // The icon field is a path that is appended to the base URL.
                ImageLoader2.getInstance().display(ci_estate_head, ApiUrls.baseUrl + myCompanyListVerificationEntity.getIco());
                tv_title_name.setText(myCompanyListVerificationEntity.getTitle());
                // Start and end times are numeric strings parsed as longs, formatted as yyyy-MM-dd
                // and joined with a dash. A non-numeric value makes parseLong throw.
                tv_time.setText(DateUtils2.format(Long.parseLong(myCompanyListVerificationEntity.getStarttime()),"yyyy-MM-dd") + "—" + DateUtils2.format(Long.parseLong(myCompanyListVerificationEntity.getEndtime()),"yyyy-MM-dd"));
                tv_task_des.setText(myCompanyListVerificationEntity.getDes());
            }
        };

        ptrLv.setAdapter(adapter);

        listView = ptrLv.getRefreshableView();
        // The no_check_task empty view is set here. prepareLoading adds its no_data view only when
        // none is set, so this one stays.
        View view = createEmptyView(R.string.no_check_task);
        listView.setEmptyView(view);
        // Passing this makes the footer call back onLoadMore on this activity.
        addLoadMoreFooter(listView, R.string.foot_refresh, this);

        ptrLv.setOnItemClickListener(this);
        ptrLv.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, MyVerificationAcitity.class);
        // Row positions are offset by one from dataList, so the first row (position 1) opens
        // dataList[0].
        MyCompanyListVerificationEntity entity = dataList.get(position - 1);
        intent.putExtra("id",entity.getCheckid());
        // The whole entity goes along as cache_entity; MyVerificationAcitity passes it on to its
        // to-check tab.
        intent.putExtra("cache_entity", entity);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 makes prepareLoading clear the list when the next reply arrives, before
        // its rows are added.
        pageIndex = 1;
        sendRequest(context, ApiUrls.myCheckListUrl, true, ptrLv, this, 0, buildRequestParams(), this);
    }


    /**
     * 构建请求参数
     *
     * @return 请求参数
     */
    private RequestParams buildRequestParams() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("userid", "" + userInfo.getUserId());
        params.put("eid", "" + userInfo.getEid());
        // page is whatever pageIndex holds when the params are built; pageSize is sent as the
        // literal 10.
        params.put("page", "" + pageIndex);
        params.put("pageSize", "" + 10);
        return params;
    }

    /**
     * 收到响应后处理列表：首页时清空数据，设置空视图并停止加载
     */
    private void prepareLoading() {
        if (dataList != null && pageIndex == 1) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        if (ptrLv.getRefreshableView().getEmptyView() == null)
            ptrLv.setEmptyView(createEmptyView(R.string.no_data));
        // Loading is dismissed for every parsed reply, whatever its status.
        dismissLoading();
    }
}
