/*
 * A static logging facade that forwards its calls to SimpleLogUtil. init sets the global tag, then
 * reads the boolean meta-data keys ulog.enable and ulog.local from the application's manifest. The
 * enable flag is passed inverted to SimpleLogUtil.isRelease, so init has to run before the
 * configured setting takes effect. Both flags live in static fields shared by the whole process.
 */
package com.dalrerio.mixsdk.analyse.sdk.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.doraemon.util.SimpleLogUtil;

/**
 * 日志输出
 *
 */
public class Log {

    /**
     * Private constructor: every member is static, so no instance is ever needed.
     */
    private Log() {
    }

    public static String TAG = "EagleAnalyse";

    private static boolean local = true;

    private static boolean enable = false;

    public static void d(String tag, String message) {
        SimpleLogUtil.d(tag, message);
    }

    public static void init(Context context) {
        SimpleLogUtil.setGlobalTag(TAG);
        parseConfig(context);
    }

    /**
     * read config about log from AndroidManifest
     *
     * @param context
     */
    private static void parseConfig(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // With no application info or no meta-data bundle, enable stays false and isRelease is
            // never called.
            if (info != null && info.metaData != null) {
                if (info.metaData.containsKey("ulog.enable")) {
                    enable = info.metaData.getBoolean("ulog.enable");
                }

                // Runs whenever a meta-data bundle exists, even when the ulog.enable key is
                // absent; in that case enable is still false, so true is passed.
                SimpleLogUtil.isRelease(!enable);

                if (info.metaData.containsKey("ulog.local")) {
                    local = info.metaData.getBoolean("ulog.local");
                }
            }
        } catch (Exception e) {
            // A lookup failure is printed and leaves both flags at their defaults, enable false
            // and local true.
            e.printStackTrace();
        }
    }

    public static void e(String tag, String message, Throwable e) {
        SimpleLogUtil.e(tag, message);
    }

    public static void e(String tag, String message) {
        SimpleLogUtil.e(tag, message);
    }

    /**
     * Only the message is forwarded; the tag argument does not reach SimpleLogUtil here.
     */
    public static void i(String tag, String message) {
        SimpleLogUtil.i(message);
    }

    public static void w(String tag, String message, Throwable e) {
        SimpleLogUtil.w(message);
    }

    public static void w(String tag, String message) {
        SimpleLogUtil.w(message);
    }

    public static void destory() {
    }
}
