package com.ralnerex.plugins.coludladder.utils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 地址工具
 */
public class HostUtils {

    /**
     * 去除path 只留下域名: "http://host:port/a/b?x" gives "http://host:port/". A malformed address
     * throws IllegalArgumentException.
     */
    public static String getRoot(String host) {
        try {
            URL url = new URL(host);
            return url.getProtocol() + "://" + url.getAuthority() + "/";
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
