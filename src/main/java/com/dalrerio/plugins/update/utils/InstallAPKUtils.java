/*
 * Opens the system package installer for a local APK file, using a content URI or a file URI
 * depending on the platform level, and reports whether the app may request installs.
 */
package com.dalrerio.plugins.update.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class InstallAPKUtils {




    public static boolean checkInstallPackagePermission(Activity context) {
        // A null activity gives false; from Android O the PackageManager answer is used, and older
        // levels always return true.
        if (context == null) {
            return  false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager pm = context.getPackageManager();
            return pm.canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * 安装APK
     *
     * @param apkFileUri apk本地路径
     */
    public static void installNormal(Activity context, String apkFileUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        File file = new File(apkFileUri);
        // A missing file returns without any feedback.
        if (!file.exists()) {
            return;
        }
        CmdUtils.cmdFile(file);
        // From Android N, FileProvider gives a content URI whose authority is the package name,
        // and read access is granted to the receiving app; a provider with that authority must be
        // declared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
        } else {
            uri = Uri.fromFile(file);
            // setFlags replaces the flags rather than adding to them, so each branch keeps only
            // its one flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
