/*
 * Formats and parses dates for display, and accepts timestamps in either seconds or milliseconds
 * through toMillis. getShortTime picks a relative label first by elapsed seconds and then by
 * comparing calendar days. The other methods are independent Calendar and SimpleDateFormat helpers
 * that use the device's default time zone.
 */
package com.alneren.youyou.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 日期工具。服务器的时间戳以秒为单位。
 */
public class DateUtil {

    /**
     * 秒或毫秒的时间戳统一成毫秒
     */
    private static long toMillis(long time) {
        // Values below 1e11 are treated as seconds; for example, 1500000000 becomes 1500000000000,
        // while real millisecond timestamps are well above the threshold.
        return time < 100000000000L ? time * 1000L : time;
    }

    /**
     * 时间戳按 pattern 格式化
     */
    public static String getTimeString(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(new Date(toMillis(time)));
    }

    public static String getTimeString(String time, String pattern) {
        if (StringUtil.isEmpty(time)) {
            return "";
        }
        // Non-numeric text throws NumberFormatException; only null or "" returns an empty string.
        return getTimeString(Long.parseLong(time), pattern);
    }

    /**
     * 时间戳转 "yyyy-MM-dd HH:mm"
     */
    public static String time(String time) {
        return getTimeString(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 相对时间：刚刚、x分钟前、x小时前、昨天、MM-dd、yyyy-MM-dd
     */
    public static String getShortTime(long time) {
        long millis = toMillis(time);
        long now = System.currentTimeMillis();
        // A future time gives a negative difference and so reads "刚刚".
        long diff = (now - millis) / 1000;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 3600) {
            return diff / 60 + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(millis);
        boolean sameYear = today.get(Calendar.YEAR) == target.get(Calendar.YEAR);
        // The day-of-year difference only counts within one year, so Dec 31 seen on Jan 1 goes to
        // the full-date branch, not "昨天".
        int dayDiff = today.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);
        if (sameYear && dayDiff == 0) {
            // This is reached only after at least an hour has passed, so the number shown is 1 or
            // more.
            return diff / 3600 + "小时前";
        }
        if (sameYear && dayDiff == 1) {
            return "昨天 " + getTimeString(millis, "HH:mm");
        }
        if (sameYear) {
            return getTimeString(millis, "MM-dd");
        }
        return getTimeString(millis, "yyyy-MM-dd");
    }

    public static String getShortTime(String time) {
        if (StringUtil.isEmpty(time)) {
            return "";
        }
        return getShortTime(Long.parseLong(time));
    }

    /**
     * 秒数转 "HH:mm:ss"，如 3661 → "01:01:01"
     */
    public static String secToTime(int seconds) {
        // Zero and negative input both give "00:00:00"; hours are not capped at 24, so 90000 gives
        // "25:00:00".
        if (seconds <= 0) {
            return "00:00:00";
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 当前的年、月（1-12）、日、时、分：keys year, month, day, hour, minutes
     */
    public static HashMap<String, Integer> getYearDay() {
        Calendar calendar = Calendar.getInstance();
        HashMap<String, Integer> map = new HashMap<>();
        map.put("year", calendar.get(Calendar.YEAR));
        // Calendar months are 0-based, so 1 is added to return 1-12.
        map.put("month", calendar.get(Calendar.MONTH) + 1);
        map.put("day", calendar.get(Calendar.DAY_OF_MONTH));
        map.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
        map.put("minutes", calendar.get(Calendar.MINUTE));
        return map;
    }

    /**
     * "yyyy-M-d H:m" 转毫秒时间戳，解析失败返回 0
     */
    public static Long getLongTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d H:m", Locale.CHINA);
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 0 is returned for an unparseable string; the pattern also accepts single-digit month,
        // day, hour and minute.
        return 0L;
    }

    /**
     * 本月的天数
     */
    public static int getCurrentMonthDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某年某月（1-12）的天数
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time, so only the year, the month and day 1 define the date;
        // for example, month 2 of a leap year gives 29.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * "yyyy-MM-dd" 是星期几：星期日为 0，星期一为 1 …… 星期六为 6
     */
    public static int dayForWeek(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            // If parsing fails the calendar keeps the current time, so today's weekday is
            // returned.
            e.printStackTrace();
        }
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
