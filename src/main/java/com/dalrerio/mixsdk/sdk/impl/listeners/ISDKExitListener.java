package com.dalrerio.mixsdk.sdk.impl.listeners;

/**
 * Handed to the channel's exit. The default channel shows EagleSDK's exit dialog and never calls
 * back, so the type has no members.
 */
public interface ISDKExitListener {
}
