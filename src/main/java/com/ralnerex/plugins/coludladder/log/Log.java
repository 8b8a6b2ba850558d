/*
 * Gates log output behind a process-wide debug flag: the four level methods forward to
 * SimpleLogUtil only after init(true) has been called, so until then every call is dropped.
 */
package com.ralnerex.plugins.coludladder.log;

import com.doraemon.util.SimpleLogUtil;

/**
 * 日志类
 */
public class Log {

    public static String TAG = "CloudLeader";
    /**
     * Defaults to false, so nothing is logged before init runs.
     */
    private static boolean isDebug = false;

    public static void d(String tag, String msg) {
        if (isDebug) {
            SimpleLogUtil.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            SimpleLogUtil.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            SimpleLogUtil.i(tag, msg);
        }
    }

    public static void init(boolean isdebug) {
        isDebug = isdebug;
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            SimpleLogUtil.w(msg);
        }
    }
}
