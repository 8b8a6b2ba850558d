/*
 * Builds one JSON POST from chained setters and performs it when Archer's pool calls run. The body
 * is written as UTF-8, and only a status 200 answer is read and parsed as a JSONObject. Every
 * outcome goes to the optional callback on the thread that runs it.
 */
package com.calbetor.archer.runnables;

import android.text.TextUtils;

import com.calbetor.archer.configure.Configure;
import com.calbetor.archer.log.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts its data to the url and hands the JSON answer to its callback.
 */
public class JsonPostRunnable extends GetRunnable {
	/**
	 * Sent as the Content-Type header; setContentType changes only the header, and the body is
	 * still encoded as UTF-8.
	 */
	private String contentType = "application/json";
	private String data = "";
	private OnJsonPostRunnableCallback mCallback = null;

	public JsonPostRunnable setContentType(String contentType) {
		this.contentType = contentType;
		return this;
	}

	public JsonPostRunnable setData(String data) {
		this.data = data;
		return this;
	}

	public JsonPostRunnable setUrl(String url) {
		mUrl = url;
		return this;
	}

	public JsonPostRunnable setOnJsonPostRunnableCallback(OnJsonPostRunnableCallback callback) {
		this.mCallback = callback;
		return this;
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(mUrl)) {
			if (mCallback != null) {
				// Code 2 marks a missing or empty url, and nothing is sent.
				mCallback.onCancel(2, "empty url");
			}
			return;
		}
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(Configure.RunnableConfigure.CONNECT_TIMEOUT);
			conn.setReadTimeout(Configure.RunnableConfigure.READ_TIMEOUT);
			conn.setRequestProperty("Content-Type", contentType);
			// Output must be enabled before getOutputStream, which otherwise throws and ends in
			// the catch block.
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			os.write(data.getBytes("UTF-8"));
			os.close();
			int status = conn.getResponseCode();
			// Any other status counts as a failure, for example 201 gives onFailure(201, message).
			if (status != HttpURLConnection.HTTP_OK) {
				if (mCallback != null) {
					mCallback.onFailure(status, conn.getResponseMessage());
				}
				return;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			// A body that is not a JSON object throws here and is reported as onFailure(-1, ...);
			// a null data string likewise fails at getBytes.
			JSONObject json = new JSONObject(bos.toString("UTF-8"));
			if (mCallback != null) {
				mCallback.onSuccess(status, json);
			}
		} catch (Exception e) {
			Log.d("Archer", "JsonPostRunnable " + e);
			if (mCallback != null) {
				mCallback.onFailure(-1, e.getLocalizedMessage());
			}
		} finally {
			// Runs on every path, including the early returns, and clears conn for the next use.
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
		}
	}

	public interface OnJsonPostRunnableCallback {
		void onSuccess(int state, JSONObject dataJson);

		void onFailure(int errorStateCode, String errorMsg);

		void onCancel(int canceledStateCode, String canceledMsg);
	}
}
