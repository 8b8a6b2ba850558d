/*
 * Relays the game SDK's initialization outcome to the listener held by InitListenerFactory,
 * reporting "success" with an empty message or "fail" with the SDK's message.
 */
package com.belsanex.cn.ganga.sdk.stub;

import android.app.Activity;
import android.util.Log;

import com.c3733.sdk.listener.OnInitListener;

final class InitCallback implements OnInitListener {
    private final Activity activity;
    private SdkActivityStub owner;
    
    InitCallback(SdkActivityStub owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public final void initSuccess() {
        Log.e("ganga", "初始化成功");
        // The result is forwarded only when the activity's class loader can resolve the required
        // class and a listener is registered; otherwise it is only logged.
        if(SdkActivityStub.isRequiredClassLoaded(this.activity) && InitListenerFactory.getInitListener() != null) {
            InitListenerFactory.getInitListener().onResponse("success", "");
        }
    }

    public final void initFailure(String msg) {
        Log.e("ganga", "init failed! msg=" + msg);
        if(SdkActivityStub.isRequiredClassLoaded(this.activity) && InitListenerFactory.getInitListener() != null) {
            InitListenerFactory.getInitListener().onResponse("fail", msg);
        }
    }
}
