/*
 * Builds the JSON body of the update check and the signature sent with it. createRequestParams
 * gathers IDs and versions from EagleSDK, the app and the SDK parameters. createSign hashes that
 * string together with the app key.
 */
package com.dalrerio.plugins.update.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.SDKParams;
import com.dalrerio.mixsdk.analyse.sdk.utils.EncryptUtils;

import org.json.JSONObject;

public class ParamsUtils {
    public static   String createRequestParams(Activity context) throws Exception{
        SDKParams sdkParams = EagleSDK.getInstance().getSDKParams();
        JSONObject json = new JSONObject();
        // Numeric IDs are joined with "" so they are sent as strings; for example, appID 12
        // becomes "12".
        json.put("appID",EagleSDK.getInstance().getAppID()+"");
        json.put("channelID",EagleSDK.getInstance().getCurrChannel()+"");
        json.put("subChannelID",EagleSDK.getInstance().getSubChannel()+"");
        json.put("extChannel",EagleSDK.getInstance().getExtChannel());
        json.put("pt","android");
        json.put("v", "1.6.5");
        json.put("gameVersion",GameUtils.getVersionName(context) );
        // Missing SDK version entries are sent as empty strings rather than left out.
        if (sdkParams.contains("Eagle_SDK_VERSION_NAME")) {
            json.put("channelVersion",sdkParams.getString("Eagle_SDK_VERSION_NAME"));
        } else {
            json.put("channelVersion","");
        }
        // The version code is put as GameUtils returns it, not converted to a string like the IDs.
        json.put("gameVersionCode", GameUtils.getVersionCode(context));
        if (sdkParams.contains("Eagle_SDK_VERSION_CODE")) {
            json.put("channelVersionCode",sdkParams.getString("Eagle_SDK_VERSION_CODE"));
        } else {
            json.put("channelVersionCode","");
        }

        return json.toString();
    }

    public static  String createSign(String params) {
        // Null or empty input gives null.
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        String appKey = EagleSDK.getInstance().getAppKey();

        String md5 = EncryptUtils.md5(params).toLowerCase();
        // The second digest hashes the first digest followed by the app key, and both are
        // lowercased, so the same body and key always give the same sign.
        String sign = EncryptUtils.md5(md5+appKey).toLowerCase();

        return sign;
    }
}
