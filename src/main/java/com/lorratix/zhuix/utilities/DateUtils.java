/*
 * Static helpers that build US-locale date formats, format the current time and parse text into
 * epoch milliseconds.
 */
package com.lorratix.zhuix.utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Builds a new instance on each call, so callers never share one; Locale.US keeps names and
     * digits the same on any device language.
     */
    public static DateFormat getFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /** Formats now. */
    public static String format(DateFormat format) {
        return format.format(new Date(currentTimeMillis()));
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long parseMillis(String text, DateFormat format) throws ParseException {
        return format.parse(text).getTime();
    }
}
