/*
 * Result of a payment: a success message, or a failure code.
 */
package com.dalrerio.mixsdk.sdk.impl.listeners;

public interface ISDKPayListener {
    void onSuccess(String msg);

    void onFailed(int code);
}
