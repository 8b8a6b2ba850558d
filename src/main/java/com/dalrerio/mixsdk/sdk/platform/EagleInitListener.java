/*
 * Game-facing callbacks that EaglePlatform fills from EagleSDK: init and pay results with their
 * status code and message, a login with its token, a login failure, and logout.
 */
package com.dalrerio.mixsdk.sdk.platform;

import com.dalrerio.mixsdk.sdk.ProductQueryResult;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;

import java.util.List;

public interface EagleInitListener {
    void onPayResult(int resultCode, String cpOrder);

    void onInitResult(int resultCode, String msg);

    void onLoginResult(int resultCode, EagleToken token);

    void onSwitchAccount(EagleToken token);

    void onProductQueryResult(List<ProductQueryResult> resultList);

    void onLoginFail(int resultCode, String msg);

    void onLogout();
}
