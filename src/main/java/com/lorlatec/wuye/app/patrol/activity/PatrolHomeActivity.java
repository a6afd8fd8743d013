/*
 * Runs the patrol check-in screen: a ViewPager of day pages, with a date label above it and
 * buttons around it. initView sets the titles, writes today's date, attaches the adapter and jumps
 * to page 500; from then on onPageSelected turns each page position into a date through DateUtils2
 * and rewrites the label in the same format. onClick handles every bound button, either leaving,
 * opening another screen, or moving the pager one page. onActivityResult uses the adapter created
 * in initView to reload the current page's PatrolListFragment when a screen started with request
 * code 0 returns RESULT_OK.
 */
package com.lorlatec.wuye.app.patrol.activity;

import util.NetworkUtils;
import util.ToastUtils;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.patrol.adapter.PatrolHomeViewPagerAdapter;
import com.lorlatec.wuye.app.patrol.fragment.PatrolListFragment;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.utils.DateUtils2;

import java.util.Calendar;
import java.util.Date;

/**
 * 巡更签到
 */
public class PatrolHomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;

    @Bind(R.id.tv_date)
    AppCompatTextView tvDate;

    @Bind(R.id.textView_titleBarTitle)
    TextView textViewTitle;

    @Bind(R.id.textView_titleBarRight)
    TextView tvRight;

    @Bind(R.id.iv_calendar)
    ImageView ivCalendar;

    @Bind(R.id.vp_task)
    ViewPager vpTask;

    /**
     * Set once in initView; onActivityResult depends on it, so it must not be reached before
     * initView has run.
     */
    private PatrolHomeViewPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_patro_home;
    }

    @Override
    @OnClick({R.id.button_scan_code,
            R.id.button_take_photo,
            R.id.iv_calendar,
            R.id.imageButton_titleBarLeft,
            R.id.textView_titleBarRight,
            R.id.iv_arrow_left,
            R.id.iv_arrow_right})
    public void onClick(View view) {
        // One Intent is built for every click, but only the cases that call setClass use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.iv_calendar:
                intent.setClass(context, PatrolSelectedDateActivity.class);
                // Request code 99 is not handled in onActivityResult here, so its result only
                // reaches the superclass.
                startActivityForResult(intent, 99);
                break;
            case R.id.button_scan_code:
                intent.setClass(context, PatrolScanCodeActivity.class);
                intent.putExtra("data_key", true);
                intent.putExtra("is_request_location", true);
                // Scan and abnormal report share request code 0, so a RESULT_OK from either one
                // reloads the current day's list.
                startActivityForResult(intent, 0);
                break;

            case R.id.button_take_photo:
                intent.setClass(context, PatrolAbnormalReportActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.textView_titleBarRight:
                // The checkpoint screen opens only when a network is available; otherwise a toast
                // is shown and nothing starts.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    intent.setClass(context, CheckpointManageActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(context, R.string.network_is_disabled);
                }
                break;
            case R.id.iv_arrow_left:
                // The arrows move exactly one page; ViewPager clamps the index, so at page 0 the
                // left arrow stays on page 0.
                vpTask.setCurrentItem(vpTask.getCurrentItem() - 1);
                break;
            case R.id.iv_arrow_right:
                vpTask.setCurrentItem(vpTask.getCurrentItem() + 1);
                break;
        }
    }

    /**
     * Left empty; all setup for this screen is done in initView.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initView() {

        setTitleText(R.string.patro_sign_in);

        // Only role 0a8cb348 gets the checkpoint management text and the back button. The right
        // title view is made visible for every user below.
        if ("0a8cb348".equals(userInfo.getUserType())) {
            tvRight.setText(R.string.checkpoint_management);
            imageButtonTitleBarLeft.setVisibility(View.VISIBLE);
        }
        textViewTitle.setText("巡更签到");
        tvRight.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, for example January 0 becomes
        // 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The label is year, month and day joined by spaced dashes; onPageSelected writes the same
        // format, so the two must be changed together.
        tvDate.setText(year + " - " + DateUtils2.formatTwoDigits(month) + " - " + DateUtils2.formatTwoDigits(day));

        // A limit of 1 keeps one neighbouring day page alive on each side of the current one.
        vpTask.setOffscreenPageLimit(1);
        // The listener is registered before the adapter is set and before the jump to page 500.
        vpTask.addOnPageChangeListener(this);

        pagerAdapter = new PatrolHomeViewPagerAdapter(getSupportFragmentManager());

        vpTask.setAdapter(pagerAdapter);
        // Start in the middle so the user can page both backwards and forwards
        vpTask.setCurrentItem(500, false);

    }

    /**
     * Intentionally empty; the interface requires it and only the page selection matters here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The shown date comes from the page position alone, so it follows the arrows and swipes
        // alike.
        Calendar calendar = DateUtils2.getCalendarByPosition(position);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        tvDate.setText(year + " - " + DateUtils2.formatTwoDigits(month) + " - " + DateUtils2.formatTwoDigits(day));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass receives the result first, before the reload below.
        super.onActivityResult(requestCode, resultCode, data);
        // A check-in from the scan screen: the day shown loads again with it.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            ((PatrolListFragment) pagerAdapter.instantiateItem(vpTask, vpTask.getCurrentItem())).loadData(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the superclass; this screen releases nothing of its own.
        super.onDestroy();
    }

}
