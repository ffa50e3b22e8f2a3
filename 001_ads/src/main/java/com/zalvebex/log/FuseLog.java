package com.zalvebex.log;

import android.util.Log;

/**
 * Logging for every part, over android.util.Log. internal lines are debug lines of the library's
 * own workings; TOAST lines are short status notes, logged under the tag "FuseToast".
 */
public class FuseLog {
    private static final String TOAST_TAG = "FuseToast";

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void internal(String tag, String message) {
        Log.d(tag, message);
    }

    public static void TOAST(String message) {
        Log.i(TOAST_TAG, message);
    }
}
