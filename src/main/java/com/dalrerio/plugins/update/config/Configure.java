package com.dalrerio.plugins.update.config;

import com.dalrerio.mixsdk.sdk.EagleSDK;

import org.json.JSONObject;

public class Configure {
    /** The update check's address; the sign is appended to it. Set by Eagle_Update_Path in the SDK's config. */
    public static String DOWNLOAD_PATH = EagleSDK.getInstance().getSDKParams().getString("Eagle_Update_Path");

    /** The "data" of the last update check: actionType, versionName, versionDesc, packageUrl. */
    public static JSONObject updateInfo = new JSONObject();

    /**
     * @return 0 no update, 1 soft update, 2 force update
     */
    public static int getUpdateType() {
        return updateInfo == null ? 0 : updateInfo.optInt("actionType");
    }
}
