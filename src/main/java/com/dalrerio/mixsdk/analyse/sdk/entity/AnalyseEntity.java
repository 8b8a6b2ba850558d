/*
 * Carries one statistics record as a mutable bean with one getter and one setter per field and no
 * validation anywhere. Every String field starts as the empty string, so an unset value reads as
 * "" rather than null, except sdkVersion, which has no initializer and stays null until set. Every
 * int field starts at 0, whether from an explicit initializer or the language default. Each method
 * touches a single field, so fields can be filled in any order and partially filled records are
 * allowed.
 */
package com.dalrerio.mixsdk.analyse.sdk.entity;

/**
 * 统计数据字段
 */
public class AnalyseEntity {
	/**
	 * 应用id
	 */
	private int appid;
	/**
	 *渠道id
	 */
	private int channelID;
	/**
	 * 扩展渠道
	 */
	private String extChannel = "";
	/**
	 * 统计事件
	 */
	private int event = 0;
	/**
	 * 是否是老用户 0：新用户 ，1：老用户
	 */
	private int isOld = 0;
	/**
	 * 用户id
	 */
	private String userID = "";
	/**
	 * 用户名
	 */
	private String userName = "";
	/**
	 * sdk登录token
	 */
	private String token = "";
	/**
	 * 渠道用户id
	 */
	private String channelUserID = "";
	/**
	 * 渠道用户名
	 */
	private String channelUserName = "";
	/**
	 * 订单id
	 */
	private String orderID = "";
	/**
	 * 道具id
	 */
	private String productID = "";
	/**
	 * 道具名
	 */
	private String productName = "";
	/**
	 * 区服id
	 */
	private String serverID = "";
	/**
	 * 区服名
	 */
	private String serverName = "";
	/**
	 * 角色id
	 */
	private String roleID = "";
	/**
	 * 角色名
	 */
	private String roleName = "";
	/**
	 * 角色等级
	 */
	private String roleLevel = "";
	/**
	 * 道具价格
	 */
	private int money = 0;
	/**
	 * 是否成功
	 */
	private int isSuc = 0;
	/**
	 * 状态信息
	 */
	private String cause = "";
	/**
	 * sdk版本
	 */
	private String sdkVersion;
	/**
	 * 子渠道
	 */
	private int subChannelID;

	/**
	 * appid, channelID and subChannelID have no initializer, so they read as 0 until their setters
	 * run.
	 */
	public int getAppid() {
		return appid;
	}

	public String getCause() {
		return cause;
	}

	public int getChannelID() {
		return channelID;
	}

	public String getChannelUserID() {
		return channelUserID;
	}

	public String getChannelUserName() {
		return channelUserName;
	}

	public int getEvent() {
		return event;
	}

	public String getExtChannel() {
		return extChannel;
	}

	public int getIsOld() {
		return isOld;
	}

	public int getIsSuc() {
		return isSuc;
	}

	public int getMoney() {
		return money;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getProductID() {
		return productID;
	}

	public String getProductName() {
		return productName;
	}

	public String getRoleID() {
		return roleID;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	/**
	 * Unlike the other String getters, this can return null, because sdkVersion is never given a
	 * default.
	 */
	public String getSdkVersion() {
		return sdkVersion;
	}

	public String getServerID() {
		return serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public int getSubChannelID() {
		return subChannelID;
	}

	public String getToken() {
		return token;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	/**
	 * Passing null here replaces the empty-string default, after which getCause returns null
	 * instead of "".
	 */
	public void setCause(String cause) {
		this.cause = cause;
	}

	public void setChannelID(int channelID) {
		this.channelID = channelID;
	}

	public void setChannelUserID(String channelUserID) {
		this.channelUserID = channelUserID;
	}

	public void setChannelUserName(String channelUserName) {
		this.channelUserName = channelUserName;
	}

	public void setEvent(int event) {
		this.event = event;
	}

	public void setExtChannel(String extChannel) {
		this.extChannel = extChannel;
	}

	/**
	 * Any int is stored as given; the 0/1 meaning described on the field is not enforced, so a
	 * value such as 2 is kept unchanged.
	 */
	public void setIsOld(int isOld) {
		this.isOld = isOld;
	}

	/**
	 * Like isOld, this accepts any int without mapping it onto 0 or 1.
	 */
	public void setIsSuc(int isSuc) {
		this.isSuc = isSuc;
	}

	/**
	 * The price is stored as a bare int with no range check or unit conversion, so a negative
	 * value or 0 is kept as passed.
	 */
	public void setMoney(int money) {
		this.money = money;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setSubChannelID(int subChannelID) {
		this.subChannelID = subChannelID;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
