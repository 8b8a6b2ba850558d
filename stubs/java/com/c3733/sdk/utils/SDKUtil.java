/*
 * Stand-in for the 3733 SDK's SDK helpers: the message of an init-failure broadcast (outside code,
 * not part of this project).
 */
package com.c3733.sdk.utils;

import android.os.Bundle;

public class SDKUtil {
    public static String getInitFailureMessage(Bundle extras) {
        return extras == null ? "" : extras.getString("msg");
    }
}
