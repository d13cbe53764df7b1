package com.belvelix.LvBaoTongAPP.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration formatting shared by the record, order and charging screens.
 */
public class DateTimeTool {

    /**
     * Formats a date as "yyyy-MM-dd HH:mm:ss" in the device time zone. A new formatter per call,
     * since SimpleDateFormat is not thread-safe.
     */
    public static String getTimeStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    /**
     * Formats a number of seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05". Hours are not wrapped
     * at 24, and zero or less gives "00:00:00".
     */
    public static String secToTime(int seconds) {
        if (seconds <= 0) {
            return "00:00:00";
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }
}
