/*
 * Shows one month at a time in a grid of 6 by 7 day cells that is built once and refilled for each
 * month. showCalendar stores the year and month and writes each cell's day number and "yyyy-MM-dd"
 * string into arrays indexed [row][col]. It then calls drawMarks, which clears every mark and
 * hands each in-month cell, together with the shared status map, to the mark listener. The click
 * handlers and drawMarks read those arrays each time they run, so they always see the month
 * currently shown. Paging goes through changeMonth, which lets Calendar roll the year over.
 */
package com.lorlatec.wuye.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.wuye.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A month calendar: a row of weekday names over six weeks of day cells (Sunday first). Each day
 * cell holds its number and a mark line under it, which the mark listener fills from the statuses
 * set with setMarks (keyed "yyyy-MM-dd", kept across months). Tapping a day reports it; paging to
 * another month reports the new month.
 */
public class KCalendarNext extends LinearLayout {
    /**
     * Six weeks always suffice: a 31-day month whose first day is a Saturday needs offset 6 + 31 =
     * 37 cells, within 42.
     */
    private static final int ROWS = 6;
    private static final int COLS = 7;
    /**
     * Column 0 is Sunday because showCalendar measures each month's offset from Calendar.SUNDAY.
     */
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /** A day was tapped; dateFormat and submitDate are both the day as "yyyy-MM-dd". */
    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat, String submitDate);
    }

    /** nextMonth or previousMonth moved to another month (month 1 to 12). */
    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    /** Called for each day cell as it is drawn, to set its mark text. */
    public interface OnSetMarkListener {
        void onSetTextView(TextView view, LinearLayout ll, int rows, int cols, int day, String[][] dateArraySubmit,
                           Map<String, Integer> calendarShowcase);
    }

    private final LinearLayout[][] cells = new LinearLayout[ROWS][COLS];
    private final TextView[][] dayViews = new TextView[ROWS][COLS];
    private final TextView[][] markViews = new TextView[ROWS][COLS];
    /**
     * Null marks a padding cell outside the month; taps and mark drawing skip these cells.
     */
    private final String[][] dateArraySubmit = new String[ROWS][COLS];
    private final int[][] days = new int[ROWS][COLS];
    /**
     * Only setMarks adds entries and nothing removes them, so statuses for every month received so
     * far stay here and are passed whole to the mark listener.
     */
    private final Map<String, Integer> calendarShowcase = new HashMap<>();
    private int year;
    private int month;
    private OnCalendarClickListener clickListener;
    private OnCalendarDateChangedListener dateChangedListener;
    private OnSetMarkListener markListener;

    public KCalendarNext(Context context) {
        this(context, null);
    }

    public KCalendarNext(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        build(context);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, while showCalendar takes 1 to 12.
        showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    private void build(Context context) {
        LinearLayout header = new LinearLayout(context);
        for (String name : WEEKDAYS) {
            TextView view = new TextView(context);
            view.setText(name);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 12, 0, 12);
            header.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int row = 0; row < ROWS; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int col = 0; col < COLS; col++) {
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(VERTICAL);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 8, 0, 8);
                TextView day = new TextView(context);
                day.setGravity(Gravity.CENTER);
                TextView mark = new TextView(context);
                mark.setGravity(Gravity.CENTER);
                cell.addView(day);
                cell.addView(mark);
                // The listener reads dateArraySubmit when the cell is tapped, not when it is
                // built, so after paging the same cell reports the new month's date.
                final int r = row;
                final int c = col;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Padding cells hold null, so a tap on one reports nothing even if it
                        // still receives clicks.
                        if (clickListener != null && dateArraySubmit[r][c] != null) {
                            clickListener.onCalendarClick(r, c, dateArraySubmit[r][c], dateArraySubmit[r][c]);
                        }
                    }
                });
                cells[row][col] = cell;
                dayViews[row][col] = day;
                markViews[row][col] = mark;
                week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Shows the month (1 to 12) of the year, without reporting a date change. */
    public void showCalendar(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar first = Calendar.getInstance();
        // clear() drops the current time of day left by getInstance, so only the year, month and
        // day set next decide the weekday.
        first.clear();
        first.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); a month starting on a Wednesday (4)
        // gives an offset of 3, so day 1 lands in row 0, column 3.
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int length = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < ROWS * COLS; i++) {
            int row = i / COLS;
            int col = i % COLS;
            // With an offset of 3 and 30 days: i = 0 gives -2, a blank cell; i = 3 gives day 1; i
            // = 32 gives day 30; i = 33 gives 31, past the length, so it is blank.
            int day = i - offset + 1;
            if (day >= 1 && day <= length) {
                days[row][col] = day;
                // Locale.US keeps the digits ASCII, so the string matches the "yyyy-MM-dd" keys in
                // calendarShowcase and the today string built in drawMarks.
                dateArraySubmit[row][col] = String.format(Locale.US, "%d-%02d-%02d", year, month, day);
                dayViews[row][col].setText(String.valueOf(day));
                cells[row][col].setClickable(true);
            } else {
                days[row][col] = 0;
                dateArraySubmit[row][col] = null;
                dayViews[row][col].setText("");
                cells[row][col].setClickable(false);
            }
        }
        // The cells now hold other dates, so their marks and today's highlight are recomputed.
        drawMarks();
    }

    public void nextMonth() {
        changeMonth(1);
    }

    public void previousMonth() {
        changeMonth(-1);
    }

    private void changeMonth(int step) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar is lenient here, so an out-of-range month index rolls the year: month 1 with
        // step -1 sets index -1, which reads back as month 12 of the previous year.
        calendar.set(year, month - 1 + step, 1);
        showCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        if (dateChangedListener != null) {
            // This runs after showCalendar has updated the fields, so the listener gets the new
            // month; direct calls to showCalendar report nothing.
            dateChangedListener.onCalendarDateChanged(year, month);
        }
    }

    /**
     * The status of each date ("yyyy-MM-dd"), same index in both lists; the marks are redrawn.
     * Dates not in the lists keep their status, so a month's statuses arriving after the user has
     * paged to another month do not wipe the shown month's marks.
     */
    public void setMarks(ArrayList<String> dates, ArrayList<Integer> statuses) {
        // If the lists differ in length, the extra entries of the longer one are ignored; a date
        // that appears twice keeps the later status.
        if (dates != null && statuses != null) {
            for (int i = 0; i < dates.size() && i < statuses.size(); i++) {
                calendarShowcase.put(dates.get(i), statuses.get(i));
            }
        }
        drawMarks();
    }

    private void drawMarks() {
        // %tm and %td pad with zeros, matching the "%02d" format used in showCalendar.
        String today = String.format(Locale.US, "%1$tY-%1$tm-%1$td", Calendar.getInstance());
        int normal = ContextCompat.getColor(getContext(), R.color.common_text_gray_dark);
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                TextView mark = markViews[row][col];
                // Every cell is reset, padding cells included, because the listener is only called
                // for in-month cells and would leave a previous month's marks behind.
                mark.setText("");
                mark.setTextColor(Color.TRANSPARENT);
                // A padding cell holds null, which never equals today, so it gets the normal
                // colour.
                dayViews[row][col].setTextColor(today.equals(dateArraySubmit[row][col])
                        ? ContextCompat.getColor(getContext(), R.color.colorPrimary) : normal);
                if (dateArraySubmit[row][col] != null && markListener != null) {
                    markListener.onSetTextView(mark, cells[row][col], row, col, days[row][col], dateArraySubmit,
                            calendarShowcase);
                }
            }
        }
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        clickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        dateChangedListener = listener;
    }

    public void setOnSetMarkListener(OnSetMarkListener listener) {
        markListener = listener;
        // The constructor already drew the marks without a listener, so they are drawn again now
        // that one is set.
        drawMarks();
    }
}
