/*
 * Stand-in for com.doraemon.util.SimpleLogUtil (the maker's outside log utility, not part of this
 * project): writes through android.util.Log under the given tag, or the global tag where none is
 * given; in release mode it writes nothing.
 */
package com.doraemon.util;

import android.util.Log;

public class SimpleLogUtil {
    private static String globalTag = "SimpleLog";
    private static boolean release = false;

    public static void setGlobalTag(String tag) {
        globalTag = tag;
    }

    public static void isRelease(boolean isRelease) {
        release = isRelease;
    }

    public static void d(String tag, String msg) {
        if (!release) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (!release) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (!release) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(globalTag, msg);
    }

    public static void w(String msg) {
        if (!release) {
            Log.w(globalTag, String.valueOf(msg));
        }
    }
}
