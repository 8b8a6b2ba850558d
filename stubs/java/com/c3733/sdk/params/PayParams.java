/*
 * Stand-in for the 3733 SDK's pay parameters (outside code, not part of this project): the order
 * the game asks the user to pay.
 */
package com.c3733.sdk.params;

public class PayParams {
    private final String orderNum;
    private final double money;
    private final String productName;
    private final String productDesc;
    private final String extraContent;
    private final String extraInfo;

    public PayParams(String orderNum, double money, String productName, String productDesc, String extraContent, String extraInfo) {
        this.orderNum = orderNum;
        this.money = money;
        this.productName = productName;
        this.productDesc = productDesc;
        this.extraContent = extraContent;
        this.extraInfo = extraInfo;
    }

    public String getOrderNum() {
        return orderNum;
    }
}
