// Replacement for the maker's core library, written from this app's calls.
package com.imhanjie.app.core.util.common;

import java.util.Date;

/** Date-time parsing and relative times. */
public class TimeUtils {

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static Date parse(String text, String pattern) {
        return DateUtils.parse(text, pattern);
    }

    /** "刚刚", "N分钟前", "N小时前" or "N天前". */
    public static String formatFriendly(Date date) {
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        return minutes < 1440 ? minutes / 60 + "小时前" : minutes / 1440 + "天前";
    }
}
