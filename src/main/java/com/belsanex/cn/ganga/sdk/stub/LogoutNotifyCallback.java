package com.belsanex.cn.ganga.sdk.stub;

import android.util.Log;

import com.c3733.sdk.listener.OnLogoutNotifyListener;

/**
 * Takes GameSDK's logout notice for the stub. The host has no logout listener, so it is logged.
 */
final class LogoutNotifyCallback implements OnLogoutNotifyListener {
    private SdkActivityStub owner;

    LogoutNotifyCallback(SdkActivityStub owner) {
        this.owner = owner;
    }

    public final void onLogout() {
        Log.e("ganga", "logout");
    }
}
