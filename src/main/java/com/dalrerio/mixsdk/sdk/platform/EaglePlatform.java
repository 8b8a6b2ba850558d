/*
 * A singleton facade the game calls instead of EagleSDK. init installs a listener on EagleSDK that
 * routes status codes, auth results, login failures and logout to the game's EagleInitListener,
 * and then starts EagleSDK's own init. Every other method passes its call and arguments straight
 * to the EagleSDK singleton. This includes the activity lifecycle and permission results, which
 * the game has to relay itself.
 */
package com.dalrerio.mixsdk.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.base.DefaultEagleSDKListener;
import com.dalrerio.mixsdk.sdk.impl.listeners.ISDKOrderIDListener;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;

/**
 * The game-facing facade. It turns EagleSDK's results into EagleInitListener calls: init and pay
 * results by their code, a login as onLoginResult(EagleSDK.CODE_LOGIN_SUCCESS, token).
 */
public class EaglePlatform {
    private static EaglePlatform instance;

    private EaglePlatform() {
    }

    /**
     * Created on first call and reused after that; there is no locking around the null check.
     */
    public static EaglePlatform getInstance() {
        if (instance == null) {
            instance = new EaglePlatform();
        }
        return instance;
    }

    public void init(Activity context, final EagleInitListener callback) {
        // The listener is set before EagleSDK's init below, so an init result reaches the callback
        // even if it is reported before init returns.
        EagleSDK.getInstance().setSDKListener(new DefaultEagleSDKListener() {
            @Override
            public void onResult(int status, String msg) {
                // Status codes other than the two init and two pay codes fall through the switch
                // and are dropped.
                switch (status) {
                    case EagleSDK.CODE_INIT_SUCCESS:
                    case EagleSDK.CODE_INIT_FAIL:
                        callback.onInitResult(status, msg);
                        break;
                    case EagleSDK.CODE_PAY_SUCCESS:
                    case EagleSDK.CODE_PAY_FAIL:
                        // For pay codes, msg is passed on as the cpOrder argument of onPayResult.
                        callback.onPayResult(status, msg);
                        break;
                }
            }

            @Override
            public void onAuthResult(EagleToken token) {
                // Every auth result is reported as a successful login with CODE_LOGIN_SUCCESS;
                // failures arrive separately through onLoginFail.
                callback.onLoginResult(EagleSDK.CODE_LOGIN_SUCCESS, token);
            }

            @Override
            public void onLoginFail(int status, String msg) {
                callback.onLoginFail(status, msg);
            }

            @Override
            public void onLogout() {
                callback.onLogout();
            }
        });
        EagleSDK.getInstance().init(context);
    }

    public boolean isSupportMethod(String methodName) {
        return EagleSDK.getInstance().isSupportMethod(methodName);
    }

    public void login(Activity context) {
        EagleSDK.getInstance().login(context);
    }

    public void switchLogin() {
        EagleSDK.getInstance().switchLogin();
    }

    public void logout() {
        EagleSDK.getInstance().logout();
    }

    /**
     * The order listener goes straight to EagleSDK. The pay result itself reaches the game through
     * the onPayResult routing set up in init.
     */
    public void pay(Activity context, PayParams data, ISDKOrderIDListener listener) {
        EagleSDK.getInstance().pay(context, data, listener);
    }

    public void submitExtraData(UserExtraData data) {
        EagleSDK.getInstance().submitExtraData(data);
    }

    public void exitSDK() {
        EagleSDK.getInstance().exit();
    }

    /**
     * The hooks from here down only relay to EagleSDK. The game's activity must call each one from
     * its matching callback for the SDK to see it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EagleSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        EagleSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        EagleSDK.getInstance().onDestroy();
    }

    public void onNewIntent(Intent newIntent) {
        EagleSDK.getInstance().onNewIntent(newIntent);
    }

    public void onPause() {
        EagleSDK.getInstance().onPause();
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        EagleSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        EagleSDK.getInstance().onRestart();
    }

    public void onResume() {
        EagleSDK.getInstance().onResume();
    }

    public void onStart() {
        EagleSDK.getInstance().onStart();
    }

    public void onStop() {
        EagleSDK.getInstance().onStop();
    }
}
