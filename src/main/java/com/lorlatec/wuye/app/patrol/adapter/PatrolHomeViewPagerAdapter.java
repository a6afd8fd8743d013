/*
 * Supplies an effectively endless row of pages, each a PatrolListFragment for one date. getItem
 * asks DateUtils2 for the calendar at a page position and passes that date as "yyyy-MM-dd", with
 * false as the second argument. As a state pager adapter, it may drop off-screen fragments and
 * rebuild them later from their position.
 */
package com.lorlatec.wuye.app.patrol.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorlatec.wuye.app.patrol.fragment.PatrolListFragment;
import com.lorlatec.wuye.utils.DateUtils2;

import java.util.Calendar;

/**
 * Description:工作首页ViewPager适配器
 */

public class PatrolHomeViewPagerAdapter extends FragmentStatePagerAdapter {


    public PatrolHomeViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages let the pager scroll without practical end; the position alone
        // decides the date.
        return Integer.MAX_VALUE;
    }

    @Override
    public Fragment getItem(int position) {
        Calendar cal = DateUtils2.getCalendarByPosition(position);
        //当前页面时间的年份
        int nowYear = cal.get(Calendar.YEAR);
        //当前页面时间的月份
        int nowMonth = cal.get(Calendar.MONTH) + 1;
        //当前页面时间的日期
        int nowDate = cal.get(Calendar.DAY_OF_MONTH);
        String nowMonthStr = nowYear + "-" + DateUtils2.formatTwoDigits(nowMonth) + "-" + DateUtils2.formatTwoDigits(nowDate);

        return PatrolListFragment.newInstance(nowMonthStr, false);
    }
}
