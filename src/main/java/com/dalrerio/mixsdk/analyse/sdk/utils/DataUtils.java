/*
 * Serializes a JSONObject to its UTF-8 bytes, returning null for a null object or when encoding
 * throws.
 */
package com.dalrerio.mixsdk.analyse.sdk.utils;

import org.json.JSONObject;

public class DataUtils {

    /**
     * json转化为二进制
     */
    public static byte[] jsonToByteArray(JSONObject jsonObject) {
        byte[] buffer = null;
        if (null != jsonObject)
            try {
                String jsonString = jsonObject.toString();
                buffer = jsonString.getBytes("utf-8");
            } catch (Exception e) {
            }
        return buffer;
    }
}
