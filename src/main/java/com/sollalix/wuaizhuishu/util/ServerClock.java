/*
 * Keeps one process-wide offset between the server's clock and the device's. syncTime records it,
 * and every time read adds it to the device time, so the results compare with server-issued
 * timestamps. now and currentTime are aliases of currentTimeMillis. The formatters render
 * timestamps with Android's DateUtils.
 */
package com.sollalix.wuaizhuishu.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Device time corrected by the offset to the server's clock, taken from the Date header of API
 * responses.
 */
public class ServerClock {
    /**
     * Server time minus device time, in milliseconds. Written from OkHttp threads.
     */
    private static volatile long offset = 0;

    public static void syncTime(long serverMillis) {
        // Example: a server time of 1,000,060,000 against a device time of 1,000,000,000 gives an
        // offset of +60,000, so later reads run one minute ahead of the device. Each call replaces
        // the previous offset, with no averaging.
        offset = serverMillis - System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }

    public static long now() {
        return currentTimeMillis();
    }

    public static long currentTime() {
        return currentTimeMillis();
    }

    /**
     * Date and time of day, with the year only when it is not this year.
     */
    public static CharSequence formatTime(Context context, long timestampMillis) {
        return DateUtils.formatDateTime(context, timestampMillis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * With brief set: the time of day for today, otherwise the date alone.
     */
    public static CharSequence formatTime(Context context, long timestampMillis, boolean brief) {
        if (!brief) {
            return formatTime(context, timestampMillis);
        }
        // Subtracting the offset maps a server-clock timestamp back onto the device clock, so the
        // same-day test uses the clock that isToday compares with.
        if (DateUtils.isToday(timestampMillis - offset)) {
            return DateUtils.formatDateTime(context, timestampMillis, DateUtils.FORMAT_SHOW_TIME);
        }
        return DateUtils.formatDateTime(context, timestampMillis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }
}
