package com.lorlarix.jxbb.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static date helpers. They format millisecond stamps with SimpleDateFormat and read the current
 * month's length and the weekday of its first day from a fresh Calendar.
 */
public class DateUtil {

    /**
     * 毫秒时间戳按 pattern 格式化
     */
    public static String stampToDate(long stamp, String pattern) {
        // A new formatter per call, using the device's default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(stamp));
    }

    /**
     * 毫秒时间戳转成 yyyy.MM.dd
     */
    public static String timeStampToTime(long stamp) {
        return stampToDate(stamp, "yyyy.MM.dd");
    }

    /**
     * 当月天数
     */
    public static int getCurrentMonthLastDay() {
        // For example, 29 for February in a leap year.
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 当月1号是星期几（周日为1，周六为7）
     */
    public static int getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        // Only the day changes, so year and month stay current. If the 1st is a Wednesday this
        // returns 4, meaning three leading cells before day 1.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
