package com.dalrerio.mixsdk.analyse.sdk.utils;

import java.security.MessageDigest;

/**
 * 加密工具
 */
public class EncryptUtils {

    /**
     * md5 of the UTF-8 bytes, as 32 lower-case hex digits; "" for null or on failure
     */
    public static String md5(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
