package com.dalrerio.plugins.update.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network check that the update plugin, archer and the analytics share.
 */
public class NetUtils {
    /**
     * @return -1 no network, 0 mobile data, 1 wifi
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 0;
    }
}
