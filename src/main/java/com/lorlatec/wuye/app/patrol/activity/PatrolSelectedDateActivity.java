/*
 * Shows a month calendar of the user's patrol days and lets the user change month or open one
 * day's history. initView stores today as both the shown date and the fixed init date, then wires
 * three calendar listeners. When the calendar reports a month change, or one is chosen in the
 * picker, year and month are updated and initData asks the server for that month's statuses.
 * onSuccess turns the reply into two index-aligned lists for the calendar's setMarks, whose mark
 * callback then labels each cell. Tapping a day stacks a PatrolListFragment over the calendar in
 * content, and back undoes that before the normal back handling.
 */
package com.lorlatec.wuye.app.patrol.activity;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.RequestParamsFactory;
import util.StringUtils;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiUrls;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.patrol.fragment.PatrolListFragment;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.KCalendarNext;

import picker.DatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择日期
 */

public class PatrolSelectedDateActivity extends BaseActivity implements RequestCallback {
    @Bind(R.id.iv_arrow_left)
    ImageView ivArrowLeft;
    @Bind(R.id.tv_date)
    AppCompatTextView tvDate;
    @Bind(R.id.iv_arrow_right)
    ImageView ivArrowRight;
    @Bind(R.id.calendar)
    KCalendarNext calendar;
    @Bind(R.id.content)
    FrameLayout content;
    @Bind(R.id.rl_title_left)
    RelativeLayout relativeLayout_left;
    private DatePicker monthPicker;
    /**
     * year and month (1 to 12) track the month being shown and feed both the request and the
     * picker; day stays at today's day and only fills the date text.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Rebuilt by onSuccess: the status at index i belongs to the date at index i.
     */
    private ArrayList<String> dateList;
    private ArrayList<Integer> statusList;
    /**
     * Today's date, set once in initView and not changed later; the mark callback uses it to find
     * today's cell.
     */
    private int initYear;
    private int initMonth;
    private int initDay;
    /**
     * Set when a day is tapped; onBackPressed checks it to know whether the history list is on
     * screen.
     */
    private PatrolListFragment listFragment;

    /**
     * Pads a number to two digits for date strings: 7 gives "07", while 12 stays "12".
     */
    private String formatTwoDigits(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patrol_attendance_selected_date;
    }

    @Override
    public void initView() {
        setTitleText(R.string.choice_time);
        initTitleBar();
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added: March is 2, which becomes 3.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        initYear = year;
        initMonth = month;
        initDay = day;
        // Shown with spaces around the dashes, e.g. "2024 - 03 - 05", unlike the unspaced keys
        // used for marks.
        tvDate.setText(year + " - " + formatTwoDigits(month) + " - " + formatTwoDigits(day));

        this.calendar.setOnCalendarDateChangedListener(new KCalendarNext.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int years, int months) {
                year = years;
                month = months;
                tvDate.setText(years + " - " + formatTwoDigits(months) + " - " + formatTwoDigits(PatrolSelectedDateActivity.this.day));
                initData();
            }
        });
        this.calendar.setOnCalendarClickListener(new KCalendarNext.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat, String SubmitDate) {
                // Each tap adds a new PatrolListFragment for the tapped date over the calendar and
                // pushes the transaction onto the back stack, so the back key pops it. The content
                // frame is made visible here and hidden again in onBackPressed.
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                listFragment = PatrolListFragment.newInstance(dateFormat, true);
                transaction.add(R.id.content, listFragment);
                content.setVisibility(View.VISIBLE);
                setTitleText("历史记录");
                transaction.addToBackStack("1");
                transaction.commit();

            }
        });

        //  用来设定某一天的文字属性
        this.calendar.setOnSetMarkListener(new KCalendarNext.OnSetMarkListener() {
            @Override
            public void onSetTextView(TextView view, LinearLayout ll, int rows, int cols, int day, String[][] dateArraySubmit, Map<String, Integer> calendarShowcase) {
                // 检查这一天是否被标记，并获得相应的标记类型
                String date = dateArraySubmit[rows][cols];
                if (calendarShowcase.containsKey(date)) {
                    int mark = calendarShowcase.get(date);
                    if (String.valueOf(initYear + "-" + formatTwoDigits(initMonth) + "-" + formatTwoDigits(initDay)).equals(date)) {
                        view.setText("");
                        view.setTextColor(Color.TRANSPARENT);
                    } else if (mark == 1) {
                        // 如果mark==1，则文本变色
                        view.setText("异常");
                        view.setTextColor(ContextCompat.getColor(context, R.color.common_red_press));
                        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_4));
                    }
                } else {
                    view.setText("");
                }
            }
        });
    }

    @Override
    public void initData() {
        // Requests the statuses of the month held in year and month. The month is not padded, so
        // March 2024 is sent as "2024-3". The reply comes back to onSuccess or onFailure because
        // this activity is passed as the callback.
        RequestParams params = RequestParamsFactory.create(context);
        params.put("uid", String.valueOf(userInfo.getUserId()));
        params.put("month", year + "-" + month);
        sendRequest(this, ApiUrls.PATROL_MONTH_STATUS, false, false, 102, params, this);
    }

    @Override
    public void onBackPressed() {
        // If the history list is showing, this restores the title and hides the content frame
        // first; super.onBackPressed then pops the transaction that was added on a day tap.
        if (listFragment != null && listFragment.isVisible()) {
            setTitleText(R.string.choice_time);
            content.setVisibility(View.GONE);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(listFragment);
        }
        super.onBackPressed();
    }

    @Override
    @OnClick({R.id.iv_arrow_left, R.id.tv_date, R.id.iv_arrow_right, R.id.rl_title_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow_right:
                calendar.nextMonth();
                break;
            case R.id.iv_arrow_left:
                calendar.previousMonth();
                break;
            case R.id.tv_date:
                // Opens a year-month picker preset to the shown month. Calendar.MONTH is
                // zero-based, so month - 1 is set (March, 3, becomes 2).
                monthPicker = new DatePicker(this, DatePicker.DatePickerMode.YEAR_MONTH);
                Calendar mDateCalendar = Calendar.getInstance();
                mDateCalendar.set(Calendar.YEAR, year);
                mDateCalendar.set(Calendar.MONTH, month - 1);
                monthPicker.setDate(mDateCalendar.getTime());
                monthPicker.setCyclic(true);
                monthPicker.setCancelable(true);
                monthPicker.setOnDateSetListener(new DatePicker.OnDateSetListener() {
                    @Override
                    public void onDateSet(Date date) {
                        // The picked date is formatted as "yyyy-MM" and split on the dash, so
                        // "2024-03" gives year 2024 and month 3. The calendar is then redrawn for
                        // that month and its statuses are fetched again, while the date text keeps
                        // today's day.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
                        String dateString = dateFormat.format(date);
                        if (!StringUtils.isEmpty(dateString)) {
                            if (dateString.contains("-")) {
                                String[] strings = dateString.split("-");
                                tvDate.setText(dateString + " - " + formatTwoDigits(PatrolSelectedDateActivity.this.day));
                                if (strings.length >= 2) {
                                    year = Integer.parseInt(strings[0]);
                                    month = Integer.parseInt(strings[1]);
                                    calendar.showCalendar(year, month);
                                    initData();
                                }
                            }

                        }
                    }
                });
                monthPicker.show();
                break;
            case R.id.rl_title_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onFailure(ApiRequest request, String response) {

    }

    @Override
    public void onSuccess(ApiRequest request, String response) {
        // "data" maps each date to an object holding its "status"
        try {
            // If the response is not valid JSON, the lists keep their previous contents, which are
            // null before the first reply. A failure after they are recreated leaves only the
            // entries read before it, and setMarks still runs below.
            JSONObject jsonObject = new JSONObject(response);
            dateList = new ArrayList<>();
            statusList = new ArrayList<>();

            if (jsonObject != null) {
                JSONObject dataObj = jsonObject.getJSONObject("data");
                for (Iterator iterator = dataObj.keys(); iterator.hasNext();) {
                    String key = (String) iterator.next();
                    JSONObject datajson = dataObj.getJSONObject(key);
                    int status = datajson.getInt("status");

                    // Each key and its status are appended together, which keeps the two lists
                    // index-aligned.
                    statusList.add(status);
                    dateList.add(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        calendar.setMarks(dateList, statusList);
    }

}
