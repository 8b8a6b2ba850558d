/*
 * Stand-in for the 3733 SDK's init listener (outside code, not part of this project): what
 * GameSDK's init reports.
 */
package com.c3733.sdk.listener;

public interface OnInitListener {
    void initSuccess();

    void initFailure(String msg);
}
