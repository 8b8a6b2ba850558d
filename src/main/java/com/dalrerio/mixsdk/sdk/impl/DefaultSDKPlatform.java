/*
 * Simulates a platform login, payment and role-data report by opening local activities and
 * dialogs, then relaying the outcome to the caller's listener. login and pay store their callback
 * in the shared singleton, and pay also stores its params. The matching success or failure method
 * then fires the stored listener once and clears it. submitGameData forwards to SdkManager; on
 * success it shows the submitted fields in a dialog on the main thread.
 */
package com.dalrerio.mixsdk.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.impl.activities.LoginActivity;
import com.dalrerio.mixsdk.sdk.impl.activities.PayActivity;
import com.dalrerio.mixsdk.sdk.impl.listeners.ISDKExitListener;
import com.dalrerio.mixsdk.sdk.impl.listeners.ISDKListener;
import com.dalrerio.mixsdk.sdk.impl.listeners.ISDKLoginListener;
import com.dalrerio.mixsdk.sdk.impl.listeners.ISDKPayListener;
import com.dalrerio.mixsdk.sdk.impl.services.SdkManager;
import com.dalrerio.mixsdk.sdk.impl.widgets.ExtendDialog;

public class DefaultSDKPlatform {
	private static DefaultSDKPlatform instance;

	/**
	 * Holds one pending login. A second login before a result replaces the first listener, and
	 * that first listener then never hears back.
	 */
	private ISDKLoginListener loginListener;
	private ISDKPayListener payListener;
	private PayParams lastPayData;

	private DefaultSDKPlatform() {

	}

	public static DefaultSDKPlatform getInstance() {
		if (instance == null) {
			instance = new DefaultSDKPlatform();
		}
		return instance;
	}

	public void init(Context ctx, ISDKListener callback) {
		SdkManager.getInstance().init(ctx, callback);
	}

	/**
	 * act and callback are unused; the exit dialog comes from EagleSDK.
	 */
	public void exitSDK(Activity act, ISDKExitListener callback) {
		EagleSDK.getInstance().exitDialog();
	}

	public void login(Activity ctx, ISDKLoginListener callback) {
		loginListener = callback;
		Intent loginIntent = new Intent(ctx, LoginActivity.class);
		// SINGLE_TOP reuses a LoginActivity already at the top of the stack instead of stacking
		// another.
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		ctx.startActivity(loginIntent);
	}

	public void loginSucCallback(String userName, String materialCode) {
		if (loginListener != null) {
			loginListener.onSuccess(userName, materialCode);
		}
		// Cleared after firing, so a repeated result call does nothing.
		loginListener = null;
	}

	public void loginFailCallback() {
		if (loginListener != null) {
			// Failure is always reported with code 0.
			loginListener.onFailed(0);
		}
		loginListener = null;
	}

	public void pay(final Activity ctx, PayParams data, ISDKPayListener callback) {
		payListener = callback;
		lastPayData = data;
		// Lists every PayParams field with its label, so the values can be checked in the dialog
		// before paying.
		final String msg = "productId(商品ID):" + data.getProductId() + "\n productName(商品名称):" + data.getProductName()
				+ "\n productDesc(商品描述):" + data.getProductDesc() + "\n price(金额):" + data.getPrice() + "\n ratio(兑换比率):"
				+ data.getRatio() + "\n buyNum(购买数量):" + data.getBuyNum() + "\n coinNum(当前玩家拥有的金币数量):" + data.getCoinNum()
				+ "\n serverId(服务器ID):" + data.getServerId() + "\n serverName(服务器名称):" + data.getServerName()
				+ "\n roleId(角色ID):" + data.getRoleId() + "\n roleName(角色名称):" + data.getRoleName() + "\n roleLevel(角色等级):"
				+ data.getRoleLevel() + "\n payNotifyUrl(支付回调地址):" + data.getPayNotifyUrl() + "\n vip(VIP等级):"
				+ data.getVip() + "\n orderID(订单号):" + data.getOrderID() + "\n extension(扩展参数):" + data.getExtension();
		// Android views must be created on the main thread, and pay may be called from elsewhere.
		EagleSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				ExtendDialog.createDialog(EagleSDK.getInstance().getContext(), msg, new ExtendDialog.ExtendDialogListener() {

					@Override
					public void onResult() {
						// PayActivity opens only after the dialog reports onResult, and it starts
						// from the Activity given to pay.
						Intent intent = new Intent(ctx, PayActivity.class);
						ctx.startActivity(intent);
					}
				});
			}
		});
	}

	public void paySucCallback() {
		if (payListener != null) {
			// Success carries an empty string.
			payListener.onSuccess("");
		}
		payListener = null;
		// Clearing this with the listener makes getLastPayData return null once the payment ends.
		lastPayData = null;
	}

	public void payFailCallback() {
		if (payListener != null) {
			payListener.onFailed(0);
		}
		payListener = null;
		lastPayData = null;
	}

	/**
	 * Returns the params of the pending payment; it is null before any pay and after a result.
	 */
	public PayParams getLastPayData() {
		return lastPayData;
	}

	public void submitGameData(final Activity ctx, final UserExtraData data) {

		// Only SdkManager's success shows anything. A failure is ignored, so the caller gets no
		// signal either way.
		SdkManager.getInstance().submitGameData(ctx, data, new ISDKListener() {

			@Override
			public void onSuccess() {

				EagleSDK.getInstance().runOnMainThread(new Runnable() {
					public void run() {
						String msg = "你的提交数据为:" + "dataType(上报类型)(必传):" + data.getDataType() + "\n"
								+ " roleID(角色ID)(必传):" + data.getRoleID() + "\n"
								+ " roleName(角色名称)(必传):" + data.getRoleName() + "\n"
								+ " roleLevel(角色等级)(必传):" + data.getRoleLevel() + "\n"
								+ " serverID(服务器ID)(必传):" + data.getServerID() + "\n"
								+ " serverName(服务名称)(必传):" + data.getServerName() + "\n"
								+ " moneyNum(角色金币数)(必传):" + data.getMoneyNum() + "\n"
								+ " roleCreateTime(角色创建时间)(必传):" + data.getRoleCreateTime() + "\n"
								+ " roleLevelUpTime(角色等级升级时间)(必传):" + data.getRoleLevelUpTime() + "\n"
								+ " vip(VIP等级)(必传):" + data.getVip() + "\n"
								+ " roleGender(性别)(必传):" + data.getRoleGender() + "\n"
								+ " professionID(职业ID)(选传):" + data.getProfessionID() + "\n"
								+ " professionName(职业名称)(选传):" + data.getProfessionName() + "\n"
								+ " power(战力)(选传):" + data.getPower() + "\n"
								+ " partyID(工会ID)(选传):" + data.getPartyID() + "\n"
								+ " partyName(工会名称)v:" + data.getPartyName() + "\n"
								+ " partyMasterID(工会会长ID)(选传):" + data.getPartyMasterID() + "\n"
								+ " partyMasterName(工会会长名称)(选传):" + data.getPartyMasterName();
						// With a null listener the dialog only shows the submitted text.
						ExtendDialog.createDialog(EagleSDK.getInstance().getContext(), msg, null);
					}
				});
			}

			@Override
			public void onFailed(int code) {

			}
		});
	}
}
