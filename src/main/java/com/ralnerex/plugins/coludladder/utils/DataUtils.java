/*
 * Helpers for sending records: a salted double-MD5 sign, gzip-then-Base64 packing of a JSON array,
 * and the UTF-8 bytes of a JSON string.
 */
package com.ralnerex.plugins.coludladder.utils;

import android.util.Base64;

import com.dalrerio.mixsdk.analyse.sdk.utils.EncryptUtils;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

/**
 * 数据工具: 签名, 压缩
 */
public class DataUtils {

    /**
     * 签名: md5(md5(data) + salt)
     */
    public static String encrypt(String salt, String data) {
        // The salt is appended to the hex text of the inner hash, not to the data. So data "x"
        // with salt "s" signs md5(md5("x") + "s").
        return EncryptUtils.md5(EncryptUtils.md5(data) + salt);
    }

    /**
     * 压缩: the array's text in UTF-8, gzipped, as Base64 without line breaks
     */
    public static String compress(JSONArray jsonArray) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(jsonArray.toString().getBytes("utf-8"));
        // close must come before toByteArray, because it writes the gzip trailer and flushes the
        // rest; without it the bytes would be cut short.
        gzip.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * json转化为二进制
     */
    public static byte[] jsonToByteArray(String json) throws UnsupportedEncodingException {
        // Throws only if the runtime lacks UTF-8, which Java requires every platform to support.
        return json.getBytes("utf-8");
    }
}
