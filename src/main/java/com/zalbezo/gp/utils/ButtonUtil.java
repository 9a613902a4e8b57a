/*
 * Compares each call's uptime with the previous call's, kept in one static field shared by every
 * caller.
 */
package com.zalbezo.gp.utils;

import android.os.SystemClock;

/**
 * Tells a second tap within half a second of the one before, which the SDK drops.
 */
public class ButtonUtil {
    private static long lastClickTime;

    /**
     * Every call records its time, dropped taps included. Taps at 1000 and 1300 ms give 300, so
     * true; taps at 1000 and 1600 ms give 600, so false; two in the same millisecond give 0, so
     * false.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        long interval = time - lastClickTime;
        lastClickTime = time;
        return 0 < interval && interval < 500;
    }
}
