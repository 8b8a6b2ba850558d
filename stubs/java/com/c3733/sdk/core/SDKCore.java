/*
 * Stand-in for the 3733 SDK's core, which its dex holds: a plain stand-in of the sign-in and pay
 * service. Init and logout are told through the broadcasts GameSDKReceiver listens for; a login
 * signs in a guest; pay answers unpaid unless setPaid(true) was called; extend knows "isLogin"
 * only (outside code, not part of this project).
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.game.sdk.SDKInterface;

import java.util.UUID;

public class SDKCore implements SDKInterface {
    private static boolean paid;
    private boolean loggedIn;
    private final Context context;

    public SDKCore(Context context) {
        this.context = context;
    }

    /** Only a test's own call makes payments succeed. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    public void init() {
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.init.success"));
    }

    @Override
    public void onInitComplete() {
        Log.i("3733", "core ready for " + context.getPackageName());
    }

    @Override
    public void login(Activity activity, OnLoginListener listener) {
        loggedIn = true;
        listener.loginSuccess("guest", UUID.randomUUID().toString());
    }

    @Override
    public void logout() {
        loggedIn = false;
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.logout"));
    }

    @Override
    public void submitRoleInfo(RoleInfo roleInfo) {
        Log.i("3733", "role info " + roleInfo);
    }

    @Override
    public void pay(Activity activity, PayParams payParams, OnPaymentListener listener) {
        if (paid) {
            listener.paySuccess(payParams.getOrderNum());
        } else {
            listener.payError("未支付");
        }
    }

    @Override
    public Object extend(String methodName, Object... params) {
        return "isLogin".equals(methodName) ? Boolean.valueOf(loggedIn) : null;
    }

    @Override
    public void exit(Activity activity, OnExitListener listener) {
        listener.onExit();
        activity.finish();
    }
}
