/*
 * Gathers device facts for the analytics payloads: build fields, system properties through
 * SysPropUtils, whether an su file exists, and whether any property key contains "vbox".
 * SysPropUtils fills its property map by running getprop through shellExec, so the first property
 * lookup here starts a shell. Every reader swallows exceptions and returns false or an empty
 * string instead.
 */
package com.dalrerio.mixsdk.analyse.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Set;

public class DataCollector {
    public static boolean checkPermission(Context context, String permission) {
        boolean rp = false;
        try {
            rp = PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(permission);
        } catch (Exception e) {
        }
        return rp;
    }

    public static String getBrand() {
        String rp = Build.BRAND;
        return null == rp ? "" : rp;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns "" when the property is absent and also when SysPropUtils.get throws because the
     * getprop output could not be loaded.
     */
    public static String getManufacturer_p() {
        String rp = "";
        try {
            rp = SysPropUtils.get("ro.product.manufacturer");
            if (null == rp) {
                rp = "";
            }
        } catch (Exception e) {
        }
        return rp;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getModel_p() {
        String rp = null;
        try {
            rp = SysPropUtils.get("ro.product.model");
            if (null == rp) {
                rp = "";
            }
        } catch (Exception e) {
        }
        return rp;
    }

    @SuppressLint("NewApi")
    public static String getSerialno() {
        String rp = Build.SERIAL;
        if (rp.equals("")) {
            return "";
        }
        return rp;
    }

    /**
     * Reads ro.runtime.firstboot from the cached getprop map and returns "" when it is missing or
     * the map cannot be loaded.
     */
    public static String getUptime() {
        String rp = "";
        try {
            rp = SysPropUtils.get("ro.runtime.firstboot");
            if (null == rp) {
                rp = "";
            }

        } catch (Exception e) {
        }
        return rp;
    }

    /**
     * Returns true as soon as a file named su exists in any of the five listed directories.
     */
    public static boolean isRoot() {
        boolean rp = false;
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        File f = null;
        for (int i = 0; i < paths.length; i++) {
            String path = paths[i] + "su";
            f = new File(path);
            if (f != null && f.exists()) {
                rp = true;
                break;
            }
        }
        return rp;
    }

    @SuppressLint("DefaultLocale")
    public static boolean isVbox() {
        // Matches property names only, not values, and ignores case, so a key such as ro.Vbox.x
        // gives true; an empty key set gives false.
        boolean rp = false;
        Set<String> keys = SysPropUtils.getKeySet();
        for (String key : keys) {
            if (key.toLowerCase().contains("vbox")) {
                rp = true;
                break;
            }
        }

        return rp;
    }

    /**
     * Runs cmd in one /system/bin/sh process with stderr merged into stdout; with root the first
     * line written is su, otherwise echo 1. Failures are swallowed, so the output may be empty or
     * partial.
     */
    public static void shellExec(String cmd, StringBuffer output, boolean root) {
        Process process = null;
        try {
            process = new ProcessBuilder("/system/bin/sh").redirectErrorStream(true).start();
            OutputStream stdin = process.getOutputStream();
            InputStream stdout = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stdout));
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stdin));
            String echo = "echo 1";
            if (root) {
                echo = "su";
            }
            writer.write(echo + "\n");
            // The echoed sentinel marks the end of cmd's output. Stdin is never closed, so the
            // shell does not exit, and without the sentinel readLine would block waiting for end
            // of stream.
            writer.write(cmd + "\necho '__finish__'\n");
            writer.flush();
            if (output != null) {
                String line = null;
                // Every line read is appended, including the leading "1" from echo and the
                // sentinel itself, so parsers must skip those lines.
                while ((line = reader.readLine()) != null) {
                    output.append(line + "\n");
                    if ("__finish__".equals(line)){
                        break;
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            // This also ends the still-open shell; when output is null nothing is read and the
            // shell is killed right after the writes.
            if (process != null) {
                process.destroy();
            }
        }

    }
}
