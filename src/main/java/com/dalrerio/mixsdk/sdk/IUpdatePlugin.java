package com.dalrerio.mixsdk.sdk;

import android.app.Activity;

import com.dalrerio.mixsdk.sdk.impl.listeners.IEagleUpdateListener;

/**
 * The update plugin as the SDK sees it: it asks the update server before init is reported.
 */
public interface IUpdatePlugin {
    void init(Activity context);

    void isNeedToUpdate(Activity context, IEagleUpdateListener eagleUpdateListener);

    boolean isSupportMethod(String methodName);
}
