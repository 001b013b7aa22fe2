package com.bravovio.shopapp6.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting, parsing and comparison in the patterns the screens use ("yyyy-MM-dd",
 * "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"). Parsing never throws: text that does not match the
 * pattern gives null.
 */
public class DateUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * This is 86,400,000 ms, computed in long.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static String dateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // Locale.US keeps the digits ASCII whatever the device locale. A new formatter per call is
        // used because SimpleDateFormat instances hold state and are not thread-safe.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Strict parse of the whole text, e.g. ("2024-05-01", "yyyy-MM-dd"); null when it does not
     * match.
     */
    public static Date stringToDate(String str, String pattern) {
        if (str == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Non-lenient parsing rejects out-of-range fields such as "2024-02-30" instead of rolling
        // them over.
        format.setLenient(false);
        try {
            // Leading and trailing spaces are ignored.
            return format.parse(str.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date StringToDate(String str, String pattern) {
        return stringToDate(str, pattern);
    }

    /**
     * Parses a day in "yyyy-MM-dd".
     */
    public static Date StringToDate(String str) {
        return stringToDate(str, DAY_PATTERN);
    }

    public static Date addDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Month and year roll over, so Jan 31 plus 1 gives Feb 1. Negative days go back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static int getYear(Date date) {
        return get(date, Calendar.YEAR);
    }

    /**
     * 0-based like Calendar: January is 0.
     */
    public static int getMonth(Date date) {
        return get(date, Calendar.MONTH);
    }

    public static int getDay(Date date) {
        return get(date, Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // Days are compared in the device's default time zone.
        return dateToString(date1, DAY_PATTERN).equals(dateToString(date2, DAY_PATTERN));
    }

    /**
     * True when the start is not after the end, so a one-day range (start equal to end) passes.
     * Both take "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss"; text in neither pattern gives false.
     */
    public static boolean isStartTimeBeforeEndTime(String startTime, String endTime) {
        Date start = parseDayOrTime(startTime);
        Date end = parseDayOrTime(endTime);
        return start != null && end != null && !start.after(end);
    }

    /**
     * True when the end is at most 24 hours after the start (and not before it).
     */
    public static boolean isIn24Hours(String startTime, String endTime) {
        Date start = parseDayOrTime(startTime);
        Date end = parseDayOrTime(endTime);
        if (start == null || end == null) {
            return false;
        }
        // An exact day passes. "2024-05-01" to "2024-05-02" is 86,400,000 ms apart.
        long diff = end.getTime() - start.getTime();
        return diff >= 0 && diff <= DAY_MILLIS;
    }

    private static Date parseDayOrTime(String str) {
        if (str == null) {
            return null;
        }
        // Text longer than 10 characters is parsed with seconds, so "2024-05-01 10:00" gives null.
        return stringToDate(str, str.trim().length() > DAY_PATTERN.length() ? TIME_PATTERN : DAY_PATTERN);
    }

    private static int get(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }
}
