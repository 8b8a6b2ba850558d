/*
 * Result of asking for a payment's order: the issued EagleOrder, or a failure code with a message.
 */
package com.dalrerio.mixsdk.sdk.impl.listeners;

import com.dalrerio.mixsdk.sdk.verify.EagleOrder;

public interface ISDKOrderIDListener {
    void onSuccess(EagleOrder order);

    void onFailed(int code, String msg);
}
