// Replacement for the maker's core library.
package com.imhanjie.app.core.util.common;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date parsing, formatting and day names. */
public class DateUtils {

    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DISPLAY_DATE = "MM月dd日";
    public static final String PATTERN_MONTH_DAY = "MM/dd";

    /** Parses text by the pattern; null when it does not match. */
    public static Date parse(String text, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text, new ParsePosition(0));
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** "今天", "明天", "后天" or the week day. */
    public static String getDayName(Date date) {
        long days = Math.round((parse(format(date, PATTERN_DATE), PATTERN_DATE).getTime()
                - parse(format(new Date(), PATTERN_DATE), PATTERN_DATE).getTime()) / 86400000.0);
        return days >= 0 && days <= 2 ? "今明后".charAt((int) days) + "天" : getWeek(date);
    }

    /** "周一" to "周日". */
    public static String getWeek(Date date) {
        return format(date, "E");
    }

    /** The time of day as "HH:mm". */
    public static String formatTime(Date date) {
        return format(date, "HH:mm");
    }
}
