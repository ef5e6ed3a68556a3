// Replacement for the maker's core library.
package com.imhanjie.app.core.util.common;

import java.util.Date;

/** Relative times, with DateUtils' parsing. */
public class TimeUtils extends DateUtils {

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** "刚刚", "N分钟前", "N小时前" or "N天前". */
    public static String formatFriendly(Date date) {
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前"
                : minutes < 1440 ? minutes / 60 + "小时前" : minutes / 1440 + "天前";
    }
}
