/*
 * A plain bean with no checks. EagleSDK.pay writes the issued orderID into it and passes it to the
 * channel. After a successful pay, reportPayment copies the product, price, server and role fields
 * into the analytics record, and gameOrderID becomes the result message.
 */
package com.dalrerio.mixsdk.sdk;

/**
 * What the game pays for. The SDK sets the order id it issued before the channel's pay.
 */
public class PayParams {
    /**
     * Copied, together with productName, into the analytics record after a successful pay.
     */
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * An int, passed unchanged to the analytics record as money.
     */
    private int price;
    private int ratio;
    private int buyNum;
    private int coinNum;
    /**
     * Text here, while UserExtraData holds the server id as an int.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * An int that is turned into text for the analytics record, so 30 becomes "30".
     */
    private int roleLevel;
    private String payNotifyUrl;
    private String vip;
    /**
     * pay overwrites it with the id it issues, so a value the game sets here is lost.
     */
    private String orderID;
    private String extension;
    private String gameName;
    /**
     * Sent back as the message of both CODE_PAY_SUCCESS and CODE_PAY_FAIL results, and it is null
     * when the game never sets it.
     */
    private String gameOrderID;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameOrderID() {
        return gameOrderID;
    }

    public void setGameOrderID(String gameOrderID) {
        this.gameOrderID = gameOrderID;
    }
}
