/*
 * Stand-in for com.doraemon.eg.CommonUtil (the maker's outside device utility, not part of this
 * project): each member reads the value from the real Android APIs of the context given to init.
 * A value the device does not give (or withholds for want of a permission) reads as "".
 */
package com.doraemon.eg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

public class CommonUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile", or "" offline. */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getWifiName() {
        try {
            WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress() {
        try {
            WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getSimOperatorByMnc() {
        try {
            String operator = telephony().getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMEI(Context ctx) {
        try {
            String imei = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** 1 when an su binary is present, else 0. */
    public static int getDeviceRootState() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return 1;
            }
        }
        return 0;
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** "width*height" in pixels. */
    public static String getResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSerialNo() {
        return Build.SERIAL;
    }

    public static String getOS() {
        return "android";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAppName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppPackageName() {
        return context.getPackageName();
    }

    private static PackageInfo packageInfo() throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getAppVersionName() {
        try {
            return packageInfo().versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getAppVersionCode() {
        try {
            return packageInfo().versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The first non-loopback IPv4 address of this device. */
    public static String getLocalIPAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
}
