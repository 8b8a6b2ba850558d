/*
 * Stand-in for the 3733 SDK's environment checks: permissions, and the libs folder where the
 * core's jar is unpacked (outside code, not part of this project).
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SdkEnvironment {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unpacks the core's jar into the libs folder unless it is there already. The stand-in's jar
     * names the core's class.
     */
    public static void prepare(Context context) {
        File core = new File(DexLoader.getLibsDir(context), "core.jar");
        if (!core.exists()) {
            try (FileOutputStream out = new FileOutputStream(core)) {
                out.write(DexLoader.CORE_CLASS.getBytes("UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean canCheckUpdate(Context context) {
        return new File(DexLoader.getLibsDir(context)).canWrite();
    }
}
