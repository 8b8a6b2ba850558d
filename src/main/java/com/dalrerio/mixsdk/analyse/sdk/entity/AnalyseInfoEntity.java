/*
 * Holds one server exchange as three strings: the parameters that were sent, the content that came
 * back and a record time. All three start as null, and the setters store values as given without
 * parsing the time or the content.
 */
package com.dalrerio.mixsdk.analyse.sdk.entity;

/**
 * 服务器返回表
 * 
 */
public class AnalyseInfoEntity {
	/**
	 * 发送的参数
	 */
	private String what;
	/**
	 * 返回的数据
	 */
	private String content;
	/**
	 * 记录的当前时间
	 */
	private String recordtime;

	public String getContent() {
		return content;
	}

	public String getRecordtime() {
		return recordtime;
	}

	public String getWhat() {
		return what;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setRecordtime(String recordtime) {
		this.recordtime = recordtime;
	}

	public void setWhat(String what) {
		this.what = what;
	}

}
