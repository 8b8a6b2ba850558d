/*
 * Stand-in for the 3733 SDK's payment listener (outside code, not part of this project): what a
 * payment reports.
 */
package com.c3733.sdk.listener;

public interface OnPaymentListener {
    void paySuccess(String orderNum);

    void payError(String msg);
}
