/*
 * A plain mutable holder for five string values: code, event, guid, link and userid. Each starts
 * as null, and each getter and setter reads or replaces exactly one field, with no checks and no
 * link between fields.
 */
package com.dalrerio.mixsdk.analyse.sdk.entity;

/**
 * 主动激活实体
 *
 */
public class ActiveEntity {
	private String code;
	private String event;
	private String guid;
	private String link;
	private String userid;

	public String getCode() {
		return code;
	}

	public String getEvent() {
		return event;
	}

	public String getGuid() {
		return guid;
	}

	public String getLink() {
		return link;
	}

	public String getUserid() {
		return userid;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
