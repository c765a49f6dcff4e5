/*
 * Wraps android.util.Log behind per-level methods that each take a caller-supplied level and log
 * only when it passes a threshold check. The thresholds are public static non-final ints, so
 * reassigning them changes filtering for every instance.
 */
package com.sellero.live.utils;

import android.util.Log;

public class LogUtils {
    public static int LOG_NONE = 0;
    public static int LOG_VERBOSE = 1;
    public static int LOG_DEBUG = 2;
    public static int LOG_INFO = 3;
    public static int LOG_WARN = 4;
    public static int LOG_ERROR = 5;
    public static int LOG_ASSERT = 6;
    public static int LOG_ALL_MESSAGE = 7;

    public LogUtils() {
    }

    public void v(int logLevel, String TAG, String string) {
        // With LOG_NONE at 0, this prints only for negative levels; v, d, i and w share this test.
        if (logLevel < LOG_NONE) {
            Log.v(TAG, string);
        }
    }

    public void d(int logLevel, String TAG, String string) {
        if (logLevel < LOG_NONE) {
            Log.d(TAG, string);
        }
    }

    public void i(int logLevel, String TAG, String string) {
        if (logLevel < LOG_NONE) {
            Log.i(TAG, string);
        }
    }

    public void w(int logLevel, String TAG, String string) {
        if (logLevel < LOG_NONE) {
            Log.w(TAG, string);
        }
    }

    public void e(int logLevel, String TAG, String string) {
        // The error method alone compares against LOG_ALL_MESSAGE, so level 5 prints while level 7
        // or above is suppressed.
        if (logLevel < LOG_ALL_MESSAGE) {
            Log.e(TAG, string);
        }
    }

}
