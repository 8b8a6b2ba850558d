package com.dalrerio.mixsdk.sdk.impl.services;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.impl.listeners.ISDKListener;

/**
 * The default channel's service. There is no channel server: the channel is ready once the app's
 * id and key are configured, and it takes role data only after that.
 */
public class SdkManager {
    private static SdkManager instance;

    private boolean inited;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void init(Context ctx, ISDKListener callback) {
        inited = EagleSDK.getInstance().getAppID() > 0 && !TextUtils.isEmpty(EagleSDK.getInstance().getAppKey());
        if (inited) {
            callback.onSuccess();
        } else {
            callback.onFailed(EagleSDK.CODE_INIT_FAIL);
        }
    }

    public void submitGameData(Activity ctx, UserExtraData data, ISDKListener callback) {
        if (inited && data != null) {
            callback.onSuccess();
        } else {
            callback.onFailed(0);
        }
    }
}
