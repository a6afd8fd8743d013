/*
 * Shows the patrol tasks for one day as an expandable list, where each task opens to its
 * checkpoints with their times and status. The day and a flag come in through newInstance
 * arguments. onCreateView inflates and binds once, initViews sets up the list and pull-to-refresh,
 * and onActivityCreated either starts the first load or shows the offline panel. loadData sends
 * the request through one shared RequestHandler, and the reply comes back to this fragment's
 * onSuccess or onFailure. parseListResponse refills the single task list the adapter keeps,
 * decides which tasks start expanded, and switches between the list, empty and loading views.
 */
package com.lorlatec.wuye.app.patrol.fragment;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestHandler;
import network.RequestParams;

import util.JsonUtils;
import util.NetworkUtils;
import util.RequestParamsFactory;
import util.StringUtils;

import api.ApiUrls;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import recycler.BaseRecyclerAdapter;
import recycler.RecyclerViewHolder;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.patrol.entity.ParsePatrolDayTaskListEntity;
import com.lorlatec.wuye.app.patrol.entity.PatrolDayTaskListEntity;
import com.lorlatec.wuye.app.patrol.entity.PatrolDayTaskSpotEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.widget.ptrputorefresh.MyPrtAutoRefresh;
import com.lorlatec.wuye.widget.ptrputorefresh.NetworkAwareRefreshHandler;
import com.lorlatec.wuye.widget.recyclerview.recyclerviewlayoutmanage.FullyLinearLayoutManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PatrolListFragment extends BaseFragment  implements RequestCallback{




    @Bind(R.id.rv_list)
    RecyclerView rvList;
    @Bind(R.id.loading)
    LinearLayout loading;
    @Bind(R.id.textView)
    TextView tvNoDataHint;
    @Bind(R.id.my_prt_refresh)
    MyPrtAutoRefresh myPrtRefresh;
    @Bind(R.id.RelativeLayout_Item)
    LinearLayout RelativeLayoutItem;
    @Bind(R.id.ll_net_work_parent)
    LinearLayout ll_net_work_parent;
    @Bind(R.id.tv_reload)
    TextView tvReload;


    /**
     * Holds the first inflated layout so that onCreateView can return the same view on later
     * calls.
     */
    private View rootView;
    /**
     * Created on the first loadData and reused for every later request, with this fragment as the
     * callback.
     */
    private RequestHandler presenter;
    /**
     * Sent to the server as daystring, and also parsed as yyyy-MM-dd to decide whether the list is
     * for today.
     */
    private String date;
    /**
     * The same list object for the adapter's whole lifetime; refreshes clear and refill it so the
     * adapter sees the new rows.
     */
    private ArrayList<PatrolDayTaskListEntity> patrolDayTasks;
    /**
     * When true, tasks marked as defaults keep the open flag they arrive with instead of opening
     * only during their time window.
     */
    private boolean skipDefaultOpen;
    LinearLayoutManager layoutManager;
    BaseRecyclerAdapter<PatrolDayTaskListEntity> adapter;

    /**
     * Reassigned each time a task row is bound, so it refers to the adapter of the last row bound.
     */
    BaseRecyclerAdapter<PatrolDayTaskSpotEntity> spotAdapter;

    /**
     * Stores the day under "date" and the flag under "data_key"; onCreate reads them back with the
     * same keys, so any change to a key must be made in both places.
     */
    public static PatrolListFragment newInstance(String date, boolean skipDefaultOpen) {
        Bundle args = new Bundle();
        args.putString("date", date);
        args.putBoolean("data_key", skipDefaultOpen);
        PatrolListFragment fragment = new PatrolListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            date = args.getString("date");
            // A missing flag reads as false, which means default tasks open by the time-window
            // rule.
            skipDefaultOpen = args.getBoolean("data_key", false);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Later calls return the view inflated on the first call, so inflation, binding and
        // initViews run only once per fragment instance.
        if(rootView != null){
            return rootView;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_patrol_list, null);

        ButterKnife.bind(this, rootView);
        initViews();

        return rootView;
    }



    private void initViews() {
        layoutManager = new LinearLayoutManager(context);


        rvList.setLayoutManager(layoutManager);

        loading.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        loading.setVisibility(View.VISIBLE);

        tvNoDataHint.setText(R.string.today_no_scheduling_tasks);

        RelativeLayoutItem.setVisibility(View.GONE);
        // A pull reloads with showLoadingHint false, leaving the refresh header as the only
        // progress indicator.
        myPrtRefresh.setPtrHandler(new NetworkAwareRefreshHandler(context) {
            @Override
            public void doRefresh(PtrFrameLayout frame) {
                loadData(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // While tasks are shown, the base check receives rvList in place of the frame's
                // content, so whether a pull may start follows the list's own scroll position;
                // with no tasks it receives the original content view.
                return super.checkCanDoRefresh(frame, patrolDayTasks != null && !patrolDayTasks.isEmpty() ? rvList : content, header);
            }
        });


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no network on first start, only the offline panel is shown and nothing is
        // requested; its reload view retries through onViewClicked.
        boolean network_is_enable= NetworkUtils.isNetworkAvailable(context);
        if(network_is_enable){
            loadData(true);
        }else{
            ll_net_work_parent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the request from the common params plus the day and the current user's id; the answer
     * arrives later in onSuccess or onFailure. The first load passes true to show the overlay,
     * while refreshes and retries pass false.
     */
    public void loadData(boolean showLoadingHint) {
        RequestParams params = RequestParamsFactory.create(context);
        params.put("daystring", date);
        params.put("uid", String.valueOf(userInfo.getUserId()));

        ApiRequest request = new ApiRequest(ApiUrls.PATROL_DAY_TASK_LIST, params, false);
        if (presenter == null) {
            presenter = new RequestHandler(context, this);
        }
        if (showLoadingHint) {
            loading.setVisibility(View.VISIBLE);
        }
        presenter.send(request);
    }

    @Override
    public void onFailure(ApiRequest request, String result) {

        // RelativeLayoutItem is null once onDestroyView has unbound the views, so a reply arriving
        // after that changes nothing.
        if (RelativeLayoutItem != null) {
            loading.setVisibility(View.GONE);
            rvList.setVisibility(View.GONE);
            RelativeLayoutItem.setVisibility(View.VISIBLE);
            // Ends the pull animation when the request came from a pull; otherwise the header
            // would stay open.
            if (myPrtRefresh.isRefreshing()) {
                myPrtRefresh.refreshComplete();
            }
        }

    }


    @Override
    public void onSuccess(ApiRequest request, String result) {
        try {
            // Any exception from parsing or from filling the views is printed and swallowed, which
            // leaves the views as they were, loading overlay included.
            parseListResponse(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A reply is used only if it parses, has status 200 and the views are still bound; anything
     * else shows the no-data hint. A used reply replaces the list contents, then every task that
     * arrived flagged open is re-evaluated before the adapter is created or notified.
     */
    private void parseListResponse(String result) throws Exception {
        ParsePatrolDayTaskListEntity patrolDayTaskListEntity = JsonUtils.fromJson(result, ParsePatrolDayTaskListEntity.class);
        if (patrolDayTaskListEntity != null && patrolDayTaskListEntity.getStatus() == 200 && RelativeLayoutItem != null) {

            // Clearing the existing list rather than replacing it keeps the adapter, which was
            // built on this list, showing current data.
            if (patrolDayTasks == null) {
                patrolDayTasks = new ArrayList<>();
            } else {
                patrolDayTasks.clear();
            }
            patrolDayTasks.addAll(patrolDayTaskListEntity.getData());

            if (patrolDayTasks != null && !patrolDayTasks.isEmpty()) {

                RelativeLayoutItem.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);

                //此处处理 第一项可见
                for (int i = 0; i < patrolDayTasks.size(); i++) {
                    PatrolDayTaskListEntity taskEntity = patrolDayTasks.get(i);
                    // Only tasks flagged open are touched; closed tasks stay closed.
                    if (taskEntity.isOpen()) {
                        boolean open = true;
                        // A default task stays open only if the list is for today and now falls in
                        // its window, unless skipDefaultOpen keeps it open as delivered.
                        if (taskEntity.isDefaults() && !skipDefaultOpen) {
                            open = false;
                            try {
                                Calendar ca = Calendar.getInstance();
                                ca.set(Calendar.HOUR_OF_DAY, 0);
                                ca.set(Calendar.MINUTE, 0);
                                ca.set(Calendar.SECOND, 0);
                                Date date1 = ca.getTime();
                                // Today's midnight in seconds; the division by 1000 drops the
                                // milliseconds that the Calendar fields set above leave untouched.
                                long zero_time = date1.getTime() / 1000;

                                // The day string parsed at midnight in the same default time zone
                                // gives equal seconds only when it names today. A parse failure
                                // lands in the catch and leaves the task closed.
                                boolean same_date = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000 == zero_time;
                                if (same_date) {
                                    long start_time = Long.parseLong(taskEntity.getStart_time());
                                    long end_time = Long.parseLong(taskEntity.getEnd_time());

                                    long now = new Date().getTime() / 1000;
                                    // Times are epoch seconds in a half-open window: with start
                                    // 3600 and end 7200, a now of 3600 or 5000 opens the task, but
                                    // 7200 does not.
                                    open = now >= start_time && now < end_time;
                                    if (open) {
                                        // Each matching task calls this scroll, so with several
                                        // matches the last one is brought to the top.
                                        layoutManager.scrollToPositionWithOffset(i, 0);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        taskEntity.setOpen(open);
                    }
                }

                // The adapter is built on the first successful reply only; later replies just
                // notify it, since it already holds patrolDayTasks.
                if (adapter == null) {
                    adapter = new BaseRecyclerAdapter<PatrolDayTaskListEntity>(R.layout.item_patrol_list, patrolDayTasks) {
                        @Override
                        public void convert(final RecyclerViewHolder holder, final PatrolDayTaskListEntity entity, final int position) {
                            RecyclerView rv_list = (RecyclerView) holder.getView(R.id.rv_list);
                            holder.setText(R.id.tv_name, entity.getTask_name());
                            long start_time = Long.parseLong(entity.getStart_time());
                            long end_time = Long.parseLong(entity.getEnd_time());
                            // start_time and end_time are epoch seconds, shown as "start - end"
                            // through DateUtils2.formatTime.
                            holder.setText(R.id.tv_date, DateUtils2.formatTime(start_time) + " - " + DateUtils2.formatTime(end_time));

                            // The open flag decides the nested list's visibility, the divider and
                            // the arrow direction, so a rebind after a toggle flips all three.
                            if (entity.isOpen()) {
                                rv_list.setVisibility(View.VISIBLE);
                                holder.setVisible(R.id.view_line, true);
                                holder.setImageResource(R.id.iv_arrow, R.drawable.icon_arrow_up);
                            } else {
                                rv_list.setVisibility(View.GONE);
                                holder.setVisible(R.id.view_line, false);
                                holder.setImageResource(R.id.iv_arrow, R.drawable.icon_arrow_down);
                            }


                            // A fresh layout manager and spot adapter are set on every bind,
                            // because recycled rows may previously have shown another task's
                            // checkpoints.
                            rv_list.setLayoutManager(new FullyLinearLayoutManager(context));



                            ArrayList<PatrolDayTaskSpotEntity> spot = entity.getSpot();
                            spotAdapter = new BaseRecyclerAdapter<PatrolDayTaskSpotEntity>(R.layout.item_patrol_attendance, spot) {
                                @Override
                                public void convert(RecyclerViewHolder holder, PatrolDayTaskSpotEntity entity, int position1) {

                                    // view_up is hidden on the first checkpoint and view_down on
                                    // the last, so connector lines run only between checkpoints; a
                                    // single checkpoint hides both.
                                    if (position1 == 0) {
                                        holder.setVisible(R.id.view_up, false);
                                    } else {
                                        holder.setVisible(R.id.view_up, true);
                                    }

                                    if (position1 == getItemCount() - 1) {
                                        holder.setVisible(R.id.view_down, false);
                                    } else {
                                        holder.setVisible(R.id.view_down, true);
                                    }

                                    String exe_time = entity.getExe_time();
                                    // An empty or "0" execution time means no time was recorded,
                                    // so the time text is hidden rather than formatting zero.
                                    if (StringUtils.isEmpty(exe_time) || "0".equals(exe_time)) {
                                        holder.setVisible(R.id.tv_time, false);
                                    } else {
                                        holder.setVisible(R.id.tv_time, true);
                                        holder.setText(R.id.tv_time, DateUtils2.formatTime(Long.parseLong(exe_time)));
                                    }
                                    holder.setText(R.id.tv_address, entity.getSpot_name());

                                    //巡更状态 1 已完成  2 已扫(signing) 3 待办(red) 4 未签 5 异常check  0未知(灰色)
                                    //思路,先判断是否为正常  1 2  再判断是否为异常 4 5  ,在判断是否为待办状态3
                                    String record_status = entity.getRecord_status(); //巡更状态
                                    // Statuses 1 and 2 both count as normal and green. Statuses 4
                                    // and 5 get red text and red dots, and 3 gets red text with a
                                    // gray dot. Any other value, null included, hides the text and
                                    // shows a gray dot.
                                    if ("1".equals(record_status) || "2".equals(record_status)) { //正常 为绿色
                                        holder.setTextRes(R.id.tv_status, R.string.normal_status);
                                        holder.setImageResource(R.id.iv_dots, R.drawable.icon_dots_green);
                                        holder.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.green));
                                        holder.setVisible(R.id.tv_status, true);
                                    } else if ("4".equals(record_status)) { //未签
                                        holder.setTextRes(R.id.tv_status, R.string.missing_signature);
                                        holder.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.red));
                                        holder.setVisible(R.id.tv_status, true);
                                        holder.setImageResource(R.id.iv_dots, R.drawable.icon_dots_red);
                                    } else if ("5".equals(record_status)) { //节点异常
                                        holder.setTextRes(R.id.tv_status, R.string.abnormal_check);
                                        holder.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.red));  //red
                                        holder.setVisible(R.id.tv_status, true);
                                        holder.setImageResource(R.id.iv_dots, R.drawable.icon_dots_red);
                                    } else if ("3".equals(record_status)) { //待办
                                        holder.setTextRes(R.id.tv_status, R.string.todo);
                                        holder.setTextColor(R.id.tv_status, ContextCompat.getColor(context, R.color.red));
                                        holder.setVisible(R.id.tv_status, true);
                                        holder.setImageResource(R.id.iv_dots, R.drawable.icon_dots_gray);
                                    } else {
                                        holder.setVisible(R.id.tv_status, false);
                                        holder.setImageResource(R.id.iv_dots, R.drawable.icon_dots_gray);
                                    }
                                }
                            };
                            rv_list.setAdapter(spotAdapter);

                            holder.setOnClickListener(R.id.rl_item_patrol, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    // position is the index captured when the row was bound, and
                                    // the toggle flips that entry in the adapter's data list.
                                    boolean open = dataList.get(position).isOpen();
                                    dataList.get(position).setOpen(!open);

                                    // findFirstCompletelyVisibleItemPosition returns -1 when no
                                    // row fits fully, and in that case the rebind waits until the
                                    // animation ends.
                                    int first = layoutManager.findFirstCompletelyVisibleItemPosition();

                                    // Rows at or above the first fully visible row are rebound at
                                    // once, and rows below it are rebound after the arrow
                                    // animation. For example, with row 3 first visible, tapping
                                    // row 2 updates it now and scrolls to it later, while tapping
                                    // row 5 rotates the arrow first and then updates the row.
                                    if (position <= first) {
                                        adapter.notifyItemChanged(position);
                                    }

                                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.up_rotatee);
                                    // Fill-after keeps the arrow in its rotated position once the
                                    // animation ends, until a rebind sets the icon again.
                                    anim.setFillAfter(true);
                                    holder.getView(R.id.iv_arrow).startAnimation(anim);
                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {

                                            // The position is read again because the earlier
                                            // rebind may have shifted the layout during the
                                            // animation.
                                            int first = layoutManager.findFirstCompletelyVisibleItemPosition();

                                            if (position <= first) {
                                                // The row was already rebound before the animation,
                                                // so here it only needs scrolling back into view.
                                                rvList.scrollToPosition(position);
                                            } else {
                                                adapter.notifyItemChanged(position);
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });

                                }
                            });

                        }
                    };
                    // The adapter is attached only on this first build; later replies reuse it.
                    rvList.setAdapter(adapter);

                    // The overlay is hidden only when the adapter is first built; later loads
                    // never show it, because they pass false.
                    loading.setVisibility(View.GONE);
                } else {
                    // The list was refilled in place, so a full notify redraws every task with its
                    // new open state.
                    adapter.notifyDataSetChanged();
                }

                if (myPrtRefresh.isRefreshing()) {
                    myPrtRefresh.refreshComplete();
                }

            } else {
                // An empty day shows the no-data panel, and the notify clears rows left over from
                // an earlier non-empty reply.
                RelativeLayoutItem.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }

                if (myPrtRefresh.isRefreshing()) {
                    myPrtRefresh.refreshComplete();
                }
            }

        } else {
            // A bad reply or a non-200 status shows the hint, but only while the views are still
            // bound.
            if (tvNoDataHint != null) {
                loading.setVisibility(View.GONE);
                tvNoDataHint.setVisibility(View.VISIBLE);
                RelativeLayoutItem.setVisibility(View.VISIBLE);
                if (myPrtRefresh.isRefreshing()) {
                    myPrtRefresh.refreshComplete();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field through the ViewBinder; rootView itself is kept, so it can be
        // returned again.
        ButterKnife.unbind(this);
    }

    /**
     * Retry from the offline panel, reached through the ViewBinder's debounced listener. With a
     * network it reloads without the overlay and hides the panel; without one it makes sure the
     * panel is shown.
     */
    @OnClick(R.id.tv_reload)
    public void onViewClicked() {

        boolean network_is_enable= NetworkUtils.isNetworkAvailable(context);
        if(network_is_enable) {

            loadData(false);
            if(ll_net_work_parent.getVisibility()==View.VISIBLE){
                ll_net_work_parent.setVisibility(View.GONE);
            }
            }
         else {

            if(ll_net_work_parent.getVisibility()==View.GONE){
                ll_net_work_parent.setVisibility(View.VISIBLE);
            }

        }
    }
}
