package com.dalrerio.mixsdk.analyse.sdk.utils;

public class CommonUtil {
    /**
     * Returns how far the server clock is ahead of the local clock, in milliseconds. A blank input
     * gives 0, and a non-numeric one throws NumberFormatException to the caller.
     */
    public static long getServiceTimeAndLocalTimeTnterval(String serviceTime) {
        long interval = 0;
        if (!isNullOrEmpty(serviceTime)) {
            long current = Long.parseLong(serviceTime);
            long localCurrent = System.currentTimeMillis();
            interval = current - localCurrent;
            // differences up to 30 seconds count as the same time
            if (Math.abs(interval) <= 30000L) {
                interval = 0;
            }
        }
        return interval;
    }

    /**
     * Check whether the string is null or empty
     */
    public static boolean isNullOrEmpty(String value) {
        boolean b = false;
        // Whitespace-only strings count as empty.
        if ((value == null) || (value.trim().length() == 0)) {
            b = true;
        }
        return b;
    }
}
