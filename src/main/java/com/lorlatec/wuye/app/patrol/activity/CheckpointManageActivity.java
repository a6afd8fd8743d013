/*
 * Lists the patrol checkpoints for the current user's eid in a pull-to-refresh RecyclerView and
 * lets each one be edited or deleted. initData either sends a SPOT_LIST request or, when offline,
 * shows the last list stored under check_in_point_list in userInfo. showSpotList parses either
 * source into spotList and the adapter. Tapping an item or the title-bar add text opens
 * EditCheckponitActivity for a result, and a returned intent triggers an auto refresh. A delete
 * reloads the list through initData once the server accepts it.
 */
package com.lorlatec.wuye.app.patrol.activity;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestHandler;
import network.RequestParams;

import util.JsonUtils;
import util.NetworkUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import api.ApiUrls;

import recycler.BaseRecyclerAdapter;
import recycler.RecyclerViewHolder;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.patrol.entity.ParseSpotListEntity;
import com.lorlatec.wuye.app.patrol.entity.SpotEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.ptrputorefresh.MyPrtAutoRefresh;
import com.lorlatec.wuye.widget.ptrputorefresh.NetworkAwareRefreshHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class CheckpointManageActivity extends BaseActivity implements RequestCallback{

    @Bind(R.id.ry_view)
    RecyclerView ryView;
    @Bind(R.id.my_prt_refresh)
    MyPrtAutoRefresh myPrtRefresh;
    @Bind(R.id.loading)
    LinearLayout loading;
    @Bind(R.id.textView_titleBarRight)
    TextView textView_titleBarRight;
    @Bind(R.id.RelativeLayout_Item)
    LinearLayout RelativeLayoutItem;
    /**
     * Created on the first network load and reused for later SPOT_LIST requests; deletes go
     * through sendRequest instead.
     */
    private RequestHandler requestHelper;
    /**
     * spotList and spotAdapter are both created on the first status-200 parse. After that the list
     * is cleared and refilled in place, so the field keeps pointing at the instance the adapter
     * was built with.
     */
    private ArrayList<SpotEntity> spotList;
    private BaseRecyclerAdapter<SpotEntity> spotAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_checkpoint_manage;
    }

    @Override
    public void initView() {
        setTitleText(R.string.checkpoint_management);
        setRightText(R.string.add_checkpoint);
        initTitleBar();
        ryView.setLayoutManager(new LinearLayoutManager(this.context));
        // Routes the add text to onClick below, which opens the edit screen with no extras and so
        // puts it in add mode.
        textView_titleBarRight.setOnClickListener(this);
        // A pull gesture reloads the list through initData.
        myPrtRefresh.setPtrHandler(new NetworkAwareRefreshHandler(this.context){
            @Override
            public void doRefresh(PtrFrameLayout frame) {
                CheckpointManageActivity.this.initData();
            }
        });

    }

    @Override
    public void initData() {

        //无网络时显示缓存的列表
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Offline, only the cached response text is shown and nothing is sent. Parse errors
            // are printed and otherwise ignored.
            String spotListJson = userInfo.getString("check_in_point_list");
            if (!StringUtils.isEmpty(spotListJson)) {
                try {
                    showSpotList(spotListJson, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        RequestParams params = RequestParamsFactory.create(context);
        // The list is filtered by the user's eid, sent under the eids key.
        params.put("eids", userInfo.getEid());
        final ApiRequest request = new ApiRequest(ApiUrls.SPOT_LIST, params, false);
        if (requestHelper == null) requestHelper = new RequestHandler(context, this);
        requestHelper.send(request);
    }


    /**
     * Both the network reply and the cached copy pass through here. isFromCache stops cached data
     * from rewriting the cache or toggling the empty-list row.
     */
    private void showSpotList(String responseText, boolean isFromCache) throws Exception {
        ParseSpotListEntity result = JsonUtils.fromJson(responseText, ParseSpotListEntity.class);
        if (result != null && result.getStatus() == 200) {
            if (spotList == null) {
                spotList = new ArrayList<>();
            } else {
                spotList.clear();
            }
            spotList.addAll(result.getData());

            if (spotList != null) {
                if (!isFromCache) {
                    if (!spotList.isEmpty()) {
                        //列表不为空时则不显示"添加巡更点"
                        RelativeLayoutItem.setVisibility(View.GONE);
                    } else {
                        RelativeLayoutItem.setVisibility(View.VISIBLE);
                    }

                    // Only the raw text of a status-200 network reply is cached, so an offline
                    // start shows the last successful list.
                    userInfo.putString("check_in_point_list", responseText);
                }
                if (spotAdapter == null) {

                    spotAdapter = new BaseRecyclerAdapter<SpotEntity>(R.layout.patrol_base_item_with_arrows, spotList) {
                        @Override
                        public void convert(final RecyclerViewHolder holder1, SpotEntity item, final int position) {
                            holder1.setText(R.id.textView_name_tag, item.getName());

                            holder1.setOnClickListener(R.id.rl_parent, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SpotEntity spotEntity = spotAdapter.get(position);
                                    Intent intent = new Intent(CheckpointManageActivity.this.context, EditCheckponitActivity.class);
                                    // These four extras are the ones EditCheckponitActivity reads,
                                    // and a non-empty name puts it in edit mode. Request code 0 is
                                    // not checked in onActivityResult.
                                    intent.putExtra("name",spotEntity.getName());
                                    intent.putExtra("facility_id",spotEntity.getFacility_id());
                                    intent.putExtra("pic",spotEntity.getPic());
                                    intent.putExtra("id",spotEntity.getId());
                                    startActivityForResult(intent,0);

                                }
                            });

                            holder1.setOnClickListener(R.id.ll_delect, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    SpotEntity spotEntity = spotAdapter.get(position);
                                    // The delete request is sent straight away, with no
                                    // confirmation step.
                                    deleteSpot(spotEntity);
                                }
                            });
                        }
                    };

                    ryView.setAdapter(spotAdapter);
                } else {
                    // Later loads only notify the adapter, because spotList was refilled in place.
                    spotAdapter.notifyDataSetChanged();
                }
                loading.setVisibility(View.GONE);
                // Stops the pull-to-refresh spinner once the list is shown.
                myPrtRefresh.refreshComplete();
            }

        } else {
            // A non-200 reply empties the shown list, shows the server message and shows the add
            // row.
            loading.setVisibility(View.GONE);
            if (spotList != null) {
                spotList.clear();
            }
            if (spotAdapter != null) {
                spotAdapter.notifyDataSetChanged();
            }
            ToastUtils.show(context, result.getMsg());

            //列表为空时显示"添加巡更点"
            RelativeLayoutItem.setVisibility(View.VISIBLE);
            myPrtRefresh.refreshComplete();
        }
    }


    /**
     * Treats a failed request like an empty result: the list is cleared, the add row is shown and
     * a generic failure toast appears.
     */
    @Override
    public void onFailure(ApiRequest request, String responseText) {
        loading.setVisibility(View.GONE);
        RelativeLayoutItem.setVisibility(View.VISIBLE);
        ToastUtils.show(context, R.string.data_request_fail);

        if (spotList != null) {
            spotList.clear();
        }
        if (spotAdapter != null) {
            spotAdapter.notifyDataSetChanged();
        }
        myPrtRefresh.refreshComplete();
    }

    @Override
    public void onSuccess(ApiRequest request, String message) {
        // Dispatches on the code the request was sent with. 102 is the code deleteSpot passes to
        // sendRequest; any code other than 0 or 102 is ignored.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    showSpotList(message, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 102:
                try {
                    handleDeleteResult(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // getBooleanExtra defaults to true, so any returned intent refreshes unless it sets
        // isRefresh to false. Leaving the edit screen without setting a result gives null data and
        // no refresh.
        if ((data != null) && (data.getBooleanExtra("isRefresh", true))) {
            myPrtRefresh.autoRefresh();
        }

    }

    private void deleteSpot(SpotEntity spot) {
        String url = ApiUrls.SPOT_DELETE;
        RequestParams params = RequestParamsFactory.create(context);
        params.put("id", spot.getId());
        sendRequest(CheckpointManageActivity.this, url, true, false, 102, params, this);
    }

    /**
     * A status other than 200 only shows the message; a 200 also reloads the list through
     * initData.
     */
    private void handleDeleteResult(String responseText) throws Exception {
        InfoResponseEntity result = JsonUtils.fromJson(responseText, InfoResponseEntity.class);
        if (result != null && result.getStatus() != 200) {
            ToastUtils.show(context, result.getMsg());
        } else {
            ToastUtils.show(context, result.getMsg());
            initData();

        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only the title-bar add text is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.textView_titleBarRight:
                Intent intent1 = new Intent();
                intent1.setClass(context, EditCheckponitActivity.class);
                startActivityForResult(intent1,0);
                break;
        }
    }
}
