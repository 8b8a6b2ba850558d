package com.dalrerio.mixsdk.sdk.verify;

/**
 * The order of one payment. There is no order server: EagleSDK issues the order id.
 */
public class EagleOrder {
    private final String order;

    public EagleOrder(String order) {
        this.order = order;
    }

    public String getOrder() {
        return order;
    }
}
