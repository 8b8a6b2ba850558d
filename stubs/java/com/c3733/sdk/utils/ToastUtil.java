/*
 * Stand-in for the 3733 SDK's toast helper (outside code, not part of this project).
 */
package com.c3733.sdk.utils;

import android.widget.Toast;

public class ToastUtil {
    public static void showShortToast(String msg) {
        Toast.makeText(AppInitializer.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
