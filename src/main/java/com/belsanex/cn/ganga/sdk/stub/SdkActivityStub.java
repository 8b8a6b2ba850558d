/*
 * Hooks the game SDK into an activity's lifecycle. onCreate starts SDK initialization with an
 * InitCallback bound to that activity and registers a logout listener; every other lifecycle hook
 * is empty. InitCallback uses the static class check before it forwards initialization results.
 */
package com.belsanex.cn.ganga.sdk.stub;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.game.sdk.GameSDK;
import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IUtils;

public final class SdkActivityStub implements IActivityStub {
	private final static byte[] requiredClassName = {99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 99,
			110, 46, 103, 97, 110, 103, 97, 46, 98, 97, 115, 101, 46, 73, 73, 110, 105, 116, 76, 105, 115, 116,
			101, 110, 101, 114};

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onNewIntent(Intent newIntent) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
	}

	@Override
	public void onCreate(Activity activity) {
		// The callback keeps this activity so that it can later run the class-loader check against
		// it.
		GameSDK.defaultSDK().init(activity, new InitCallback(this, activity));
		//登录后登出时回调
		GameSDK.defaultSDK().registerOnLogoutNotifyListener(new LogoutNotifyCallback(this));
	}

	@Override
	public void applicationDestroy(Activity activity) {
	}

	@Override
	public void applicationInit(Activity activity) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Turns the byte table into a class name through IUtils.bytesToString and asks the activity's
	 * class loader for that class. loadClass reports a missing class by throwing, so a missing
	 * class or any other exception is logged as a warning and gives false.
	 */
	static boolean isRequiredClassLoaded(Activity activity) {
		try {
			if (activity.getClassLoader().loadClass(IUtils.bytesToString(requiredClassName)) != null) {
				return true;
			}
		} catch (Exception e) {
			Log.w("sfwaring", IUtils.bytesToString(requiredClassName) + " not found");
			return false;
		}
		return false;
	}
}
