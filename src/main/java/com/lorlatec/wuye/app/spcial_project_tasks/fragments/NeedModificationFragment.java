/*
 * Shows a paged, pull-to-refresh list of tasks fetched from the task-list endpoint with type "1",
 * optionally filtered by an order number that the hosting activity selects. onCreateView binds the
 * views, builds the list, sends the first request and registers for a refresh broadcast. Every
 * response goes through onSuccess to handleResponse, which appends rows and advances page.
 * Refresh, broadcast and order selection reset page to 1 so the next good response replaces the
 * rows, while load-more requests the current page and appends. Tapping a row opens a detail screen
 * with that task's status and id.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.fragments;

import adapter.CommonAdapter;
import adapter.ViewHolder;
import api.ApiUrls;
import util.JsonUtils;
import util.RequestParamsFactory;
import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;
import com.google.gson.reflect.TypeToken;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseListEntityBase;
import com.lorlatec.wuye.app.main.entity.PermissionEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.AlreadyAllocationDetailActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.BasicEmployeeWorkOrderActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.NeedModificationTaskEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.utils.CacheKeyUtil;
import com.lorlatec.wuye.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>功能简述:待修改
 */
@SuppressLint("ValidFragment")
public class NeedModificationFragment extends BaseFragment implements
        RequestCallback, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener,
        BasicEmployeeWorkOrderActivity.OnTaskKindSelectedListener, BaseFragment.OnLoadMoreListener,
        BaseFragment.FragmentCallback {

  private ListView listView;

  /**
   * Replaced by the "tasktype" argument in loadData, and becomes null when arguments exist without
   * that key.
   */
  private String taskType = "5";

  /**
   * Sent as the "type" request parameter and also used as the kind key when looking up status
   * text.
   */
  private final String taskKind = "1";

  private CommonAdapter adapter;

  private List<NeedModificationTaskEntity> entities;

  private ModificationListener listener;

  /**
   * Zero means no filter, in which case buildParams leaves out the orderNum parameter.
   */
  private int orderNum;

  /**
   * One-based number of the next page to request; it advances only after a non-empty page arrives.
   */
  private int page = 1;

  private int userId;

  @Bind(R.id.pullToRefreshListView)
  PullToRefreshListView pullToRefreshListView;

  private void loadData() {

    // The user id must be read here, before buildParams puts it into the request.
    userId = userInfo.getUserId();
    if (getArguments() != null) {
      taskType = getArguments().getString("tasktype");
      ((BasicEmployeeWorkOrderActivity) context).setOnTaskKindSelectedListener(this);
    }
    sendRequest(context, ApiUrls.TASK_LIST, true, pullToRefreshListView, this,
            0, buildParams(), this);

  }

  private void initListView(LayoutInflater inflater) {

    // The adapter is still null at this point, so the real adapter is attached in handleResponse
    // once data arrives.
    listView = pullToRefreshListView.getRefreshableView();
    pullToRefreshListView.setOnRefreshListener(this);
    listView.setAdapter(adapter);

    // The empty-view text depends on the shared permission flag.
    if (PermissionEntity.getInstance().isNeedModification()) {
      listView.setEmptyView(createEmptyView(R.string.no_already_assign_task));
    } else {
      listView.setEmptyView(createEmptyView(R.string.no_this_permission));
    }
    listView.setOnItemClickListener(this);

    // The footer triggers onLoadMore, which fetches whatever page number page currently holds.
    addLoadMoreFooter(listView, R.string.foot_refresh, inflater, this);

  }

  private void handleResponse(String result) {

    final InfoResponseListEntityBase<NeedModificationTaskEntity> entityBase =
            (InfoResponseListEntityBase<NeedModificationTaskEntity>) JsonUtils.fromJson(result,
                    new TypeToken<InfoResponseListEntityBase<NeedModificationTaskEntity>>() {
            }.getType());
    // Loading indicators stop before the status check, so they end on success and on server errors
    // alike.
    finishLoading();
    if (entityBase != null && entityBase.getStatus() == 200) {

      // The first response creates the list; later page-1 responses clear it first, so a refresh
      // replaces rows instead of appending them.
      if (entities == null) {
        entities = new ArrayList<>();
      } else if (page == 1) {
        entities.clear();
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
      // Example: after the first page arrives, page goes from 1 to 2 and load-more then requests
      // page 2; an empty page shows the server message and leaves page unchanged, so the same page
      // is asked for again next time.
      if (entityBase.getData() != null && !entityBase.getData().isEmpty()) {
        entities.addAll(entityBase.getData());
        page++;
        // The adapter is created once over the entities list, so later additions only need
        // notifyDataSetChanged.
        if (adapter == null) {
          adapter = new CommonAdapter<NeedModificationTaskEntity>(context, entities, R.layout.adapter_item_need_change) {
            @Override
            public void convert(ViewHolder holder,
                                int position, NeedModificationTaskEntity item) {
              holder.setText(R.id.tv_title, getString(R.string.title) + item.getDes())
                      .setText(R.id.tv_name, "责任人：" + item.getReceiver())
                      .setText(R.id.tv_complete_time, "规定完成时间：" + DateUtils2.format(item.getEndtime(), "yyyy-MM-dd HH:mm"));
              ImageView mImagepast = (ImageView) holder.getView(R.id.iv_pastdue);
              //判断是否过期
              if ("1".equals(item.getIs_overtime())) {
                mImagepast.setVisibility(View.VISIBLE);
              } else {
                mImagepast.setVisibility(View.GONE);
              }
              //判断是否完成
              if ("0".equals(item.getFinishtime())) {
                // A finish time of "0" shows placeholder text instead of being formatted as a
                // date.
                holder.setText(R.id.tv_reality_time, "实际完成时间：" + "暂无");
              } else {
                holder.setText(R.id.tv_reality_time, "实际完成时间：" + DateUtils2.format(item.getFinishtime(), "yyyy-MM-dd HH:mm"));
              }
              TextView taskStatus = (TextView) holder.getView(R.id.tv_task_status);
              String status = item.getStatus();
              taskStatus.setText(CacheKeyUtil.getStatusText(taskKind, status));
              // Statuses "0", "2", "3" and "5" turn orange, "1" turns green, and any other value
              // leaves the text color as it was.
              switch (status) {
                case "0":
                case "2":
                case "3":
                case "5":
                  taskStatus.setTextColor(ContextCompat.getColor(context, R.color.common_orange));
                  break;
                case "1":
                  taskStatus.setTextColor(ContextCompat.getColor(context, R.color.text_green));
                  break;
                default:
                  break;
              }
            }
          };
          listView.setAdapter(adapter);
        } else {
          adapter.notifyDataSetChanged();
        }
      } else {
        showHint(1, entityBase.getMsg());
      }
    } else {
      if (entityBase != null) {
        showHint(1, entityBase.getMsg());
      }
      // On a failed first page the rows are cleared; entities is non-null whenever adapter exists,
      // because the adapter is built over it.
      if (adapter != null && page == 1) {
        entities.clear();
        adapter.notifyDataSetChanged();
      }
    }

  }

  //初始化参数
  private RequestParams buildParams() {
    RequestParams taskParams = RequestParamsFactory.create(context);
    taskParams.put("userid", String.valueOf(userId));
    taskParams.put("type", taskKind);
    taskParams.put("page", String.valueOf(page));

    // Example: onTaskKindSelected(3) sets orderNum to 5, so "orderNum" is sent as "5".
    if (orderNum != 0) {
      taskParams.put("orderNum", orderNum + "");
    }

    return taskParams;
  }

  //显示无数据的空界面
  private void showNoData1() {
    // Rows are cleared only for a first-page failure; rows from earlier pages stay visible when a
    // later page fails.
    if (entities != null && page == 1) {
      entities.clear();
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
    if (listView.getEmptyView() == null) {
      listView.setEmptyView(createEmptyView(R.string.no_due_task));
    }
    finishLoading();
  }

  @Override
  public void onTaskKindSelected(int position) {
    // Positions 0 to 4 map to order numbers 1, 2, 3, 5 and 6; any other position clears the
    // filter.
    switch (position) {
      case 0:
        orderNum = 1;
        break;
      case 1:
        orderNum = 2;
        break;
      case 2:
        orderNum = 3;
        break;
      case 3:
        orderNum = 5;
        break;
      case 4:
        orderNum = 6;
        break;
      default:
        orderNum = 0;
        break;
    }

    // Resetting page makes the new filter's results replace the current rows rather than being
    // appended.
    page = 1;
    // 首页加载数据
    sendRequest(getActivity(), ApiUrls.TASK_LIST, false, 0, buildParams(), this);
  }

  @Override
  public void onFailure(ApiRequest request, String result) {

    showNoData1();

    showHint(1, R.string.data_request_fail);

  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Runs on the "com.already.allocation.refresh" broadcast registered in onCreateView and
    // reloads from the first page.
    page = 1;
    sendRequest(NeedModificationFragment.this.context, ApiUrls.TASK_LIST, false, 0, buildParams(), this);
  }


  public void setListener(ModificationListener listener) {
    this.listener = listener;
  }

  @Override
  public void onLoadMore() {

    // Skipped while a pull-to-refresh is running, whose page-1 request would otherwise overlap
    // with this one.
    if (!pullToRefreshListView.isRefreshing()) {
      sendRequest(context, ApiUrls.TASK_LIST, false, 0, buildParams(), this);
    }
  }

  @Override
  public void onLoadFinished(int size) {

  }

  @Override
  public void onSuccess(ApiRequest request, String result) {

    // Only results with status code 0 are parsed; any other code is ignored.
    switch (request.getStatusCode()) {
      case 0:
        handleResponse(result);
        break;
      default:
        break;
    }

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    final View mei = inflater.inflate(R.layout.fragment_already_allocation, container, false);

    // Binding must come before initListView and loadData, because both use pullToRefreshListView.
    ButterKnife.bind(this, mei);

    initListView(inflater);

    loadData();

    registerBroadcast(this, new String[]{"com.already.allocation.refresh"});

    return mei;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
                          long id) {
    Intent intent = new Intent(context, AlreadyAllocationDetailActivity.class);
    // the first row of the list is the pull-to-refresh header
    NeedModificationTaskEntity item = entities.get(position - 1);
    // The detail screen receives the row's status and id, plus a fixed type of "1" that matches
    // taskKind.
    intent.putExtra("status", item.getStatus());
    intent.putExtra("taskid", item.getId());
    intent.putExtra("type", "1");

    startActivity(intent);
  }

  @Override
  public void onRefresh(PullToRefreshBase refreshView) {

    // Pull-to-refresh always restarts from the first page.
    page = 1;
    sendRequest(context, ApiUrls.TASK_LIST, false, pullToRefreshListView, this, 0, buildParams(), this);
  }

  public interface ModificationListener {

  }
}
