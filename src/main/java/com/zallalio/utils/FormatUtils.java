/*
 * Text helpers: a blank-or-equal string check and a relative timestamp formatter.
 * formatRelativeTime takes the age of a millisecond timestamp and picks a localized string. Under
 * 13 hours it gives seconds, minutes or hours. After that it gives "today" or "yesterday" by
 * calendar day, and otherwise a full date and time. The lazily built date pattern and the GMT
 * calendar are static state shared by every call.
 */
package com.zallalio.utils;

import android.content.Context;

import com.zallalio.europacalcio.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class FormatUtils {
    /**
     * The age in milliseconds is loaded into this GMT calendar so that its SECOND, MINUTE and
     * HOUR_OF_DAY fields read directly as parts of the age; e.g. 125000 ms is 00:02:05, so MINUTE
     * is 2 and SECOND is 5.
     */
    private final static Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

    private static SimpleDateFormat dateFormat = null;

    public static boolean isEmpty(String value) {
        return isEmptyOrEqual(value, "");
    }

    /**
     * True for null, for whitespace-only text, or for a case-insensitive match with fallback;
     * isEmpty passes an empty fallback, so it tests only for null and blank.
     */
    public static boolean isEmptyOrEqual(String value, String fallback) {
        return value == null || value.trim().length() == 0 || value.equalsIgnoreCase(fallback);
    }

    public static String formatRelativeTime(Context context, long time) {
        // The pattern is read from resources on the first call and then kept, so a later locale
        // change does not rebuild it.
        if (FormatUtils.dateFormat == null) {
            FormatUtils.dateFormat = new SimpleDateFormat(context.getString(R.string.date_pattern), Locale.getDefault());
        }
        // Zero or negative timestamps skip every branch and return an empty string.
        if (time > 0) {
            Date date = new Date(time);
            long timeAgo = System.currentTimeMillis() - time;
            FormatUtils.utcCalendar.setTimeInMillis(timeAgo);
            double seconds = timeAgo / 1000.0;
            if (seconds < 60) {
                // Below two seconds the singular string is used; e.g. an age of 45300 ms gives
                // SECOND 45 and the plural string filled with 45.
                if (FormatUtils.utcCalendar.get(Calendar.SECOND) < 2) {
                    return context.getString(R.string.second);
                }
                else {
                    return context.getString(R.string.seconds, FormatUtils.utcCalendar.get(Calendar.SECOND));
                }
            }
            if (seconds < 3600) {
                if (FormatUtils.utcCalendar.get(Calendar.MINUTE) < 2) {
                    return context.getString(R.string.minute);
                }
                else {
                    return context.getString(R.string.minutes, FormatUtils.utcCalendar.get(Calendar.MINUTE));
                }
            }
            // Ages under 13 hours report the whole hours of the age, so 12 h 59 min shows as 12
            // hours.
            if (seconds < (3600 * 13)) {
                if (FormatUtils.utcCalendar.get(Calendar.HOUR_OF_DAY) < 2) {
                    return context.getString(R.string.hour);
                }
                else {
                    return context.getString(R.string.hours, FormatUtils.utcCalendar.get(Calendar.HOUR_OF_DAY));
                }
            }
            // From 13 hours on, calendar days in the default time zone decide: the same day of the
            // same year gives "today", the day before gives "yesterday".
            Calendar now = GregorianCalendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            Calendar then = GregorianCalendar.getInstance();
            then.setTimeInMillis(time);
            if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
                if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 0) {
                    return context.getString(R.string.today_at, SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(date));
                }
                if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
                    return context.getString(R.string.yesterday_at, SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(date));
                }
            }
            else if (now.get(Calendar.YEAR) - then.get(Calendar.YEAR) == 1) {
                // Across a year boundary, only January 1 following the last day of the previous
                // year counts as yesterday; getActualMaximum gives 365 or 366, so leap years are
                // handled.
                if (now.get(Calendar.DAY_OF_YEAR) == 1 && then.get(Calendar.DAY_OF_YEAR) == then.getActualMaximum(Calendar.DAY_OF_YEAR)) {
                    return context.getString(R.string.yesterday_at, SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(date));
                }
            }
            // Anything older uses the cached date pattern together with the short time format.
            return context.getString(R.string.generic_date_time, FormatUtils.dateFormat.format(date), SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(date));
        }
        return "";
    }
}
