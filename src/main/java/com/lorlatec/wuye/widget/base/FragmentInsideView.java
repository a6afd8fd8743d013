/*
 * A three-tab header over a ViewPager, where each of three buttons pairs with an indicator view;
 * the selected tab shows an orange label and a visible indicator, and the others are gray or
 * hidden. setData must be called first: it checks for exactly three titles and fragments, labels
 * the buttons, highlights the tab whose title matches, registers click handling and builds the
 * pager adapter. Button clicks go through onClick to selectTab, which notifies the optional
 * ClickChangeListener, restyles all three tabs and switches the pager page.
 */
package com.lorlatec.wuye.widget.base;

import util.ToastUtils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.adapter.BasePageAdapter;

import java.util.List;

public class FragmentInsideView extends BaseFrameLayout implements View.OnClickListener {

    @Bind(R.id.inside_mViewPager)
    ViewPager mViewPager;
    @Bind(R.id.view_already_qualified)
    View viewAlreadyQualified;
    @Bind(R.id.view_need_change)
    View viewNeedChange;
    @Bind(R.id.button_need_change)
    Button buttonNeedChange;
    @Bind(R.id.button_already_qualified)
    Button buttonAlreadyQualified;
    @Bind(R.id.button_completed)
    Button buttonCompleted;
    @Bind(R.id.view_completed)
    View viewCompleted;

    private Context context;
    private BasePageAdapter pageAdapter;
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private String[] titles;
    private ClickChangeListener clickChangeListener;

    public FragmentInsideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {

    }

    /**
     * The listener runs before restyling, so it sees the old pager page; position 1, for example,
     * gives buttonAlreadyQualified an orange label, shows only viewAlreadyQualified and grays the
     * other two buttons.
     */
    private void selectTab(int position) {
        if (clickChangeListener != null) {
            clickChangeListener.onTabSelected(position);
        }
        if (position == 0) {
            buttonNeedChange.setTextColor(ContextCompat.getColor(context, R.color.common_orange));
            buttonAlreadyQualified.setTextColor(ContextCompat.getColor(context, R.color.common_text_gray_dark));
            buttonCompleted.setTextColor(ContextCompat.getColor(context, R.color.common_text_gray_dark));
            viewNeedChange.setVisibility(View.VISIBLE);
            viewAlreadyQualified.setVisibility(View.INVISIBLE);
            viewCompleted.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            buttonNeedChange.setTextColor(ContextCompat.getColor(context, R.color.common_text_gray_dark));
            buttonAlreadyQualified.setTextColor(ContextCompat.getColor(context, R.color.common_orange));
            buttonCompleted.setTextColor(ContextCompat.getColor(context, R.color.common_text_gray_dark));
            viewNeedChange.setVisibility(View.INVISIBLE);
            viewAlreadyQualified.setVisibility(View.VISIBLE);
            viewCompleted.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            buttonNeedChange.setTextColor(ContextCompat.getColor(context, R.color.common_text_gray_dark));
            buttonAlreadyQualified.setTextColor(ContextCompat.getColor(context, R.color.common_text_gray_dark));
            buttonCompleted.setTextColor(ContextCompat.getColor(context, R.color.common_orange));
            viewNeedChange.setVisibility(View.INVISIBLE);
            viewAlreadyQualified.setVisibility(View.INVISIBLE);
            viewCompleted.setVisibility(View.VISIBLE);
        }
        // Passing false jumps to the page without smooth scrolling; a position outside 0 to 2
        // changes no style but is still passed to the pager.
        mViewPager.setCurrentItem(position, false);
    }

    private void setupViewPager() {
        // The limit equals the page count, which is three after setData's check, so every fragment
        // page stays retained instead of being recreated while swiping.
        mViewPager.setOffscreenPageLimit(fragments.size());
        pageAdapter = new BasePageAdapter(fragmentManager, fragments);
        mViewPager.setAdapter(pageAdapter);
    }

    /**
     * Must run before any tab click, because the click listeners are registered and
     * fragmentManager and fragments are stored only on the valid path here.
     */
    public void setData(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles, String title) {
        // Any other count skips all setup; a null titles, fragments or title throws here or at
        // equals.
        if (titles.length == 3 && fragments.size() == 3) {
            this.fragmentManager = fragmentManager;
            this.fragments = fragments;
            this.titles = titles;
            buttonNeedChange.setText(titles[0]);
            buttonAlreadyQualified.setText(titles[1]);
            buttonCompleted.setText(titles[2]);
            // Only the matched button's color is set, and the other two keep the color the layout
            // gives them; if title matches none of the three, no indicator visibility changes.
            if (title.equals(titles[0])) {
                buttonNeedChange.setTextColor(ContextCompat.getColor(context, R.color.common_orange));
                viewNeedChange.setVisibility(View.VISIBLE);
                viewAlreadyQualified.setVisibility(View.INVISIBLE);
                viewCompleted.setVisibility(View.INVISIBLE);
            } else if (title.equals(titles[1])) {
                buttonAlreadyQualified.setTextColor(ContextCompat.getColor(context, R.color.common_orange));
                viewNeedChange.setVisibility(View.INVISIBLE);
                viewAlreadyQualified.setVisibility(View.VISIBLE);
                viewCompleted.setVisibility(View.INVISIBLE);
            } else if (title.equals(titles[2])) {
                buttonCompleted.setTextColor(ContextCompat.getColor(context, R.color.common_orange));
                viewNeedChange.setVisibility(View.INVISIBLE);
                viewAlreadyQualified.setVisibility(View.INVISIBLE);
                viewCompleted.setVisibility(View.VISIBLE);
            }
            buttonNeedChange.setOnClickListener(this);
            buttonAlreadyQualified.setOnClickListener(this);
            buttonCompleted.setOnClickListener(this);
            setupViewPager();
        } else {
            // Shows a toast about bad array or list data, and the view is left with no adapter and
            // no click handling.
            ToastUtils.show(getContext(), "数组或集合数据错误！");
        }
    }

    @Override
    public int getLayoutId() {
        // Layout for this view; it must contain the seven ids the binder looks up.
        return R.layout.base_fragment_inside_view;
    }

    @Override
    public void onClick(View v) {
        // Maps each button id to its fixed tab index; any other view registered with this listener
        // falls through and does nothing.
        switch (v.getId()) {
            case R.id.button_need_change:
                selectTab(0);
                break;
            case R.id.button_already_qualified:
                selectTab(1);
                break;
            case R.id.button_completed:
                selectTab(2);
                break;
        }
    }

    public void setClickChangeListener(ClickChangeListener clickChangeListener) {
        this.clickChangeListener = clickChangeListener;
    }

    /**
     * Receives the index, 0 to 2, of the tab the user clicked, before the pager moves.
     */
    public interface ClickChangeListener {
        void onTabSelected(int position);
    }
}
