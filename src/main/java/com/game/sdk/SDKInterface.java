/*
 * Operations of the SDK core: init and its completion notice, login, logout, role submission,
 * payment and exit. The operations that take a listener report through it. extend invokes an
 * operation by name with any arguments and returns an Object.
 */
package com.game.sdk;

import android.app.Activity;

import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;

/**
 * The SDK core that DexLoader loads and GameSDK forwards every call to.
 */
public interface SDKInterface {
    void init();

    void onInitComplete();

    void login(Activity activity, OnLoginListener listener);

    void logout();

    void submitRoleInfo(RoleInfo roleInfo);

    void pay(Activity activity, PayParams payParams, OnPaymentListener listener);

    Object extend(String methodName, Object... params);

    void exit(Activity activity, OnExitListener listener);
}
