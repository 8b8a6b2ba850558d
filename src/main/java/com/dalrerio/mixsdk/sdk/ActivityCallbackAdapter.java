package com.dalrerio.mixsdk.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Lifecycle events that EagleSDK relays from the game's activity. Every method is an empty no-op,
 * so a plugin overrides only the events it needs.
 */
public class ActivityCallbackAdapter {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onPause() {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
