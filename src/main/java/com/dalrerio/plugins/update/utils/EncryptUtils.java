package com.dalrerio.plugins.update.utils;

import java.security.MessageDigest;

/**
 * The md5 that the update plugin and the analytics share.
 */
public class EncryptUtils {
    /**
     * @return the md5 of the UTF-8 bytes of str as 32 lower-case hex digits
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
