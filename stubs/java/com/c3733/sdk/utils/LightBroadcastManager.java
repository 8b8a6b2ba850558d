/*
 * Stand-in for the 3733 SDK's in-process broadcasts: each intent goes, on the main thread, to the
 * receivers whose filter matches its action (outside code, not part of this project).
 */
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class LightBroadcastManager {
    private static final LightBroadcastManager instance = new LightBroadcastManager();
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<BroadcastReceiver, IntentFilter>();
    private Context context;

    public static LightBroadcastManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public void sendBroadcast(final Intent intent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<BroadcastReceiver, IntentFilter> targets;
                synchronized (LightBroadcastManager.this) {
                    targets = new LinkedHashMap<BroadcastReceiver, IntentFilter>(receivers);
                }
                for (Map.Entry<BroadcastReceiver, IntentFilter> target : targets.entrySet()) {
                    if (target.getValue().hasAction(intent.getAction())) {
                        target.getKey().onReceive(context, intent);
                    }
                }
            }
        });
    }
}
