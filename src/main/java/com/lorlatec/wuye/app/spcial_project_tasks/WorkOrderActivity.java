/*
 * Runs the work-order screen: a tab strip of up to three fragment pages that depend on
 * permissions, a bottom bar with scan and photo buttons, and a header with a cache-tools button
 * and a right icon. initData builds the pages and wires the cache-tools dialog. onPageSelected
 * then records which logical tab is shown and rewires the right icon, which either leaves filter
 * mode or opens the sort and filter popup. Filter mode, the current tab and the popup's selections
 * are shared fields read by the click handlers and by broadcastCacheChange, which notifies the
 * page's fragment. Chosen sort and filter indices go to the SortFilterListener, which must be set
 * before the popup is used.
 */
package com.lorlatec.wuye.app.spcial_project_tasks;

import util.StringUtils;
import util.ToastUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import listener.ImageRightClickListener;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.main.entity.PermissionEntity;
import com.lorlatec.wuye.app.photograph.TakePhotoActivity;
import com.lorlatec.wuye.app.scan_code.ScanCodeActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.cache.SpicialProjectCacheActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.fragments.AlreadySendFragment;
import com.lorlatec.wuye.app.spcial_project_tasks.fragments.AwaitAllocationFragment;
import com.lorlatec.wuye.app.spcial_project_tasks.fragments.PastDueFragment;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.utils.CacheToolsDialog;
import com.lorlatec.wuye.widget.base.FragmentFullView;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单页面
 */
public class WorkOrderActivity extends BaseActivity implements FragmentFullView.OnPageSelectedListener {

    private boolean isInitialized = false;

    /**
     * 头部Fragment选项卡
     */
    @Bind(R.id.mFragmenFullView)
    FragmentFullView mFragmenFullView;

    /**
     * Set in initView and handed to setupFragments in initData, so initView has to run first.
     */
    private FragmentManager fragmentManager;

    /**
     * Holds the pages in tab order, filled in step with the titles and tabIds in initData.
     */
    private List<Fragment> fragments;

    /**
     * 每个页面对应的选项卡编号
     */
    private List<Integer> tabIds;
    /**
     * Bottom bar with the scan and photo buttons, hidden while filter mode is on.
     */
    @Bind(R.id.linearLayout_bottom)
    LinearLayout linearLayoutBottom;

    /**
     * 缓存工具设置的对话框
     */
    private CacheToolsDialog actionDialog;

    /**
     * 显示排序过滤弹窗
     */
    private PopupWindow popupWindow;

    /**
     * 当前的选中排序Id
     */
    private int sortPosition;
    /**
     * 确认已过滤
     */
    private int confirmedFilterPosition = -1;

    /**
     * 准备过滤
     */
    private int pendingFilterPosition = -1;

    /**
     * Set by the clear button so every filter cell draws unselected; tapping a cell or dismissing
     * the popup resets it to false.
     */
    private boolean filterCleared;

    /**
     * 排序筛选适配器
     */
    private CommonAdapter<String> sortAdapter;

    /**
     * 监听器
     */
    private SortFilterListener sortFilterListener;
    /**
     * 标记过滤模式
     */
    private boolean filterMode = false;
    /**
     * 当前位置
     */
    private int currentTab = -1;
    /**
     * 第一个选项卡(待分配)
     */
    private final int awaitTab = 0;
    /**
     * 第二个选项卡(已分配)
     */
    private final int alreadySentTab = 1;
    /**
     * 第三个选项卡(已过期)
     */
    private final int pastDueTab = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_order;
    }

    /** The tab bar of mFragmenFullView is the screen's top bar. */
    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * 退出过滤模式
     */
    public void exitFilterMode() {
        // Undoes enterFilterMode: the cache-tools button comes back, the right icon returns to the
        // filter icon and the bottom bar shows again.
        filterMode = false;
        mFragmenFullView.setTopBtnTwoImageView(true);
        mFragmenFullView.setImageViewRight(R.drawable.icon_filtrate);
        linearLayoutBottom.setVisibility(View.VISIBLE);
        // On the past-due tab the right icon is shown only during filter mode, so it is hidden
        // again here.
        if (currentTab == pastDueTab)
            mFragmenFullView.setImageViewRightIsvisible(false);
    }

    /**
     * 进入过滤模式
     */
    public void enterFilterMode() {
        // Shows the right icon on the past-due tab, where it is otherwise hidden, so it can act as
        // the close button.
        if (currentTab == pastDueTab)
            mFragmenFullView.setImageViewRightIsvisible(true);
        mFragmenFullView.setTopBtnTwoImageView(false);
        mFragmenFullView.setImageViewRight(R.drawable.icon_close);
        linearLayoutBottom.setVisibility(View.GONE);
        filterMode = true;
    }

    public WorkOrderActivity() {

    }

    @Override
    @OnClick({R.id.button_scan_code, R.id.button_take_photo})
    public void onClick(View v) {
        // One intent is shared by both branches; only its target class differs.
        Intent intent = new Intent();
        switch (v.getId()) {
            // 扫码
            case R.id.button_scan_code:
                // Without the scan permission a toast appears and nothing is started.
                boolean haveScanCode = PermissionEntity.getInstance().ishaveScanCode();
                if (haveScanCode) {
                    intent.setClass(this, ScanCodeActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(context, R.string.function_no_dispark);
                }

                break;
            // 拍照
            case R.id.button_take_photo:
                boolean haveTakePhone = PermissionEntity.getInstance().isHaveTakePicture();
                if (haveTakePhone) {
                    // 特定编号下有发布提示信息时只提示，不进入拍照
                    if ("0a8cb348".equals(userInfo.getUserType()) && !StringUtils.isEmpty(PermissionEntity.getInstance().getReleaseMsg())) {
                        ToastUtils.show(context, PermissionEntity.getInstance().getReleaseMsg());
                        return;
                    }

                    intent.setClass(this, TakePhotoActivity.class);
                    // Tells TakePhotoActivity that it was opened directly for a first photo.
                    intent.putExtra("is_take_photo_first", true);
                    startActivity(intent);
                } else {
                    ToastUtils.show(context, R.string.limit_insufficient);
                }
                break;
        }
    }

    /**
     * The body is empty, so nothing is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the shared foreground flag while this screen is paused; onResume sets it again.
        userInfo.setForeground(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        userInfo.setForeground(true);
    }

    @Override
    public void initData() {

        // The titles, fragments and tabIds lists are filled together, so the same index refers to
        // the same page in all three.
        List<String> titlesList = new ArrayList<>();
        fragments = new ArrayList<>();
        tabIds = new ArrayList<>();

        // 待分配
        if (PermissionEntity.getInstance().isAwaitSendOrder()) {
            titlesList.add("待分配");
            AwaitAllocationFragment await = new AwaitAllocationFragment();
            fragments.add(await);
            tabIds.add(awaitTab);
        }
        // 已分配
        if (PermissionEntity.getInstance().isAlreadySendOrder()) {
            titlesList.add("已分配");
            AlreadySendFragment alreadySendFragment = new AlreadySendFragment();
            fragments.add(alreadySendFragment);
            tabIds.add(alreadySentTab);

        }
        // 已过期的
        if (PermissionEntity.getInstance().isPastDueSendOrder()) {
            titlesList.add("已过期");

            PastDueFragment pastDueFragment = new PastDueFragment();
            fragments.add(pastDueFragment);
            tabIds.add(pastDueTab);
        }
        mFragmenFullView.setTopBtnTwoImageView(true);
        // Passes this activity as the page listener, so onPageSelected receives each page change.
        mFragmenFullView.setupFragments(fragmentManager, fragments, titlesList, "待分配", this);

        //缓存管理
        mFragmenFullView.setTopBtnTwoImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDialog = new CacheToolsDialog(context);
                actionDialog.setItems(R.string.check_cache, R.string.change_cache_tools, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == CacheToolsDialog.ITEM_CACHE) {//缓存
                            Intent intent = new Intent(WorkOrderActivity.this, SpicialProjectCacheActivity.class);
                            // The cache screen gets the past-due flag only when the past-due tab
                            // is shown.
                            if (currentTab == pastDueTab) intent.putExtra("is_pustdue", true);
                            startActivity(intent);

                        } else if (which == CacheToolsDialog.ITEM_TOOLS) {
                            if (filterMode) {
                                // The mode is switched first and the broadcast is sent afterwards,
                                // so the fragment on the current tab learns of the change.
                                exitFilterMode();
                            } else {
                                enterFilterMode();
                            }
                            broadcastCacheChange();
                        }

                    }
                });
                actionDialog.create().show();

            }
        });

    }

    /**
     * 广播通知当前选项卡切换缓存工具
     */
    private void broadcastCacheChange() {
        // The action depends on the current tab: the await tab and the past-due tab each get their
        // own action string, and the assigned tab sets no action.
        Intent intent = new Intent();
        if (currentTab == awaitTab) {
            intent.setAction("com.cache.tools");
        } else if (currentTab == pastDueTab) {
            intent.setAction("com.cache.tools.pustdue");

        }
        sendBroadcast(intent);
    }

    /**
     * 广播通知刷新
     */
    private void broadcastRefresh() {
        Intent intent = new Intent("com.return.refresh");
        // Sent from finish, so receivers know that this screen is closing and the data should be
        // reloaded.
        intent.putExtra("isDbRefresh", true);
        sendBroadcast(intent);
    }

    /**
     * 显示或关闭排序弹窗
     */
    private void toggleFilterPopup() {
        // The popup is created once and reused, so its adapters keep the sort and filter
        // selections between openings.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(mFragmenFullView, Gravity.TOP, 0, 0);
            }
        } else {
            createFilterPopup();
            popupWindow.showAtLocation(mFragmenFullView, Gravity.TOP, 0, 0);
        }
    }

    /**
     * 创建弹窗
     */
    private void createFilterPopup() {
        // 引入窗口配置文件
        final View view = getLayoutInflater().inflate(R.layout.layout_select_popupwindow2, null, false);
        View root = view;
        // 创建PopupWindow对象
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        final ViewGroup filterGroup = (ViewGroup) view.findViewById(R.id.rl_select_filtrate);
        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_select_title);
        tabLayout.addTab(tabLayout.newTab().setText("排序"));
        tabLayout.addTab(tabLayout.newTab().setText("筛选"));
        final ListView listView = (ListView) view.findViewById(R.id.lv_select_list);

        List<String> sortList = new ArrayList<>();
        sortList.add("默认排序");
        sortList.add("按照发布时间升序排序");
        sortList.add("按照发布时间降序排序");
        sortList.add("按照规定完成时间升序排序");
        sortList.add("按照规定完成时间降序排序");

        // 创建适配器
        sortAdapter = new CommonAdapter<String>(context, sortList, R.layout.simple_expandable_list_item) {
            @Override
            public void convert(ViewHolder holder, int position, String item) {
                TextView textView = (TextView) holder.getView(R.id.tv_select);
                textView.setText(item);
                // The chosen sort entry is drawn orange and all others gray.
                if (sortPosition == position) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.common_orange));
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.common_text_gray_dark));
                }
            }
        };
        listView.setAdapter(sortAdapter);

        // 排序监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A sort pick takes effect at once: the list is redrawn, the popup closes and the
                // listener gets an index from 0 to 4.
                sortPosition = position;
                sortAdapter.notifyDataSetChanged();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                sortFilterListener.onSortChanged(sortPosition);
            }
        });

        // 初始化筛选类型数据
        List<String> list = new ArrayList<>();
        list.add("异常上报");
        list.add("项目核查");
        list.add("公司核查");
        list.add("总部核查");

        // Starts the grid from the applied filter, so reopening shows the confirmed choice
        // highlighted.
        pendingFilterPosition = confirmedFilterPosition;
        GridView gv_task_type1 = (GridView) view.findViewById(R.id.gv_task_type1);

        final CommonAdapter<String> typeAdapter = new CommonAdapter<String>(context, list, R.layout.layout_one_button) {
            @Override
            public void convert(ViewHolder holder, int i, String s) {
                TextView textView = (TextView) holder.getView(R.id.btn_one_select);
                textView.setText(s);
                // A cell is highlighted only if it is the pending pick and clear has not been
                // pressed since.
                if (filterCleared || pendingFilterPosition != i) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.common_text_gray_dark));
                    textView.setSelected(false);

                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.common_orange));
                    textView.setSelected(true);

                }

            }
        };
        gv_task_type1.setAdapter(typeAdapter);

        // 设置点击事件
        gv_task_type1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a cell only changes the pending pick; nothing reaches the listener until
                // the confirm button is pressed.
                pendingFilterPosition = position;
                filterCleared = false;
                //任务类型条目显示
                typeAdapter.notifyDataSetChanged();
            }
        });

        Button clear = (Button) view.findViewById(R.id.btn_clear);
        Button sure = (Button) view.findViewById(R.id.btn_sure);
        // 清除状态
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear resets both positions to -1 and reports -1 at once, but it leaves the
                // popup open.
                filterCleared = true;
                pendingFilterPosition = -1;
                confirmedFilterPosition = -1;
                typeAdapter.notifyDataSetChanged();
                sortFilterListener.onFilterChanged(confirmedFilterPosition);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If clear was pressed, confirm applies "no filter" even when a cell was picked
                // earlier; otherwise the pending pick becomes confirmed. For example, with pending
                // 2 and no clear, the listener gets 2.
                if (filterCleared) {
                    confirmedFilterPosition = -1;
                    pendingFilterPosition = -1;
                } else {
                    confirmedFilterPosition = pendingFilterPosition;
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                sortFilterListener.onFilterChanged(confirmedFilterPosition);
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabAt) {
                // Tab 0 shows the sort list and tab 1 shows the filter grid with its buttons.
                switch (tabAt.getPosition()) {
                    case 0:
                        filterGroup.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        filterGroup.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabAt) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Returns false, so the touch event is not consumed here.
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Drops an unconfirmed pick. For example, with confirmed 1, tapping cell 3 and
                // then closing shows 1 again next time.
                filterCleared = false;
                pendingFilterPosition = confirmedFilterPosition;

            }
        });
    }


    @Override
    public void onPageSelected(int position) {
        // Filter mode is left while currentTab still names the page being left, so the broadcast
        // goes to that page's fragment.
        if ((currentTab == awaitTab || currentTab == pastDueTab) && filterMode) {
            exitFilterMode();
            broadcastCacheChange();
        }
        // position is the index in the pager; tabIds turns it into the logical tab id.
        currentTab = tabIds.get(position);
        switchPage(position);
        if (currentTab == awaitTab || currentTab == pastDueTab) {
            // The await tab always shows the filter icon; on the past-due tab the icon stays
            // hidden until filter mode is entered.
            if (currentTab == awaitTab) {
                mFragmenFullView.setImageViewRight(R.drawable.icon_filtrate);
                mFragmenFullView.setImageViewRightIsvisible(true);
            } else if (currentTab == pastDueTab) {
                mFragmenFullView.setImageViewRightIsvisible(false);
            }
            mFragmenFullView.setTopBtnTwoImageView(true);
            // In filter mode the icon acts as close and does the same steps as exitFilterMode plus
            // a broadcast; otherwise it opens or closes the sort and filter popup.
            mFragmenFullView.setImageViewRightListener(new ImageRightClickListener() {
                @Override
                public void onRightClick() {
                    if (filterMode) {
                        broadcastCacheChange();
                        mFragmenFullView.setTopBtnTwoImageView(true);
                        mFragmenFullView.setImageViewRight(R.drawable.icon_filtrate);
                        linearLayoutBottom.setVisibility(View.VISIBLE);
                        filterMode = false;
                        if (currentTab == pastDueTab)
                            mFragmenFullView.setImageViewRightIsvisible(false);
                    } else {
                        toggleFilterPopup();
                    }
                }
            });
        } else {
            // The assigned tab gets neither the right icon nor the cache-tools button.
            mFragmenFullView.setImageViewRightIsvisible(false);
            mFragmenFullView.setTopBtnTwoImageView(false);
        }
    }

    @Override
    public void finish() {
        // The refresh broadcast is sent before the activity closes, whichever way it is closed.
        broadcastRefresh();
        super.finish();
    }

    /**
     * 设置排序筛选监听
     *
     * @param listener 排序筛选回调
     */
    public void setSortFilterListener(SortFilterListener listener) {
        sortFilterListener = listener;
    }

    /**
     * 筛选条件回调
     */
    public interface SortFilterListener {
        /**
         * Receives the index of the chosen sort entry, from 0 (default) to 4.
         */
        void onSortChanged(int sortPosition);

        /**
         * Receives an index from 0 to 3 into the popup's type list, or -1 when the filter is
         * cleared.
         */
        void onFilterChanged(int filterPosition);
    }
}
