package com.ralnerex.plugins.coludladder.okhttp;

import com.ralnerex.plugins.coludladder.log.Log;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求. Each call blocks, so it runs on the worker thread. Any failure (no answer, an HTTP
 * status other than 2xx, a body that is not JSON) gives null.
 */
public class OKHttpUtil {
    private static final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * 发送记录: the sign and the data type go in the query after host (which ends in "?" or "&")
     */
    public static JSONObject postRequest(String host, String json, String sign, int type) {
        Request request = new Request.Builder()
                .url(host + "sign=" + sign + "&type=" + type)
                .post(RequestBody.create(json, MediaType.parse("text/plain; charset=utf-8")))
                .build();
        return execute(request);
    }

    /**
     * 获取服务器时间等
     */
    public static JSONObject getRequest(String url) {
        return execute(new Request.Builder().url(url).get().build());
    }

    private static JSONObject execute(Request request) {
        try (Response response = mClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Log.d(Log.TAG, "request failed : " + response.code());
                return null;
            }
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            Log.d(Log.TAG, "request exception : " + e);
            return null;
        }
    }
}
