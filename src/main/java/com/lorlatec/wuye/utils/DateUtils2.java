package com.lorlatec.wuye.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。Server times are Unix seconds (as long or as decimal text); every long or String time
 * taken here is in seconds, and the result is in the device's time zone. A null or empty String
 * time gives "".
 * <ul>
 * <li>format: with the caller's pattern</li>
 * <li>formatDate: "yyyy-MM-dd HH:mm" (a picked or stored moment to the minute)</li>
 * <li>formatDateTime: "yyyy-MM-dd HH:mm:ss"</li>
 * <li>formatTime: "MM-dd HH:mm" (short form for list rows)</li>
 * </ul>
 */
public class DateUtils2 {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String TIME_PATTERN = "MM-dd HH:mm";
    /** The patrol home pager starts at this position, which stands for today. */
    private static final int TODAY_POSITION = 500;

    public static String format(long seconds, String pattern) {
        return format(new Date(seconds * 1000L), pattern);
    }

    public static String format(String seconds, String pattern) {
        if (seconds == null || seconds.trim().length() == 0) {
            return "";
        }
        return format(Long.parseLong(seconds.trim()), pattern);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(Date date) {
        return format(date, DATE_PATTERN);
    }

    public static String formatDate(String seconds) {
        return format(seconds, DATE_PATTERN);
    }

    public static String formatDateTime(long seconds) {
        return format(seconds, DATE_TIME_PATTERN);
    }

    public static String formatTime(long seconds) {
        return format(seconds, TIME_PATTERN);
    }

    public static String formatTime(String seconds) {
        return format(seconds, TIME_PATTERN);
    }

    /**
     * Two digits with a leading zero below 10, e.g. 3 gives "03".
     */
    public static String formatTwoDigits(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /**
     * The day shown by a page of the patrol home pager: position 500 is today, each page before or
     * after it one day earlier or later.
     */
    public static Calendar getCalendarByPosition(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, position - TODAY_POSITION);
        return calendar;
    }

    /**
     * The current time in Unix seconds, as text.
     */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }
}
