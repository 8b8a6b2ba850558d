/*
 * One static check that compares the running device's SDK_INT with the Gingerbread version code.
 */
package com.dalrerio.mixsdk.analyse.sdk.utils;

import android.os.Build;

/**
 * 系统版本判断
 */
public class AndroidVersionCheckUtils {

    /**
     * Android 2.3 (API 9) or later
     */
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
