/*
 * Static helpers that parse and format dates with SimpleDateFormat in the default locale.
 * Conversions in the plain app format are delegated to CommonUtil. getWeekStartDate moves a date
 * back to its Sunday. isBeforeDay and isAftereDay compare days through a single integer key built
 * from the year and the day of the year.
 */
package com.bravador.blife.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Dates are "yyyy-MM-dd" text; weeks start on Sunday, as the calendar screen sets.
 */
public class DateUtil {

    public static Date getDateForPattern(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            // Text that does not match the pattern yields null instead of throwing.
            return null;
        }
    }

    public static String getDateString(Calendar calendar) {
        return CommonUtil.getDateString(calendar.getTime());
    }

    public static Date getDateFromString(String date) {
        return CommonUtil.getDateFromString(date);
    }

    public static String getDateStringForPattern(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getDateStringForPattern(String date, String pattern) {
        return getDateStringForPattern(getDateFromString(date), pattern);
    }

    public static long convertDateStringToTimemillisecond(String date, String pattern) {
        return getDateForPattern(date, pattern).getTime();
    }

    public static String getDateTimeString(Calendar calendar) {
        // Adds the time of day to the usual date part, with hours on a 24-hour clock.
        return getDateStringForPattern(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String getWeekStartDate(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDateFromString(date));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). A Wednesday (4) therefore moves back 1
        // - 4 = 3 days, and a Sunday moves 0 days.
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        return getDateString(calendar);
    }

    /** a's calendar day is before b's; the time of day is ignored. */
    public static boolean isBeforeDay(Calendar a, Calendar b) {
        return dayOf(a) < dayOf(b);
    }

    /** a's calendar day is after b's; the time of day is ignored. */
    public static boolean isAftereDay(Calendar a, Calendar b) {
        return dayOf(a) > dayOf(b);
    }

    private static int dayOf(Calendar c) {
        // DAY_OF_YEAR is at most 366, so multiplying the year by 1000 keeps the keys in order. Day
        // 365 of year Y gives Y*1000+365, which is below (Y+1)*1000+1 for the next year's first
        // day.
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }
}
