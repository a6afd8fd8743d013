/*
 * Hosts three work-order pages (to-do, completed, past due) in a FragmentFullView. It drives a
 * filter popup and a cache/tools dialog for whichever page is showing, and talks to the page
 * fragments only through broadcasts. initData starts one request for the filter categories, and
 * onSuccess passes the reply to parseScreenData, which refills the shared option lists. Each time
 * the popup opens it is rebuilt from those lists and from the selection fields. Its sort list,
 * Clear and Sure buttons each send a broadcast whose action depends on tabType. onPageSelected
 * keeps currentPage, tabType, filter mode and the selections in step whenever the visible page
 * changes.
 */
package com.lorlatec.wuye.app.work_order.await_allocation;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import ab.ExpandableAdapter;

import api.ApiUrls;

import listener.ImageRightClickListener;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import com.google.gson.reflect.TypeToken;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.ScreenCategoryEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.SelectEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.SelectHouseChildEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.SelectHouseEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.fragments.WorkOrderAlreadySendFragment;
import com.lorlatec.wuye.app.work_order.await_allocation.fragments.WorkOrderAwaitAllocationFragment;
import com.lorlatec.wuye.app.work_order.cache.WorkOrderCacheActivity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.utils.CacheToolsDialog;
import com.lorlatec.wuye.widget.ShowAllGridView;
import com.lorlatec.wuye.widget.ShowAllxpandableListView;
import com.lorlatec.wuye.widget.WrapListView;
import com.lorlatec.wuye.widget.base.FragmentFullView;

import java.util.ArrayList;
import java.util.List;

/**
 * RequestCallback receives the filter-category reply started in initData. OnPageSelectedListener
 * is passed to setupFragments, so page changes in mFragmenFullView arrive at onPageSelected.
 */
public class BacklogActivity extends BaseActivity implements RequestCallback, FragmentFullView.OnPageSelectedListener
{

    private boolean initialized = false;
    /**
     * Selected index in each filter group; -1 means nothing is chosen in that group. resetFilters
     * puts them all back to -1.
     */
    private int sortPosition = -1;
    private int taskFromPosition = -1;
    private int categoryPosition = -1;
    private int rangeTypePosition = -1;
    private int taskTagPosition = -1;
    private int workStatusPosition = -1;
    /**
     * Ids of the chosen grid items (getId() of the entity), or null when the group has nothing
     * chosen. The Sure button sends them as extras, with isReplace carrying the task tag choice
     * under "is_replace".
     */
    private String taskFrom;
    private String rangeType;
    private String categoryId;
    private String isReplace;
    /**
     * Sort code chosen by one of the setSort* methods from a sort-list position. It is null until
     * a sort item is clicked and after resetFilters.
     */
    private String sort;
    private String workStatus;
    /**
     * While true, every option grid draws all its items unselected, whatever the position fields
     * hold. Clear sets it; any grid click and any popup dismissal set it back to false.
     */
    private boolean cleared;
    /**
     * These values double as tabType for the to-do and past-due pages, matching the "1" and "4"
     * cases in the popup switches.
     */
    private final String pendingType = "1";
    private final String pastDueType = "4";
    /**
     * Chooses the sort labels, the visible grids and the broadcast action the popup uses: "1"
     * to-do, "2" completed, "3" closed, "4" past due. While it is "" the sort list is empty and no
     * broadcast is sent.
     */
    private String tabType = "";
    /**
     * True while the cache tools mode is on. The right icon then shows a close image and the
     * second top button is hidden.
     */
    private boolean filterMode = false;
    private CacheToolsDialog cacheToolsDialog;//切换视图弹窗
    /**
     * Index of the page shown, -1 before the first onPageSelected. The three constants below must
     * match the order in which initData adds the fragments.
     */
    private int currentPage = -1;
    private final int pagePending = 0; //待办
    private final int pageDone = 1;//已完成
    private final int pagePastDue = 2;//已过期
    /**
     * Option lists for the grids, filled by parseScreenData and read by initFilterPopup each time
     * the popup is built.
     */
    List<SelectHouseChildEntity> taskFromList = new ArrayList<>();
    /**
     * Built on first use and kept for the life of the activity, so house selections survive
     * closing and reopening the popup.
     */
    ExpandableAdapter expandableAdapter;//listview展示的内容
    private CommonAdapter<String> sortAdapter;
    List<SelectHouseChildEntity> categoryList = new ArrayList<>();
    List<SelectHouseChildEntity> rangeTypeList = new ArrayList<>();
    List<SelectHouseChildEntity> taskTagList = new ArrayList<>();
    List<SelectHouseChildEntity> workStatusList = new ArrayList<>();
    ArrayList<SelectHouseEntity> houseList = new ArrayList<>();
    private List<Fragment> fragments;
    @Bind(R.id.mFragmenFullView)
    FragmentFullView mFragmenFullView;
    private FragmentManager fragmentManager;
    /**
     * Replaced by a new instance every time showFilterPopup runs.
     */
    private PopupWindow popupWindow;

    /**
     * Builds the single-choice adapter for the task source grid and wires its clicks; the other
     * create*Adapter methods follow the same pattern with their own fields. For example, tapping
     * item 2 while taskFromPosition is -1 stores 2 and that item's id; tapping item 2 again
     * returns both to -1 and null.
     */
    private CommonAdapter<SelectHouseChildEntity> createTaskFromAdapter(final List<SelectHouseChildEntity> TaskFromData, GridView gridView)
    {
        CommonAdapter<SelectHouseChildEntity> mAdapter = new CommonAdapter<SelectHouseChildEntity>(context, TaskFromData, R.layout.layout_select_button)
        {
            @Override
            public void convert(ViewHolder holder, int position, SelectHouseChildEntity entity)
            {
                final TextView textView = (TextView) holder.getView(R.id.btn_one_select);
                textView.setText(entity.getName());
                // An item is highlighted only when it is the stored choice and no Clear is in
                // effect.
                if (!cleared && taskFromPosition == position)
                {
                    textView.setTextColor(ContextCompat.getColor(BacklogActivity.this.context, R.color.common_orange));
                    textView.setSelected(true);
                }
                else
                {
                    textView.setTextColor(ContextCompat.getColor(BacklogActivity.this.context, R.color.common_text_gray_dark));
                    textView.setSelected(false);
                }
            }
        };
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position_item, long id)
            {
                if(taskFromPosition == position_item)
                {
                    taskFromPosition = -1;
                    taskFrom = null;
                }
                else
                {
                    taskFromPosition = position_item;
                    taskFrom = TaskFromData.get(position_item).getId();
                }

                // Any new pick ends the cleared state, so the choice just made is drawn
                // highlighted.
                cleared = false;
                // The whole grid is redrawn so the previously highlighted item loses its colour.
                mAdapter.notifyDataSetChanged();
            }
        });


        return mAdapter;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_backlog;
    }

    /** The tabs bring their own top bar (back, tabs, cache tools, filter). */
    @Override
    public boolean showTitleBar()
    {
        // The activity's own title bar is hidden.
        return false;
    }

    @Override
    public void initFragmentManager()
    {
        // Views are bound here, before initData uses mFragmenFullView.
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();

    }

    /**
     * Sends a refresh broadcast flagged with isDbRefresh = true.
     */
    private void sendReturnRefresh()
    {
        Intent intent = new Intent("com.return.refresh");
        intent.putExtra("isDbRefresh", true);
        sendBroadcast(intent);
    }

    /**
     * Every way of finishing the activity sends the refresh broadcast first.
     */
    @Override
    public void finish()
    {
        sendReturnRefresh();
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A showing filter popup is dismissed, but the key event is still passed to super
        // afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The popup is built anew on each call, so it always reflects the current tabType, lists and
     * selections. It fills the screen and is anchored to the top of mFragmenFullView.
     */
    private void showFilterPopup()
    {
        initFilterPopup();
        int xOffset = 0;
        popupWindow.showAtLocation(mFragmenFullView, Gravity.TOP, xOffset, 0);
    }

    private void initFilterPopup()
    {
        View view = getLayoutInflater().inflate(R.layout.layout_work_order_select_popupwindow, null, false);
        // Focusable, so the popup takes key and touch input while it is open.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        final ViewGroup group = (ViewGroup) view.findViewById(R.id.rl_select_filtrate);
        final ViewGroup group1 = (ViewGroup) view.findViewById(R.id.ll_task_address);
        final ShowAllxpandableListView listView = (ShowAllxpandableListView) view.findViewById(R.id.lv_select_address);
        final LinearLayout layout_select_btn = (LinearLayout) view.findViewById(R.id.layout_select_btn);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable on older platform versions before outside
        // touches dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        final TabLayout tabTitle = (TabLayout) view.findViewById(R.id.tab_select_title);
        // Tab positions 0, 1 and 2 (sort, type filter, house filter) are the cases handled in
        // onTabSelected below.
        tabTitle.addTab(tabTitle.newTab().setText("排序"));
        tabTitle.addTab(tabTitle.newTab().setText("类型筛选"));
        tabTitle.addTab(tabTitle.newTab().setText("房号筛选"));

        final List<String> sortData = new ArrayList<>();

        // The order of these labels must match the position-to-code mapping in the matching
        // setSort* method. Tab "4" has six labels, covering cases 4 and 5 of setSortPastDue. Any
        // other tabType leaves the list empty.
        switch (tabType)
        {
            case "1":
                sortData.add("默认排序(发布时间倒序排序)");
                sortData.add("按发布时间倒升序排序");
                sortData.add("按任务截止时间升序排序");
                sortData.add("按任务截止时间倒序排序");
                break;
            case "2":
                sortData.add("默认排序(按完成时间倒序排序)");
                sortData.add("按完成时间升序排序");
                sortData.add("按任务发布时间升序排序");
                sortData.add("按任务发布时间倒序排序");
                break;
            case "3":
                sortData.add("默认排序(按回访时间倒序排序)");
                sortData.add("按回访时间先后顺序排序");
                sortData.add("按任务发布时间升序排序");
                sortData.add("按任务发布时间倒序排序");
                break;
            case "4":
                sortData.add("默认排序(按发布时间倒序排序)");
                sortData.add("按发布时间升序排序");
                sortData.add("按任务截止时间升序排序");
                sortData.add("按任务截止时间倒序排序");
                sortData.add("按任务过期时间升序排序");
                sortData.add("按任务过期时间倒序排序");
                break;
        }

        final WrapListView sortList = (WrapListView) view.findViewById(R.id.lv_select_list);
        // With no sort chosen yet, the first label is highlighted as the default. sort itself
        // stays null until an item is clicked.
        if(sortPosition == -1)
        {
            sortPosition = 0;
        }
        sortAdapter = new CommonAdapter<String>(context, sortData, R.layout.simple_expandable_list_item)
        {
            @Override
            public void convert(ViewHolder holder, final int position, String data)
            {
                final TextView tvSort = (TextView) holder.getView(R.id.tv_select);
                tvSort.setText(data);
                if(sortPosition == position)
                {
                    tvSort.setTextColor(ContextCompat.getColor(BacklogActivity.this.context, R.color.common_orange));
                }
                else
                {
                    tvSort.setTextColor(ContextCompat.getColor(BacklogActivity.this.context, R.color.common_text_gray_dark));
                }
            }
        };
        sortList.setAdapter(sortAdapter);
        // A sort click applies at once: it stores the choice, maps it to a code, sends a broadcast
        // carrying only "sort", and closes the popup. Other filter choices are not sent with it.
        sortList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Stored so the next popup build highlights the same item.
                sortPosition = position;
                switch (tabType)
                {
                    case "1":
                        setSortPending(position);
                        break;
                    case "2":
                        setSortDone(position);
                        break;
                    case "3":
                        setSortVisit(position);
                        break;
                    case "4":
                        setSortPastDue(position);
                        break;
                }

                sortAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                // If no case set a code, the "sort" extra is left off.
                if(sort != null)
                {
                    intent.putExtra("sort", sort);
                }
                // tabType "1"→0, "2"→1, "3"→2, "4"→3; the index then picks the broadcast action.
                int index = -1;
                switch (tabType)
                {
                    case "1":
                        index = 0;
                        break;
                    case "2":
                        index = 1;
                        break;
                    case "3":
                        index = 2;
                        break;
                    case "4":
                        index = 3;
                        break;
                }

                switch (index)
                {
                    case 0:
                        sendSortRefresh(intent);
                        break;
                    case 1:
                        sendAlreadyRefresh(intent);
                        break;
                    case 2:
                        sendAlreadyCloseRefresh(intent);
                        break;
                    case 3:
                        sendPastDueRefresh(intent);
                        break;
                }

                if(popupWindow != null && popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                }
            }
        });

        final ShowAllGridView gridView1 = (ShowAllGridView) view.findViewById(R.id.gv_task_type1);
        final ShowAllGridView gridView2 = (ShowAllGridView) view.findViewById(R.id.gv_task_type2);
        final ShowAllGridView gridView3 = (ShowAllGridView) view.findViewById(R.id.gv_task_type3);
        final ShowAllGridView gridView4 = (ShowAllGridView) view.findViewById(R.id.gv_task_type4);
        final ShowAllGridView gridView5 = (ShowAllGridView) view.findViewById(R.id.gv_task_type5);
        TextView textViewCategory = (TextView) view.findViewById(R.id.textView_status1);
        TextView textViewRang = (TextView) view.findViewById(R.id.textView_status2);
        TextView textViewTask = (TextView) view.findViewById(R.id.textView_status3);
        TextView textViewTags = (TextView) view.findViewById(R.id.textView_status4);
        TextView textViewWorkStatus = (TextView) view.findViewById(R.id.textView_status5);

        // Grids 1 (task source) and 4 (task tag) are always shown. Range and task-type groups
        // appear only for "1" and "4", and the work-status group only for "2" and "3". Any other
        // tabType keeps the layout's defaults.
        switch (tabType)
        {
            case "1":
                textViewWorkStatus.setVisibility(View.GONE);
                gridView5.setVisibility(View.GONE);
                textViewRang.setVisibility(View.VISIBLE);
                textViewTask.setVisibility(View.VISIBLE);
                gridView3.setVisibility(View.VISIBLE);
                gridView2.setVisibility(View.VISIBLE);
                break;
            case "2":
            case "3":
                textViewRang.setVisibility(View.GONE);
                textViewTask.setVisibility(View.GONE);
                gridView3.setVisibility(View.GONE);
                gridView2.setVisibility(View.GONE);
                textViewWorkStatus.setVisibility(View.VISIBLE);
                gridView5.setVisibility(View.VISIBLE);
                break;
            case "4":
                textViewWorkStatus.setVisibility(View.GONE);
                gridView5.setVisibility(View.GONE);
                textViewRang.setVisibility(View.VISIBLE);
                textViewTask.setVisibility(View.VISIBLE);
                gridView3.setVisibility(View.VISIBLE);
                gridView2.setVisibility(View.VISIBLE);
                break;
        }
        // New adapters are made for each popup. They read the selection fields, so earlier choices
        // show again when the popup reopens.
        final CommonAdapter<SelectHouseChildEntity> taskFromAdapter = createTaskFromAdapter(taskFromList, gridView1);
        final CommonAdapter<SelectHouseChildEntity> categoryAdapter = createCategoryAdapter(categoryList, gridView2);
        final CommonAdapter<SelectHouseChildEntity> rangeTypeAdapter = createRangeTypeAdapter(rangeTypeList, gridView3);
        final CommonAdapter<SelectHouseChildEntity> taskTagAdapter = createTaskTagAdapter(taskTagList, gridView4);
        final CommonAdapter<SelectHouseChildEntity> workStatusAdapter = createWorkStatusAdapter(workStatusList, gridView5);

        // Wraps houseList, which parseScreenData refills in place. A popup opened before the reply
        // arrives therefore uses the same list object that is later filled.
        if(expandableAdapter == null)
        {
            expandableAdapter = new ExpandableAdapter(this, houseList);
        }

        listView.setAdapter(expandableAdapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                // Flips the tapped child's selection; returning true marks the click as handled.
                expandableAdapter.toggleChild(groupPosition, childPosition);
                expandableAdapter.notifyDataSetChanged();
                return true;
            }
        });

        Button btnClear = (Button) view.findViewById(R.id.btn_clear);
        Button btnSure = (Button) view.findViewById(R.id.btn_sure);

        // Clear empties every single-choice filter and the sort. It then sends an empty intent (no
        // extras) with the current tab's action and redraws the grids.
        btnClear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Set before the redraws below, so every grid draws with no highlight.
                cleared = true;
                resetFilters();
                Intent intent = new Intent();
                switch (tabType)
                {
                    case "1":
                        sendSortRefresh(intent);
                        break;
                    case "2":
                        sendAlreadyRefresh(intent);
                        break;
                    case "3":
                        sendAlreadyCloseRefresh(intent);
                        break;
                    case "4":
                        sendPastDueRefresh(intent);
                        break;
                }

                taskFromAdapter.notifyDataSetChanged();
                categoryAdapter.notifyDataSetChanged();
                rangeTypeAdapter.notifyDataSetChanged();
                taskTagAdapter.notifyDataSetChanged();
                workStatusAdapter.notifyDataSetChanged();
                if(popupWindow != null && popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                }
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Joins the selected grid ids with commas; for example, ids a, b and c give
                // "a,b,c". With no selection it stays null and the "gridId" extra is omitted.
                String ids = null;
                if(!expandableAdapter.getGridIds().isEmpty())
                {
                    ids = "";
                    for (String idStr : expandableAdapter.getGridIds())
                    {
                        if(ids.length() == 0)
                        {//第一个元素
                            ids += idStr;
                        }
                        else
                        {
                            ids += "," + idStr;
                        }
                    }
                }
                String gridId = null;
                // Same join for getBuildIds. The result goes under "build_id", even though the
                // local variable is named gridId.
                if(!expandableAdapter.getBuildIds().isEmpty())
                {
                    gridId = "";
                    for (String idStr : expandableAdapter.getBuildIds())
                    {
                        if(gridId.length() == 0)
                        {//第一个元素
                            gridId += idStr;
                        }
                        else
                        {
                            gridId += "," + idStr;
                        }
                    }
                }

                Intent intent = new Intent();
                // These six extras are always put, with null values for groups that have nothing
                // chosen.
                intent.putExtra("sort", sort);
                intent.putExtra("task_from", taskFrom);
                intent.putExtra("range_type", rangeType);
                intent.putExtra("category_id", categoryId);
                intent.putExtra("is_replace", isReplace);
                intent.putExtra("work_status", workStatus);
                if(ids != null)
                {
                    intent.putExtra("gridId", ids);
                }
                if(gridId != null)
                {
                    intent.putExtra("build_id", gridId);
                }

                // The broadcast action follows tabType, just as in the sort and Clear handlers.
                switch (tabType)
                {
                    case "1":
                        sendSortRefresh(intent);
                        break;
                    case "2":
                        sendAlreadyRefresh(intent);
                        break;
                    case "3":
                        sendAlreadyCloseRefresh(intent);
                        break;
                    case "4":
                        sendPastDueRefresh(intent);
                        break;
                }
                if(popupWindow != null && popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                }
            }
        });

        // The sort tab hides the Clear/Sure row because a sort applies on click. The two filter
        // tabs show it, since their choices wait for Sure.
        tabTitle.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                switch (tab.getPosition())
                {
                    case 0:
                        group.setVisibility(View.GONE);
                        group1.setVisibility(View.GONE);
                        sortList.setVisibility(View.VISIBLE);
                        layout_select_btn.setVisibility(View.GONE);
                        break;
                    case 1:
                        sortList.setVisibility(View.GONE);
                        group1.setVisibility(View.GONE);
                        group.setVisibility(View.VISIBLE);
                        layout_select_btn.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        group.setVisibility(View.GONE);
                        sortList.setVisibility(View.GONE);
                        group1.setVisibility(View.VISIBLE);
                        layout_select_btn.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }

        });

        // Touches delivered to the popup's root view dismiss it; returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(popupWindow != null && popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        // Ending the cleared state on dismissal lets the next popup show whatever the selection
        // fields hold.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                cleared = false;
            }
        });
    }

    /**
     * Resets every single-choice position and id and the sort. It leaves cleared, the option lists
     * and the house selections untouched.
     */
    private void resetFilters()
    {
        sortPosition = -1;
        taskFromPosition = -1;
        categoryPosition = -1;
        rangeTypePosition = -1;
        taskTagPosition = -1;
        workStatusPosition = -1;
        taskFrom = null;
        rangeType = null;
        categoryId = null;
        isReplace = null;
        workStatus = null;
        sort = null;
    }

    /**
     * Maps a to-do (tabType "1") sort position to its sort code; for example, position 2 gives
     * "3". A position outside 0–3 leaves sort unchanged.
     */
    private void setSortPending(int position)
    {
        switch (position)
        {
            case 0:
                sort = "12";
                break;
            case 1:
                sort = "11";
                break;
            case 2:
                sort = "3";
                break;
            case 3:
                sort = "4";
                break;
        }
    }

    /**
     * Past-due (tabType "4") mapping with six positions; position 5 gives "14", and positions 0–3
     * give the same codes as to-do.
     */
    private void setSortPastDue(int position)
    {
        switch (position)
        {
            case 0:
                sort = "12";
                break;
            case 1:
                sort = "11";
                break;
            case 2:
                sort = "3";
                break;
            case 3:
                sort = "4";
                break;
            case 4:
                sort = "13";
                break;
            case 5:
                sort = "14";
                break;
        }
    }

    /**
     * Mapping for tabType "3"; for example, position 0 gives "8" and position 3 gives "12".
     */
    private void setSortVisit(int position)
    {
        switch (position)
        {
            case 0:
                sort = "8";
                break;
            case 1:
                sort = "7";
                break;
            case 2:
                sort = "11";
                break;
            case 3:
                sort = "12";
                break;
        }
    }

    /**
     * Mapping for tabType "2"; for example, position 0 gives "6" and position 2 gives "11".
     */
    private void setSortDone(int position)
    {
        switch (position)
        {
            case 0:
                sort = "6";
                break;
            case 1:
                sort = "5";
                break;
            case 2:
                sort = "11";
                break;
            case 3:
                sort = "12";
                break;
        }
    }

    /**
     * Each send* method sets its action on the intent passed in, overwriting any earlier action,
     * and broadcasts it. The four actions pair with tabType "1" to "4".
     */
    private void sendSortRefresh(Intent intent)
    {
        intent.setAction("com.sort.refresh");
        sendBroadcast(intent);
    }

    private void sendAlreadyRefresh(Intent intent)
    {
        intent.setAction("com.sort.already.refresh");
        sendBroadcast(intent);
    }

    private void sendAlreadyCloseRefresh(Intent intent)
    {
        intent.setAction("com.sort.already.close.refresh");
        sendBroadcast(intent);
    }
    private void sendPastDueRefresh(Intent intent)
    {
        intent.setAction("com.sort.past.due.refresh");
        sendBroadcast(intent);
    }

    /**
     * Category grid adapter: the same toggle pattern as the task source grid, storing the choice
     * in categoryPosition and categoryId.
     */
    private CommonAdapter<SelectHouseChildEntity> createCategoryAdapter(final List<SelectHouseChildEntity> CategoryData, GridView gridView)
    {
        CommonAdapter<SelectHouseChildEntity> mAdapter = new CommonAdapter<SelectHouseChildEntity>(context, CategoryData, R.layout.layout_select_button)
        {
            @Override
            public void convert(ViewHolder holder, int position, SelectHouseChildEntity entity)
            {
                final TextView textView = (TextView) holder.getView(R.id.btn_one_select);
                textView.setText(entity.getName());
                if(!cleared && categoryPosition == position)
                {
                    textView.setTextColor(ContextCompat.getColor(BacklogActivity.this.context, R.color.common_orange));
                    textView.setSelected(true);
                }
                else
                {
                    textView.setTextColor(ContextCompat.getColor(BacklogActivity.this.context, R.color.common_text_gray_dark));
                    textView.setSelected(false);
                }
            }
        };
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position_item, long id)
            {

                // Tapping the selected item again clears the choice; any other tap replaces it.
                if(categoryPosition == position_item)
                {
                    categoryPosition = -1;
                    categoryId = null;
                }
                else
                {
                    categoryPosition = position_item;
                    categoryId = CategoryData.get(position_item).getId();
                }
                cleared = false;
                mAdapter.notifyDataSetChanged();
            }
        });


        return mAdapter;
    }

    /**
     * Range-type grid adapter: the same toggle pattern, storing the choice in rangeTypePosition
     * and rangeType. The grid is only visible for tabType "1" and "4".
     */
    private CommonAdapter<SelectHouseChildEntity> createRangeTypeAdapter(final List<SelectHouseChildEntity> RangTypeData, GridView gridView)
    {
        CommonAdapter<SelectHouseChildEntity> mAdapter = new CommonAdapter<SelectHouseChildEntity>(context, RangTypeData, R.layout.layout_select_button)
        {
            @Override
            public void convert(ViewHolder holder, int position, SelectHouseChildEntity entity)
            {
                final TextView textView = (TextView) holder.getView(R.id.btn_one_select);
                textView.setText(entity.getName());
                if(!cleared && rangeTypePosition == position)
                {
                    textView.setTextColor(ContextCompat.getColor(BacklogActivity.this.context, R.color.common_orange));
                    textView.setSelected(true);
                }
                else
                {
                    textView.setTextColor(ContextCompat.getColor(BacklogActivity.this.context, R.color.common_text_gray_dark));
                    textView.setSelected(false);
                }
            }
        };
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position_item, long id)
            {
                if(rangeTypePosition == position_item)
                {
                    rangeTypePosition = -1;
                    rangeType = null;
                }
                else
                {
                    rangeTypePosition = position_item;
                    rangeType = RangTypeData.get(position_item).getId();
                }
                cleared = false;
                mAdapter.notifyDataSetChanged();
            }
        });


        return mAdapter;
    }

    /**
     * Task tag grid adapter: the same toggle pattern. The chosen item's id goes into isReplace,
     * which the Sure button sends as "is_replace".
     */
    private CommonAdapter<SelectHouseChildEntity> createTaskTagAdapter(final List<SelectHouseChildEntity> TagData, GridView gridView)
    {
        CommonAdapter<SelectHouseChildEntity> mAdapter = new CommonAdapter<SelectHouseChildEntity>(context, TagData, R.layout.layout_select_button)
        {
            @Override
            public void convert(ViewHolder holder, int position, SelectHouseChildEntity entity)
            {
                final TextView textView = (TextView) holder.getView(R.id.btn_one_select);
                textView.setText(entity.getName());
                if(!cleared && taskTagPosition == position)
                {
                    textView.setTextColor(ContextCompat.getColor(BacklogActivity.this.context, R.color.common_orange));
                    textView.setSelected(true);
                }
                else
                {
                    textView.setTextColor(ContextCompat.getColor(BacklogActivity.this.context, R.color.common_text_gray_dark));
                    textView.setSelected(false);
                }
            }
        };
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position_item, long id)
            {
                if(taskTagPosition == position_item)
                {
                    taskTagPosition = -1;
                    isReplace = null;
                }
                else
                {
                    taskTagPosition = position_item;
                    isReplace = TagData.get(position_item).getId();
                }

                cleared = false;
                mAdapter.notifyDataSetChanged();
            }
        });
        return mAdapter;
    }

    /**
     * Work-status grid adapter: the same toggle pattern, storing the choice in workStatusPosition
     * and workStatus. The grid is only visible for tabType "2" and "3".
     */
    private CommonAdapter<SelectHouseChildEntity> createWorkStatusAdapter(final List<SelectHouseChildEntity> WorkStatusDta, GridView gridView)
    {
        CommonAdapter<SelectHouseChildEntity> mAdapter = new CommonAdapter<SelectHouseChildEntity>(context, WorkStatusDta, R.layout.layout_select_button)
        {
            @Override
            public void convert(ViewHolder holder, int position, SelectHouseChildEntity entity)
            {
                final TextView textView = (TextView) holder.getView(R.id.btn_one_select);
                textView.setText(entity.getName());
                if(!cleared && workStatusPosition == position)
                {
                    textView.setTextColor(ContextCompat.getColor(BacklogActivity.this.context, R.color.common_orange));
                    textView.setSelected(true);
                }
                else
                {
                    textView.setTextColor(ContextCompat.getColor(BacklogActivity.this.context, R.color.common_text_gray_dark));
                    textView.setSelected(false);
                }
            }
        };
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position_item, long id)
            {
                if(workStatusPosition == position_item)
                {
                    workStatusPosition = -1;
                    workStatus = null;
                }
                else
                {
                    workStatusPosition = position_item;
                    workStatus = WorkStatusDta.get(position_item).getId();
                }

                cleared = false;
                mAdapter.notifyDataSetChanged();
            }
        });
        return mAdapter;
    }

    /**
     * Starts the filter-category request, then sets up the three pages and both top-bar buttons.
     * The fragment order here fixes the page indices held in pagePending, pageDone and
     * pagePastDue.
     */
    @Override
    public void initData()
    {
        // The reply arrives later through onSuccess; until then every option list is empty.
        sendRequest(BacklogActivity.this, ApiUrls.SCREEN_CATEGORY, false, false, 0, buildRequestParams(), this);
        List<String> title_tabLayout = new ArrayList<>();
        fragments = new ArrayList<>();
        title_tabLayout.add("待办");
        // The to-do and past-due pages share one fragment class and differ only by the type passed
        // in, "1" or "4".
        WorkOrderAwaitAllocationFragment fragment = new WorkOrderAwaitAllocationFragment(pendingType);
        fragments.add(fragment);
        title_tabLayout.add("已完成");
        WorkOrderAlreadySendFragment fragment3 = new WorkOrderAlreadySendFragment();
        fragments.add(fragment3);
        title_tabLayout.add("已过期");
        WorkOrderAwaitAllocationFragment fragment_past = new WorkOrderAwaitAllocationFragment(pastDueType);
        fragments.add(fragment_past);
        // Shown at start because the first page is to-do, where the cache/tools button applies.
        mFragmenFullView.setTopBtnTwoImageView(true);
        mFragmenFullView.setupFragments(fragmentManager, fragments, title_tabLayout, "待办", this);
        mFragmenFullView.setImageViewRight(R.drawable.icon_filtrate);
        mFragmenFullView.setImageViewRightIsvisible(true);
        // The right icon has two roles: in filter mode it exits that mode, otherwise it opens the
        // filter popup.
        mFragmenFullView.setImageViewRightListener(new ImageRightClickListener()
        {
            @Override
            public void onRightClick()
            {
                // The broadcast goes out before the flag changes; currentPage still picks the
                // action.
                if(filterMode)
                {//退出模式
                    sendCacheToolsBroadcast();
                    mFragmenFullView.setTopBtnTwoImageView(true);
                    mFragmenFullView.setImageViewRight(R.drawable.icon_filtrate);
                    filterMode = false;
                }
                else
                {//筛选弹窗
                    showFilterPopup();
                }
            }
        });
        // Each tap creates a new dialog with two items, cache and switch tools.
        mFragmenFullView.setTopBtnTwoImageViewOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cacheToolsDialog = new CacheToolsDialog(context);
                cacheToolsDialog.setItems(R.string.check_cache, R.string.change_cache_tools, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The cache item opens the cache screen, flagged with is_pustdue when the
                        // past-due page is showing.
                        if(which == CacheToolsDialog.ITEM_CACHE)
                        {//缓存
                            Intent intent = new Intent(BacklogActivity.this, WorkOrderCacheActivity.class);
                            if(currentPage == pagePastDue)
                            {//已过期
                                intent.putExtra("is_pustdue", true);
                            }
                            startActivity(intent);
                        }
                        else if(which == CacheToolsDialog.ITEM_TOOLS)
                        {//切换工具
                            // The switch item toggles filter mode and then broadcasts, so the
                            // current page switches along with the top bar.
                            if(filterMode)
                            {//退出模式
                                exitFilterMode();
                            }
                            else
                            {
                                enterFilterMode();
                            }
                            sendCacheToolsBroadcast();
                        }
                    }
                });
                cacheToolsDialog.getDialog().show();
            }
        });
    }

    /**
     * The action depends on currentPage: the to-do and past-due pages each have their own. On the
     * completed page no action is set. Callers leaving a page must call this before currentPage
     * changes.
     */
    private void sendCacheToolsBroadcast()
    {
        Intent intent = new Intent();
        if(currentPage == pagePending)
        {
            intent.setAction("com.cache.tools");
        }
        else if(currentPage == pagePastDue)
        {
            intent.setAction("com.cache.tools.pustdue");
        }
        sendBroadcast(intent);
    }

    /**
     * Stores a tab type code ("1" to "4") in tabType, despite the parameter name. The next popup
     * build uses it.
     */
    public void setCurrentTab(String sort)
    {
        tabType = sort;
    }

    /**
     * Points the filter popup at the list of the page now shown: to-do "1", past due "4"; the
     * completed page's inner tabs ("2" completed, "3" closed) report themselves when shown.
     */
    private void onPageChanged(int position)
    {
        // The completed page is not handled here, so tabType keeps its previous value until
        // setCurrentTab is called for it.
        if(position == pagePending)
        {
            setCurrentTab(pendingType);
        }
        else if(position == pagePastDue)
        {
            setCurrentTab(pastDueType);
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        // Leaving to-do or past due while filter mode is on ends the mode. The broadcast runs
        // while currentPage still holds the old page, so it uses that page's action.
        if((currentPage == pagePending || currentPage == pagePastDue) && filterMode)
        {//待办与已过期中启动了过滤模式
            exitFilterMode();
            sendCacheToolsBroadcast();
        }
        currentPage = position;
        // The cache/tools button is only offered on the to-do and past-due pages.
        if(currentPage == pagePending || currentPage == pagePastDue)
        {//待办或已过期界面
            mFragmenFullView.setTopBtnTwoImageView(true);
        }
        else
        {
            mFragmenFullView.setTopBtnTwoImageView(false);
        }
        onPageChanged(position);
        // Choices from the previous page do not carry over to the new one.
        resetFilters();
    }

    @Override
    public void onSuccess(ApiRequest apiRequest, String json)
    {
        // The reply is parsed only when getStatusCode() is 0; any other code is ignored.
        switch (apiRequest.getStatusCode())
        {
            case 0:
                try
                {
                    parseScreenData(json);
                }
                catch (Exception e)
                {
                    // A parse failure is printed and otherwise ignored, leaving the lists as far
                    // as parsing got.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(ApiRequest apiRequest, String err)
    {

    }

    private void parseScreenData(String json) throws Exception
    {
        // The anonymous TypeToken subclass keeps the generic type
        // InfoResponseEntityBase<SelectEntity> for Gson at runtime.
        InfoResponseEntityBase<SelectEntity> responseEntity = (InfoResponseEntityBase<SelectEntity>)JsonUtils
                                                                                                 .fromJson(json, new TypeToken<InfoResponseEntityBase<SelectEntity>>()
                                                                                                 {
                                                                                                 }.getType());
        // Only status 200 updates the lists; any other status shows the server's message in a
        // toast and leaves the lists as they were.
        if (responseEntity.getStatus() == 200)
        {
            SelectEntity entity = responseEntity.getData();
            ScreenCategoryEntity category = entity.getScreen_category();
            // Every list is cleared first, so a group missing from the reply ends up empty, not
            // stale. The fields keep their identity because they are refilled in place.
            taskFromList.clear();
            categoryList.clear();
            rangeTypeList.clear();
            taskTagList.clear();
            workStatusList.clear();
            houseList.clear();
            // A null or empty group is skipped and stays empty.
            if(category.getTask_from() != null)
            {
                if(!category.getTask_from().isEmpty())
                {
                    taskFromList.addAll(category.getTask_from());
                }
            }
            if(category.getCategory() != null)
            {
                if(!category.getCategory().isEmpty())
                {
                    categoryList.addAll(category.getCategory());
                }
            }
            if(category.getRang_type() != null)
            {
                if(!category.getRang_type().isEmpty())
                {
                    rangeTypeList.addAll(category.getRang_type());
                }
            }
            if(category.getTask_tag() != null)
            {
                if(!category.getTask_tag().isEmpty())
                {
                    taskTagList.addAll(category.getTask_tag());
                }
            }
            if(category.getWork_status() != null)
            {
                if(!category.getWork_status().isEmpty())
                {
                    workStatusList.addAll(category.getWork_status());
                }
            }
            if(entity.getHouse() != null)
            {
                if(!entity.getHouse().isEmpty())
                {
                    houseList.addAll(entity.getHouse());
                }

            }

        }
        else
        {
            ToastUtils.show(BacklogActivity.this, responseEntity.getMsg());
        }
    }


    private RequestParams buildRequestParams()
    {
        // The factory supplies the base parameters; only the employee id is added here.
        RequestParams params = RequestParamsFactory.create(this);
        params.put("eid", userInfo.getUid());//员工id
        return params;
    }

    @Override
    protected void onPause()
    {
        // The foreground flag on userInfo follows the activity's pause/resume lifecycle.
        super.onPause();
        userInfo.setForeground(false);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        userInfo.setForeground(true);
    }


    /**
     * enter filter mode
     */
    public void enterFilterMode()
    {
        // Hides the cache/tools button and turns the right icon into a close icon. The right
        // icon's listener then exits the mode instead of opening the popup.
        mFragmenFullView.setTopBtnTwoImageView(false);
        mFragmenFullView.setImageViewRight(R.drawable.icon_close);
        filterMode = true;
    }

    /**
     * exit filter mode
     */
    public void exitFilterMode()
    {
        // Undoes enterFilterMode: the flag, the second top button and the filter icon. Callers
        // send the cache tools broadcast themselves.
        filterMode = false;
        mFragmenFullView.setTopBtnTwoImageView(true);
        mFragmenFullView.setImageViewRight(R.drawable.icon_filtrate);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    }


}
