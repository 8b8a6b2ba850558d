/*
 * Stand-in for the 3733 SDK's logout notice listener (outside code, not part of this project):
 * told when the user logs out.
 */
package com.c3733.sdk.listener;

public interface OnLogoutNotifyListener {
    void onLogout();
}
