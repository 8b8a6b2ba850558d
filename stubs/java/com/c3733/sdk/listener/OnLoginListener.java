/*
 * Stand-in for the 3733 SDK's login listener (outside code, not part of this project): what a
 * login reports.
 */
package com.c3733.sdk.listener;

public interface OnLoginListener {
    void loginSuccess(String userId, String token);

    void loginError(String msg);
}
