/*
 * Shows the work-order modules the user may open as a pull-to-refresh grid, opens the page for a
 * tapped module, and keeps each module's pending count current. Counts are fetched with request
 * tag 0 on every resume, every pull and every broadcast of the registered action. onSuccess parses
 * the reply and, on status 200, writes the counts into the module entities and redraws the grid.
 * The permission singleton's project list is read both by the click handler and by the count
 * refresh.
 */
package com.lorlatec.wuye.app.work_order;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import adapter.ModuleGridAdapter;

import dialog.AlertDialogBuilder;

import api.ApiUrls;

import util.JsonUtils;
import util.RequestParamsFactory;

import com.jakewharton.rxbinding2.widget.RxAdapterView;

import io.reactivex.functions.Consumer;

import com.google.gson.reflect.TypeToken;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.main.entity.ModuleEntity;
import com.lorlatec.wuye.app.main.entity.PermissionEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.BacklogActivity;
import com.lorlatec.wuye.app.work_order.complaint_order_audit.ComplaintOrderAuditActivity;
import com.lorlatec.wuye.app.work_order.entity.WorkOrderTaskNum;
import com.lorlatec.wuye.app.work_order.grab_order.GrabOrderActivity;
import com.lorlatec.wuye.app.work_order.project_order.ProjectOrderActivity;
import com.lorlatec.wuye.app.work_order.send_orders_centre.SendOrdersCentreActivity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.MyGridView;

import java.util.concurrent.TimeUnit;

public class WorkOrdersActivity extends BaseActivity implements RequestCallback, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener, BaseActivity.OnHttpResultListener {
    // 工单模块列表
    MyGridView gridView;
    // 适配器
    ModuleGridAdapter adapter;

    /**
     * Registers for the action that onReceive matches, so another page can make this grid reload
     * its counts by sending that broadcast.
     */
    @Override
    public void initIntentData() {
        // 注册消息接收器
        registerBroadcast(this, "com.return.workorder.main");
    }

    /**
     * Stops the refresh spinner whichever request finished, then handles only tag 0, the count
     * request; a parse error is printed and the grid keeps its old counts.
     */
    @Override
    public void onSuccess(ApiRequest request, String response) {
        // 关闭刷新
        if (refreshLayout.isRefreshing())
            refreshLayout.onRefreshComplete();

        switch (request.getStatusCode()) {
            case 0:
                try {
                    parseTaskNums(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personage_centre;
    }

    @Override
    public void initView() {
        setTitleText(R.string.work_orders);
        //设置刷新
        setRefreshContent(R.layout.refresh_main, this);
        gridView = (MyGridView) refreshLayout.findViewById(R.id.myGridView_main);
        // When the permission singleton has no project list, the grid gets no adapter and stays
        // empty.
        if (PermissionEntity.getInstance().getProjectList() != null) {
            adapter = new ModuleGridAdapter(context, PermissionEntity.getInstance().getProjectList());
            gridView.setAdapter(adapter);
        }

        // 1秒内只响应第一次点击
        RxAdapterView.itemClicks(gridView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The Rx stream emits the tapped position as an Integer, so onItemClick is
                        // reused with a null parent and view; only the position is read there.
                        onItemClick(null, null, (Integer) o, 0);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent();
        // The position indexes the list returned by getProjectList, which also fed the adapter,
        // and that module's title picks the page to open. Each branch but the last passes a "type"
        // extra (4, 3, 5 or 2). A title matching no case does nothing.
        switch (PermissionEntity.getInstance().getProjectList().get(position).getTitle()) {
            case "\u62a2\u5355\u4e2d\u5fc3":
                intent.setClass(this, GrabOrderActivity.class);
                intent.putExtra("type", "4");
                startActivity(intent);
                break;
            case "\u9879\u76ee\u5de5\u5355":
                // The project order page opens only if the user holds at least one of these three
                // task permissions; otherwise a dialog explains this, and its button only
                // dismisses it.
                if (PermissionEntity.getInstance().isGetComplainTask() || PermissionEntity.getInstance().isGetUnfinishTask() || PermissionEntity.getInstance().isGetFinishTask()) {
                    intent.setClass(this, ProjectOrderActivity.class);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                } else {
                    new AlertDialogBuilder(context).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setTitle("提示").setMessage(getResources().getString(R.string.you_donot_have_the_project_order_permission_please_contact_headquarters)).create().show();
                }
                break;
            case "\u6295\u8bc9\u5355\u5ba1\u6279":
                intent.setClass(this, ComplaintOrderAuditActivity.class);
                intent.putExtra("type", "5");
                startActivity(intent);
                break;
            case "\u6d3e\u5355\u4e2d\u5fc3":
                intent.setClass(this, SendOrdersCentreActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case "\u5f85\u529e\u5de5\u5355":
                intent.setClass(this, BacklogActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Called by the pull gesture and from onResume with a null view, which is never read; tag 0
     * makes onSuccess route the reply to parseTaskNums.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // 请求网络获取待办工单的数量
        sendRequest(context, ApiUrls.WORK_ORDER_TASK_NUM, false, false, 0, buildRequestParams(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume means the counts reflect work done on a page opened from this
        // grid once the user returns.
        onRefresh(null);
    }

    /**
     * On failure only the spinner is stopped; the grid keeps the counts from the last successful
     * fetch.
     */
    @Override
    public void onFailure(ApiRequest request, String response) {
        // 关闭刷新
        if (refreshLayout.isRefreshing())
            refreshLayout.onRefreshComplete();
    }

    /**
     * 刷新任务数量
     *
     * @param resultEntity 包含任务数量的实体
     */
    private void refreshTaskNums(InfoResponseEntityBase resultEntity) {
        WorkOrderTaskNum data = (WorkOrderTaskNum) resultEntity.getData();
        for (ModuleEntity moduleEntity : PermissionEntity.getInstance().getProjectList()) {
            // A module's name, not its display title, picks which count it shows, and modules with
            // other names keep their current count; for example, a module named DispatchRushCenter
            // gets data.getDispatchRushCenter().
            switch (moduleEntity.getName()) {
                case "DispatchEstateTask":
                    moduleEntity.setNum(data.getDispatchEstateTask());
                    break;
                case "DispatchAssignCenter":
                    moduleEntity.setNum(data.getDispatchAssignCenter());
                    break;
                case "DispatchRushCenter":
                    moduleEntity.setNum(data.getDispatchRushCenter());
                    break;
                case "DispatchComplainChexk":
                    moduleEntity.setNum(data.getDispatchComplainChexk());
                    break;
                case "DispatchunfinishTask":
                    moduleEntity.setNum(data.getDispatchunfinishTask());
                    break;
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 解析数量
     *
     * @param data data
     */
    private void parseTaskNums(String data) {
        // The TypeToken makes the generic data field deserialize as a WorkOrderTaskNum, which
        // refreshTaskNums casts back; only status 200 updates the grid, and any other status is
        // silently ignored.
        InfoResponseEntityBase<WorkOrderTaskNum> resultEntity = (InfoResponseEntityBase<WorkOrderTaskNum>) JsonUtils.fromJson(data, new TypeToken<InfoResponseEntityBase<WorkOrderTaskNum>>() {
        }.getType());
        switch (resultEntity.getStatus()) {
            case 200:
                refreshTaskNums(resultEntity);
                break;
        }
    }

    /**
     * 对网络请求参数进行设置
     *
     * @return 请求参数
     */
    private RequestParams buildRequestParams() {
        RequestParams requestParams = RequestParamsFactory.create(this);
        // The user's id and position id are turned into strings, and eid and user type are added
        // as they are.
        requestParams.put("userid", String.valueOf(userInfo.getUserId()));
        requestParams.put("position_id", String.valueOf(userInfo.getPositionId()));
        requestParams.put("eid", userInfo.getEid());
        requestParams.put("usertype", userInfo.getUserType());
        return requestParams;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the action registered in initIntentData triggers a refetch, using the same tag 0 as
        // a pull so the reply takes the same parse path.
        switch (intent.getAction()) {
            case "com.return.workorder.main":
                // 请求网络获取待办工单的数量
                sendRequest(this.context, ApiUrls.WORK_ORDER_TASK_NUM, false, false, 0, buildRequestParams(), this);
                break;
        }
    }
}
