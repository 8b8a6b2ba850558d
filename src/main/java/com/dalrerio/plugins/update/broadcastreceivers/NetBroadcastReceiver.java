/*
 * Passes connectivity changes to registered listeners. One static receiver instance is registered
 * against a context for the connectivity action. On each broadcast it reads the current network
 * state through NetUtils and hands it to every listener in a static list, in the order they were
 * added.
 */
package com.dalrerio.plugins.update.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dalrerio.plugins.update.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class NetBroadcastReceiver extends BroadcastReceiver {

    /**
     * Shared instance, so regiest and unregiest always refer to the same receiver object.
     */
    private static NetBroadcastReceiver receiver = new NetBroadcastReceiver();

    /**
     * Static, so listeners stay registered beyond any single activity until removed.
     */
    private static List<INetEvevt> callbacks = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int netWorkState = NetUtils.getNetWorkState(context);
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onNetChange(netWorkState);
            }
        }
    }

    //注册广播
    public static void regiest(Context context) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, intentFilter);
    }

    //解除注册

    public static void unregiest(Context context) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // The plugin is made once and registers on the first activity only; a later activity of the same process never registered.
        }
    }

    public static  void addListener(INetEvevt netEvevt) {
        // Adding the same listener twice keeps a single entry, so it is notified once per change.
        if (!callbacks.contains(netEvevt)) {
            callbacks.add(netEvevt);
        }
    }

    public static void removeListener(INetEvevt netEvevt) {
        callbacks.remove(netEvevt);
    }

    public interface INetEvevt{
        void onNetChange(int netMobile);
    }

}
