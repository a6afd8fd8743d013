package com.lorlatec.wuye.app.my_tasks;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.my_tasks.adapter.MyTasksFragmentAdapter;
import com.lorlatec.wuye.app.my_tasks.fragment.HasdoTasksFragment;
import com.lorlatec.wuye.app.my_tasks.fragment.OverdueTasksFragment;
import com.lorlatec.wuye.app.my_tasks.fragment.TodoTasksFragment;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;

import java.util.ArrayList;

/**
 * 我的任务: the to-do, done and overdue lists as three tabs. The title bar's 缓存 turns the shown
 * list's select mode on and off, where the chosen tasks are kept for offline use.
 */
public class MyTasksActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final int TAB_TODO = 0;
    private static final int TAB_OVERDUE = 2;

    /**
     * What the to-do list is sorted and filtered by.
     */
    public interface OnFilterListener {
        void onSort(int spinnerTag);

        void onFilter(int urgent, int spinnerTag);
    }

    private ViewPager viewPager;
    private TextView[] tabs;
    private OnFilterListener onFilterListener;
    private boolean cacheMode;
    private int currentPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_tasks;
    }

    @Override
    public void initView() {
        initTitleBar();
        setTitleText(R.string.my_tasks);
        setRightText(R.string.cache);
        viewPager = findView(R.id.vp_tasks);
        tabs = new TextView[]{findView(R.id.tv_tab_todo), findView(R.id.tv_tab_done), findView(R.id.tv_tab_overdue)};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
        }
    }

    @Override
    public void initData() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new TodoTasksFragment());
        fragments.add(new HasdoTasksFragment());
        fragments.add(new OverdueTasksFragment());
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new MyTasksFragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);
        onPageSelected(TAB_TODO);
    }

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    /**
     * Called by a list once its chosen tasks are kept: the title bar offers 缓存 again.
     */
    public void exitCacheMode() {
        cacheMode = false;
        setRightText(R.string.cache);
    }

    /**
     * The title bar's right text: select mode on or off in the shown list (to do or overdue).
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.textView_titleBarRight) {
            return;
        }
        if (toggleSelectMode(currentPage)) {
            cacheMode = !cacheMode;
            setRightText(cacheMode ? R.string.cancel : R.string.cache);
        }
    }

    private boolean toggleSelectMode(int page) {
        if (page == TAB_TODO) {
            sendBroadcast(new Intent("com.cache.tools"));
        } else if (page == TAB_OVERDUE) {
            sendBroadcast(new Intent("com.cache.tools.pustdue"));
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onPageSelected(int position) {
        // Select mode belongs to one list; leaving it leaves select mode.
        if (cacheMode) {
            toggleSelectMode(currentPage);
            exitCacheMode();
        }
        currentPage = position;
        findViewById(R.id.textView_titleBarRight).setVisibility(position == TAB_TODO || position == TAB_OVERDUE
                ? View.VISIBLE : View.GONE);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this, i == position ? R.color.colorPrimary : R.color.text_dark));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
