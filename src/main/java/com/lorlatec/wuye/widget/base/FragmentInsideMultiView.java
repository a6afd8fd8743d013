/*
 * Builds a strip of equal-width tab titles over a ViewPager and keeps the two in step. setData
 * fills the tabs and the pager and opens the page of the given title. Tab taps only move the
 * pager; the pager's page listener then calls showSelectedTab, which restyles the tabs and records
 * indexPosition. setData calls showSelectedTab itself as well.
 */
package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.adapter.BasePageAdapter;

import java.util.List;

/**
 * FragmentInsideView for any number of tabs: a strip of equal-width tab titles, the chosen one
 * orange with an orange line under it, over a ViewPager. Tapping a tab or swiping changes the
 * page.
 */
public class FragmentInsideMultiView extends BaseFrameLayout {
    private final LinearLayout tabsLayout;
    private final ViewPager viewPager;
    /**
     * Index of the page shown, kept by showSelectedTab; 0 until a page is selected.
     */
    private int indexPosition;

    public FragmentInsideMultiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabsLayout = (LinearLayout) findViewById(R.id.inside_multi_tabs);
        viewPager = (ViewPager) findViewById(R.id.inside_multi_pager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page change, by tap or swipe, goes through here, so tab styling follows the
                // pager.
                showSelectedTab(position);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_inside_multi_view;
    }

    /**
     * Shows one tab per title and one page per fragment (same order and count) and opens the
     * page of title.
     */
    public void setData(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles, String title) {
        tabsLayout.removeAllViews();
        // Stays 0 when no title matches; with duplicate titles the last match wins. For example,
        // titles {"A","B","C"} with title "B" give 1.
        int selected = 0;
        for (int i = 0; i < titles.length; i++) {
            tabsLayout.addView(createTab(i, titles[i]));
            if (titles[i].equals(title)) {
                selected = i;
            }
        }
        // All pages stay attached, so switching tabs keeps their state.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new BasePageAdapter(fragmentManager, fragments));
        // The tabs are built before this, so showSelectedTab finds them.
        viewPager.setCurrentItem(selected, false);
        // ViewPager calls onPageSelected only when the item changes, so opening page 0 would leave
        // the tabs unstyled without this call.
        showSelectedTab(selected);
    }

    /**
     * @return the index of the page shown
     */
    public int getIndexPosition() {
        return indexPosition;
    }

    private View createTab(final int index, String title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 gives every tab an equal share of the strip.
        tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_text_size_middle));
        // The text is child 0 and the line is child 1; showSelectedTab reaches them by these
        // indexes.
        tab.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        View line = new View(getContext());
        line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_orange));
        // 2 dp in pixels, for example 6 px at density 3.
        int lineHeight = (int) (2 * getResources().getDisplayMetrics().density);
        tab.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineHeight));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only moves the pager; the styling follows from the page listener.
                viewPager.setCurrentItem(index, false);
            }
        });
        return tab;
    }

    private void showSelectedTab(int position) {
        indexPosition = position;
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabsLayout.getChildAt(i);
            boolean chosen = i == position;
            ((TextView) tab.getChildAt(0)).setTextColor(ContextCompat.getColor(getContext(),
                    chosen ? R.color.common_orange : R.color.common_text_gray_dark));
            // INVISIBLE keeps the line's height, so the titles do not shift when the choice moves.
            tab.getChildAt(1).setVisibility(chosen ? VISIBLE : INVISIBLE);
        }
    }
}
