/*
 * Stand-in for the 3733 SDK's exit listener (outside code, not part of this project): told before
 * the game exits.
 */
package com.c3733.sdk.listener;

public interface OnExitListener {
    void onExit();
}
