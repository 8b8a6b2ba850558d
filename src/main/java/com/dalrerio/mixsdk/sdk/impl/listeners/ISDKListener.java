/*
 * Success, or failure with a code, for a channel step that returns no data, such as init or role
 * data submission.
 */
package com.dalrerio.mixsdk.sdk.impl.listeners;

public interface ISDKListener {
    void onSuccess();

    void onFailed(int code);
}
