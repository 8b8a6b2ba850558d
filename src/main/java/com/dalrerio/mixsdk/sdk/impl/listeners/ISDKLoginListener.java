/*
 * Result of a channel login: the user name and its material code, or a failure code.
 */
package com.dalrerio.mixsdk.sdk.impl.listeners;

public interface ISDKLoginListener {
    void onSuccess(String userName, String materialCode);

    void onFailed(int code);
}
