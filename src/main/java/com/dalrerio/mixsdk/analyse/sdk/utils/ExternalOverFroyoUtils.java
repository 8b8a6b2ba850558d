package com.dalrerio.mixsdk.analyse.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Paths here are built, not created, so callers must call mkdirs themselves.
 */
public class ExternalOverFroyoUtils {
    /**
     * Get the external app cache directory.
     *
     * @param context The context to use
     * @return The external cache dir
     */
    public static File getExternalCacheDir(Context context) {
        // This is the package-named folder at the external storage root, not the platform's
        // app-specific cache dir. For example, "/storage/emulated/0" and package "a.b" give
        // "/storage/emulated/0/a.b".
        String packageBase = "/" + context.getPackageName();
        StringBuilder builder = new StringBuilder();
        String base = builder.append(Environment.getExternalStorageDirectory().getPath()).append(packageBase).toString();
        File dataDir = new File(base);
        return dataDir;
    }

    /**
     * Get a cache directory inside the external app cache directory.
     *
     * @param context    The context to use
     * @param uniqueName A unique directory name to append to the cache dir
     * @return The cache dir
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // uniqueName is appended as is, so a value with separators produces nested paths.
        final String cachePath = ExternalOverFroyoUtils.getExternalCacheDir(context).getPath();
        StringBuilder builder = new StringBuilder();
        builder.append(cachePath).append(File.separator).append(uniqueName);
        File cacheDir = new File(builder.toString());
        return cacheDir;
    }

    /**
     * Check if external storage is built-in or removable.
     *
     * @return True if external storage is removable (like an SD card), false
     * otherwise.
     */
    @SuppressLint("NewApi")
    public static boolean isExternalStorageRemovable() {
        // Before Gingerbread the removable flag cannot be queried, so removable is assumed.
        if (AndroidVersionCheckUtils.hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }
}
