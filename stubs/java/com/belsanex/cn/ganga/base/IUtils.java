/*
 * Stand-in for the ganga host framework's utilities. bytesToString decodes nothing: it answers an
 * empty name (outside code, not part of this project).
 */
package com.belsanex.cn.ganga.base;

public class IUtils {
    public static String bytesToString(byte[] bytes) {
        return "";
    }
}
