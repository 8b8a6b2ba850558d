/*
 * The two answers of an update check: an update is needed, or it is not.
 */
package com.dalrerio.mixsdk.sdk.impl.listeners;

public interface IEagleUpdateListener {
    void onNeedToUpdate();

    void onNotToUpdate();
}
