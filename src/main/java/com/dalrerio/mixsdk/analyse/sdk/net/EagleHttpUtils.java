/*
 * Sends a POST request and returns the whole response body as one string, or null on a non-200
 * status or on any exception. httpPost picks the connection class by URL scheme, writes the
 * parameter string as the body only when it is non-null, then reads the reply line by line and
 * disconnects in its finally block. useDefaultTrust installs a process-wide default SSL socket
 * factory built from the platform's default key and trust managers, which later HTTPS connections
 * pick up. VERIFY_BY_PLATFORM is a hostname verifier that delegates to the default verifier
 * captured at class load.
 */
package com.dalrerio.mixsdk.analyse.sdk.net;

import android.annotation.SuppressLint;
import android.util.Log;

import com.dalrerio.mixsdk.analyse.sdk.config.Const;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class EagleHttpUtils {

    private static final String NAME_VALUE_SEPARATOR = "=";
    private static final String PARAMETER_SEPARATOR = "&";

    @SuppressLint("DefaultLocale")
    public static String httpPost(String strUrl, String param) {
        URL url = null;
        HttpURLConnection connection = null;
        BufferedReader ins = null;
        DataOutputStream out = null;
        String resultString = null;
        try {
            // A null param is neither logged nor written, so the request goes out as a POST with
            // no body.
            if (param != null) {
                Log.d(Const.TAG, "httpPost params : " + param);
            }
            url = new URL(strUrl);
            Log.d(Const.TAG, "httpPost url : " + url);
            // Both branches give an HttpURLConnection. No per-connection TLS settings are made, so
            // the process-wide defaults set by useDefaultTrust apply.
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                HttpsURLConnection https = (HttpsURLConnection) url
                        .openConnection();
                connection = https;
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }

            // setDoOutput has to be true before getOutputStream is called; otherwise the body
            // write below throws.
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.setRequestProperty("Charset", "utf-8");
            if (param != null) {
                out = new DataOutputStream(connection.getOutputStream());
                out.write(param.getBytes());
                out.flush();
                // Closing the output stream completes the body before getResponseCode waits for
                // the server's reply.
                out.close();
            }
            int code = connection.getResponseCode();
            // Only 200 counts as success, so other 2xx codes such as 201 or 204 also return null;
            // the finally block still disconnects.
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e("EagleSDK", "post connection failed. code:" + code + ";url:" + strUrl);
                return null;
            }

            ins = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuffer sb = new StringBuffer();
            String line = null;
            // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
            while ((line = ins.readLine()) != null) {
                sb.append(line);
            }
            resultString = sb.toString();
            Log.d(Const.TAG, "httpPost result = " + resultString);
        } catch (Exception e) {
            // Any failure, such as a malformed URL or a connection or read error, returns null
            // here, which callers cannot tell apart from a non-200 reply.
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit path, including the early null returns; the connection is
            // disconnected before the reader is closed.
            if (connection != null) {
                connection.disconnect();
            }
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultString;
    }

    /**
     * Captured once at class load. If VERIFY_BY_PLATFORM is later installed as the default, it still
     * delegates to the original verifier rather than calling itself.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER =
            HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Hands each check to the verifier captured at class load, so it gives the same answer the
     * platform default gave at that moment.
     */
    public final static HostnameVerifier VERIFY_BY_PLATFORM = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
        }
    };

    /**
     * 使用系统默认的证书校验
     */
    public static void useDefaultTrust() {

        try {
            // Passing null key and trust managers to init makes the context use the platform's
            // default key store and trust store.
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            SecureRandom secureRandom = new SecureRandom();
            sslcontext.init(null, null, secureRandom);
            // Applies to HttpsURLConnection instances created after this call, not to connections
            // that are already open.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
        } catch (Exception e) {
            // If TLS is unavailable or init fails, the previously installed default factory stays
            // in place.
            e.printStackTrace();
        }

    }
}
