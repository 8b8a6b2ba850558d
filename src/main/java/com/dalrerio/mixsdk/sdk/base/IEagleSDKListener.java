/*
 * Callbacks that report SDK outcomes to the game: a login or account switch with its user, logout,
 * a login failure, general status codes, product query results and a login's auth token.
 */
package com.dalrerio.mixsdk.sdk.base;

import com.dalrerio.mixsdk.sdk.ProductQueryResult;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;

import java.util.List;

public interface IEagleSDKListener {
	void onLoginResult(String user);

	void onSwitchAccount(String user);

	void onSwitchAccount();

	void onLogout();

	void onLoginFail(int status, String msg);

	void onResult(int status, String msg);

	void onProductQueryResult(List<ProductQueryResult> productQueryResultList);

	void onAuthResult(EagleToken token);
}
