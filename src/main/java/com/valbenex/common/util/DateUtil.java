/*
 * Turns timestamps into Chinese relative or calendar strings and counts whole days between
 * instants. All formatting uses static SimpleDateFormat instances built once in the static block
 * with the default locale and time zone. The public ones are non-final fields that other code can
 * replace.
 */
package com.valbenex.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

    public static SimpleDateFormat chineseDateFormat;
    public static SimpleDateFormat dateFormat;
    public static SimpleDateFormat dotDateFormat;
    public static SimpleDateFormat dotDateTimeFormat;
    public static SimpleDateFormat monthDayTimeFormat;
    private static final SimpleDateFormat todayTimeFormat;
    private static final SimpleDateFormat monthDaySpacedFormat;
    private static final SimpleDateFormat yearMonthDaySpacedFormat;
    private static final SimpleDateFormat todayFormat;
    private static final SimpleDateFormat shortMonthDayFormat;
    private static final SimpleDateFormat slashDateFormat;

    static {
        chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        dotDateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
        // Chinese characters are not pattern letters, so they are printed literally, as in "今天
        // 09:30".
        todayTimeFormat = new SimpleDateFormat("今天 HH:mm");
        monthDaySpacedFormat = new SimpleDateFormat("MM/dd ");
        yearMonthDaySpacedFormat = new SimpleDateFormat("yyyy/MM/dd ");
        todayFormat = new SimpleDateFormat("今天");
        shortMonthDayFormat = new SimpleDateFormat("MM/dd");
        slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    }

    public DateUtil() {
    }

    /**
     * time is in milliseconds; under a minute it shows seconds, at least 1, so 45 000 ms gives
     * "45秒前" and a future time gives "1秒前".
     */
    public static String getTimeAgo(long time) {
        long now = System.currentTimeMillis();
        long elapsed = now - time;
        long minutes = elapsed / 60000L;
        if (minutes >= 60L) {
            // From an hour on, the calendar dates are compared in the default time zone: another
            // year gives "yyyy/MM/dd ", the same day gives "今天 HH:mm", and anything else gives
            // "MM/dd ".
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(time);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTimeInMillis(now);
            if (calendar.get(Calendar.YEAR) != year) {
                return yearMonthDaySpacedFormat.format(time);
            } else {
                return calendar.get(Calendar.MONTH) == month && calendar.get(Calendar.DAY_OF_MONTH) == day ? todayTimeFormat.format(time) :
                        monthDaySpacedFormat.format(time);
            }
        } else {
            return minutes <= 0L ? Math.max(elapsed / 1000L, 1L) + "秒前" : minutes + "分钟前";
        }
    }

    /**
     * Division truncates toward zero, so 36 hours gives 1 and -36 hours gives -1; a count beyond
     * int range makes parseInt throw NumberFormatException.
     */
    public static int getDaysBetween(Date dateStart, Date dateEnd) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateStart);
        long startMillis = calendar.getTimeInMillis();
        calendar.setTime(dateEnd);
        long endMillis = calendar.getTimeInMillis();
        return Integer.parseInt(String.valueOf((endMillis - startMillis) / 86400000L));
    }

    public static int getDaysBetween(long dateStart, long dateEnd) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateStart);
        long startMillis = calendar.getTimeInMillis();
        calendar.setTimeInMillis(dateEnd);
        long endMillis = calendar.getTimeInMillis();
        return Integer.parseInt(String.valueOf((endMillis - startMillis) / 86400000L));
    }

    /**
     * 获取今天和指定 Date 日期之间相隔的天数
     *
     * @param date 指定日期
     * @return int 天数差
     */
    public static int getDaysUntil(Date date) {
        // Counts from the current instant, not from midnight: a date 2.5 days ahead gives 3.5 days
        // truncated to 3, and a date equal to now gives 1.
        Calendar cal = Calendar.getInstance();
        long todayTimeInMillis = cal.getTimeInMillis();
        cal.setTime(date);
        //加上一天为了包含规定的那一天
        long dayTimeInMillis = cal.getTimeInMillis() + 86400000L;
        return Integer.parseInt(String.valueOf((dayTimeInMillis - todayTimeInMillis) / 86400000L));
    }

    public static String getTimeDescription(long time) {
        // Takes seconds, unlike getTimeAgo, which takes milliseconds.
        time *= 1000L;
        long minutes = (System.currentTimeMillis() - time) / 60000L;
        if (minutes < 1440L) {
            // Zero or negative minutes, including future times, give "刚刚".
            if (minutes <= 0L) {
                return "刚刚";
            } else if (minutes < 60L) {
                return minutes + "分钟前";
            } else {
                // For example, 135 minutes gives "2小时15分钟前"; from 1440 minutes on, the plain
                // yyyy-MM-dd date is shown.
                int hours = (int) (minutes / 60L);
                return hours + "小时" + minutes % 60L + "分钟前";
            }
        } else {
            return dateFormat.format(new Date(time));
        }
    }
}
