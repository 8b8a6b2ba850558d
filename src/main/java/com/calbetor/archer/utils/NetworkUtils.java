package com.calbetor.archer.utils;

import android.content.Context;

import com.dalrerio.plugins.update.utils.NetUtils;

public class NetworkUtils {
	public static boolean isNetworkAvalible(Context context) {
		return NetUtils.getNetWorkState(context) != -1;
	}
}
