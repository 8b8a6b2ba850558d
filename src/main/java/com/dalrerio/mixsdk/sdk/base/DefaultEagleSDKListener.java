/*
 * Gives each callback of IEagleSDKListener an empty body, so a subclass overrides only the login,
 * account, logout, result, product-query or auth events it needs.
 */
package com.dalrerio.mixsdk.sdk.base;

import com.dalrerio.mixsdk.sdk.ProductQueryResult;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;

import java.util.List;

public class DefaultEagleSDKListener implements IEagleSDKListener {

	@Override
	public void onLoginResult(String user) {
	}

	@Override
	public void onSwitchAccount(String user) {
	}

	/**
	 * The no-argument account-switch variant is also ignored here, like the one taking a user.
	 */
	@Override
	public void onSwitchAccount() {
	}

	@Override
	public void onLogout() {
	}

	@Override
	public void onLoginFail(int status, String msg) {
	}

	@Override
	public void onResult(int status, String msg) {
	}

	/**
	 * 查询商品回调
	 * */
	@Override
	public void onProductQueryResult(
		List<ProductQueryResult> productQueryResultList) {
		
	}

	/**
	 * 登陆认证回调
	 * */
	@Override
	public void onAuthResult(EagleToken token) {
		
	}
}
