package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import listener.ImageRightClickListener;
import listener.TabListener;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.adapter.BasePageAdapter;

import java.util.List;

/**
 * Full-screen tab host: a FragmentTopView whose tab buttons (or single title) replace the title
 * bar, over a ViewPager of the fragments. Tapping a tab or swiping changes the page, keeps the
 * tab buttons in step and tells the OnPageSelectedListener. The top-bar setters pass through to
 * the FragmentTopView.
 */
public class FragmentFullView extends BaseFrameLayout {
    private final FragmentTopView topView;
    private final ViewPager viewPager;
    private OnPageSelectedListener pageListener;

    private final TabListener tabListener = new TabListener() {
        @Override
        public void onTabSelected(int position) {
            // The initially selected tab, reported while setupFragments builds the buttons.
            if (position == viewPager.getCurrentItem()) {
                notifyPageSelected(position);
            } else {
                viewPager.setCurrentItem(position, false);
            }
        }

        @Override
        public void onTabClick(View view) {
            int position = topView.linearLayoutTitle.indexOfChild(view);
            if (position >= 0) {
                viewPager.setCurrentItem(position, false);
            }
        }
    };

    public FragmentFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        topView = (FragmentTopView) findViewById(R.id.full_view_top);
        viewPager = (ViewPager) findViewById(R.id.full_view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // After a swipe the tab button is restyled as if tapped; its tap handler then asks
                // for the page already shown, which the pager ignores.
                View tab = topView.linearLayoutTitle.getChildAt(position);
                if (tab != null) {
                    topView.onClick(tab);
                }
                notifyPageSelected(position);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_full_view;
    }

    private void notifyPageSelected(int position) {
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    /**
     * Same as the String[] form.
     */
    public void setupFragments(FragmentManager fragmentManager, List<Fragment> fragments,
                               List<String> titles, String selectedTitle, OnPageSelectedListener listener) {
        setupFragments(fragmentManager, fragments, titles.toArray(new String[titles.size()]),
                selectedTitle, listener);
    }

    /**
     * Shows one page per fragment and one tab per title (same order and count; a single title is
     * shown as a plain title). The page of selectedTitle is shown first and reported to listener.
     * Set the tab-button options (setTopBtnMiniWidth, setTopBtnTwoImageView) before this.
     */
    public void setupFragments(FragmentManager fragmentManager, List<Fragment> fragments,
                               String[] titles, String selectedTitle, OnPageSelectedListener listener) {
        pageListener = listener;
        // All pages stay attached, so switching tabs keeps their state.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new BasePageAdapter(fragmentManager, fragments));
        topView.setTitles(titles, selectedTitle, tabListener);
    }

    public void setImageViewRight(int drawableRes) {
        topView.setImageViewRight(drawableRes);
    }

    public void setImageViewRightIsvisible(boolean visible) {
        topView.setImageViewRightVisible(visible);
    }

    public void setImageViewRightListener(ImageRightClickListener listener) {
        topView.setImageViewRightListener(listener);
    }

    /**
     * Shows text instead of the right-hand image; taps go to the ImageRightClickListener.
     */
    public void setTextViewRight(String text) {
        topView.setTextViewRight(text);
    }

    /**
     * Shows or hides the text button beside the right-hand image; null keeps the current text.
     */
    public void setTextViewBesideRight(boolean visible, String text) {
        topView.setEditText(visible, text);
    }

    public void setTextViewBesideRightOnclick(OnClickListener listener) {
        topView.setTextViewRightOnclick(listener);
    }

    /**
     * Narrow tab buttons; set before setupFragments.
     */
    public void setTopBtnMiniWidth(boolean miniWidth) {
        topView.setMiniWidth(miniWidth);
    }

    /**
     * Shows the cache-download image in the bar, with compact tab buttons when set before
     * setupFragments.
     */
    public void setTopBtnTwoImageView(boolean twoImageView) {
        topView.setTwoImageView(twoImageView);
    }

    public void setTopBtnTwoImageViewOnClickListener(OnClickListener listener) {
        topView.setTwoImageViewOnClick(listener);
    }

    /**
     * Hears which page is shown: the first one at setup, then every change by tap or swipe.
     */
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }
}
