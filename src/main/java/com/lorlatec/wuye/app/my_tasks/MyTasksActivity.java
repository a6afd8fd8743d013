package com.lorlatec.wuye.app.my_tasks;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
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
 * list's select mode on and off, where the chosen tasks are kept for offline use; the to-do list
 * can be narrowed to regular or temporary tasks and to a frequency.
 */
public class MyTasksActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        AdapterView.OnItemSelectedListener {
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
    private Spinner kindSpinner;
    private Spinner rateSpinner;
    /** The filter the to-do list was last asked for (spinner positions; 0 = all). */
    private int filteredKind;
    private int filteredRate;
    private OnFilterListener onFilterListener;
    private HasdoTasksFragment doneFragment;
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
        kindSpinner = findView(R.id.sp_task_kind);
        rateSpinner = findView(R.id.sp_task_rate);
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
        doneFragment = new HasdoTasksFragment();
        fragments.add(doneFragment);
        fragments.add(new OverdueTasksFragment());
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new MyTasksFragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);
        onPageSelected(TAB_TODO);
        kindSpinner.setOnItemSelectedListener(this);
        rateSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Kind: all, regular (urgent 0), temporary (1). Frequency: all, day (tag 0), week (1), month (2).
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int kind = kindSpinner.getSelectedItemPosition();
        int rate = rateSpinner.getSelectedItemPosition();
        // The spinners also report their first selection as they are laid out; that is no change.
        if (onFilterListener != null && (kind != filteredKind || rate != filteredRate)) {
            filteredKind = kind;
            filteredRate = rate;
            onFilterListener.onFilter(kind - 1, rate - 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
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

    /**
     * A task's detail answers RESULT_OK once the task was rectified: it is now done, so the done
     * list loads again (the to-do list reloads on the detail's broadcast).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            doneFragment.refreshTasks();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Select mode belongs to one list; leaving it leaves select mode.
        if (cacheMode) {
            toggleSelectMode(currentPage);
            exitCacheMode();
        }
        currentPage = position;
        findViewById(R.id.ll_filter).setVisibility(position == TAB_TODO ? View.VISIBLE : View.GONE);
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
