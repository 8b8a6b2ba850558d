/*
 * Describes one network request as a URL, a parameter string, a failure counter starting at 0 and
 * a millisecond timestamp. The timestamp is taken from the system clock when the instance is
 * created, so a new object carries its creation time until setTimeStamp overwrites it.
 */
package com.dalrerio.mixsdk.analyse.sdk.entity;

public class NetworkEntity {
	/**
	 * 请求网络的URL
	 */
	private String url;
	/**
	 * 计时时间戳
	 */
	private long timeStamp = System.currentTimeMillis();
	/**
	 * 发送的参数
	 */
	private String params;
	/**
	 * 网络请求失败次数
	 */
	private int frequency = 0;

	public int getFrequency() {
		return frequency;
	}

	public String getParams() {
		return params;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public String getUrl() {
		return url;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
