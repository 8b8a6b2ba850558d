/*
 * Builds the JSON bodies for the analytics events. Each edit method fills a fresh object with the
 * when/who/what head, then nests a "data" object that editCommonParams fills with app, channel and
 * device fields before the event adds its own keys. Most event fields come from the shared
 * EagleAnalyse analyse entity, so callers must set that state before asking for a body.
 * editSUIDParams instead returns a flat device-attribute string used for the suid.
 */
package com.dalrerio.mixsdk.analyse.sdk.utils;

import android.content.Context;

import com.dalrerio.mixsdk.analyse.sdk.EagleAnalyse;
import com.dalrerio.mixsdk.analyse.sdk.entity.ActiveEntity;
import com.dalrerio.mixsdk.analyse.sdk.log.Log;
import com.dalrerio.mixsdk.sdk.did.RalneRexUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsUtils {
    /**
     * Sent as the "who" value in every event head.
     */
    private static String WHO = "EagleAndroidSDK";

    private static ParamsUtils mParamsUtils;
    private Context context;

    /**
     * Held for the device ID and IMEI lookups in editCommonParams.
     */
    private ParamsUtils(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates one shared instance; the context from the first call is kept and contexts
     * passed later are ignored.
     */
    public static ParamsUtils getInstance(Context context) {
        if (mParamsUtils == null) {
            mParamsUtils = new ParamsUtils(context);
        }
        return mParamsUtils;
    }

    /**
     * Fills the shared keys of every event's data object. Any exception stops the remaining puts
     * but is caught here, so callers still send the partly filled object; "idfa" takes the IMEI
     * value and "idfv" is always "". It also reads the suid through SUIDUtils, which may trigger
     * obtainSUID when none is stored.
     */
    private void editCommonParams(JSONObject data) {
        try {
        data.put("app_id", EagleAnalyse.getInstance().getAnalyseEntity().getAppid());
        data.put("channel_id", EagleAnalyse.getInstance().getAnalyseEntity().getChannelID());
        data.put("sub_channel_id", EagleAnalyse.getInstance().getAnalyseEntity().getSubChannelID());
        data.put("ext_channel",EagleAnalyse.getInstance().getAnalyseEntity().getExtChannel());
        data.put("timestamp", System.currentTimeMillis());
        data.put("deviceid", RalneRexUtils.getDeviceID(context));
        data.put("sdk_version", EagleAnalyse.getInstance().getAnalyseEntity().getSdkVersion());
        data.put("carrier", com.doraemon.eg.CommonUtil.getSimOperatorByMnc());
        data.put("jbk", com.doraemon.eg.CommonUtil.getDeviceRootState());
        data.put("tz", com.doraemon.eg.CommonUtil.getTimeZone());
        data.put("lang", com.doraemon.eg.CommonUtil.getLanguage());
        data.put("resolution", com.doraemon.eg.CommonUtil.getResolution());
        data.put("network_type", com.doraemon.eg.CommonUtil.getNetworkType());
        data.put("wifi", com.doraemon.eg.CommonUtil.getWifiName());
        data.put("model", com.doraemon.eg.CommonUtil.getModel());
        data.put("os", com.doraemon.eg.CommonUtil.getOS());
        data.put("os_version", com.doraemon.eg.CommonUtil.getOSVersion());
        data.put("game_name", com.doraemon.eg.CommonUtil.getAppName());
        data.put("game_bundle", com.doraemon.eg.CommonUtil.getAppPackageName());
        data.put("game_version", com.doraemon.eg.CommonUtil.getAppVersionName());
        data.put("game_build", com.doraemon.eg.CommonUtil.getAppVersionCode());
        data.put("idfa", com.doraemon.eg.CommonUtil.getIMEI(context));
        data.put("idfv", "");
        data.put("ip", com.doraemon.eg.CommonUtil.getLocalIPAddress());
        data.put("suid", SUIDUtils.getInstance().read());
        data.put("manufacturer", com.doraemon.eg.CommonUtil.getManufacturer());
        data.put("mac", com.doraemon.eg.CommonUtil.getMacAddress());
            // Logs the whole common payload at error level after each successful fill.
            Log.e("EagleAnalyse", "jsonObject " + data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The activation body takes its userid, code, link, guid and event from the given entity
     * rather than from the shared analyse entity. A null entity throws out of the method, because
     * only JSONException is caught; a JSONException makes it return null.
     */
    public JSONObject editActiveParams(String what, ActiveEntity entity) {
        JSONObject jsonObject = new JSONObject();

        // The head is written before the data block; its return value is ignored, since the object
        // passed in is never null here.
        editJSONObjectHead(jsonObject, what);

        try {
            JSONObject data = new JSONObject();
            editCommonParams(data);
            data.put("userid", entity.getUserid());
            data.put("code", entity.getCode());
            data.put("link", entity.getLink());
            data.put("guid", entity.getGuid());
            data.put("event", entity.getEvent());
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * 编辑自定义事件参数
     *
     * @param what
     * @return
     */
    public JSONObject editGameEvent(String what) {
        // Builds a custom game event body whose event code and role fields come from the shared
        // analyse entity; returns null if a put throws JSONException.
        JSONObject jsonObject = new JSONObject();
        editJSONObjectHead(jsonObject, what);

        try {
            JSONObject data = new JSONObject();
            editCommonParams(data);
            data.put("userid", EagleAnalyse.getInstance().getAnalyseEntity().getUserID());
            data.put("event", EagleAnalyse.getInstance().getAnalyseEntity().getEvent());
            data.put("server_id", EagleAnalyse.getInstance().getAnalyseEntity().getServerID());
            data.put("server_name", EagleAnalyse.getInstance().getAnalyseEntity().getServerName());
            data.put("role_id", EagleAnalyse.getInstance().getAnalyseEntity().getRoleID());
            data.put("role_name", EagleAnalyse.getInstance().getAnalyseEntity().getRoleName());
            data.put("role_level", EagleAnalyse.getInstance().getAnalyseEntity().getRoleLevel());

            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * 编辑心跳参数
     *
     * @param what
     * @return
     */
    public JSONObject editHeartbeat(String what) {
        // Same field set as editGameEvent, but the event code is fixed, so heartbeats ignore the
        // entity's current event.
        JSONObject jsonObject = new JSONObject();
        editJSONObjectHead(jsonObject, what);

        try {
            JSONObject data = new JSONObject();
            editCommonParams(data);
            data.put("userid", EagleAnalyse.getInstance().getAnalyseEntity().getUserID());
            // heartbeat event code
            data.put("event", 5);
            data.put("server_id", EagleAnalyse.getInstance().getAnalyseEntity().getServerID());
            data.put("server_name", EagleAnalyse.getInstance().getAnalyseEntity().getServerName());
            data.put("role_id", EagleAnalyse.getInstance().getAnalyseEntity().getRoleID());
            data.put("role_name", EagleAnalyse.getInstance().getAnalyseEntity().getRoleName());
            data.put("role_level", EagleAnalyse.getInstance().getAnalyseEntity().getRoleLevel());

            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * 编辑安装参数
     *
     * @param what
     * @return
     */

    public JSONObject editInstallParams(String what) {
        // The install body carries only the head and common fields. Unlike the JSONException
        // handlers elsewhere, any exception here is only logged and the object is still returned.
        JSONObject jsonObject = new JSONObject();
        editJSONObjectHead(jsonObject, what);
        try {
            JSONObject data = new JSONObject();
            editCommonParams(data);
            jsonObject.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Stamps when (local milliseconds), who and what on the given object. It returns null for a
     * null input or on failure; in the failure case the caller's object keeps whatever keys were
     * already put.
     */
    public JSONObject editJSONObjectHead(JSONObject jsonObject, String what) {
        if (jsonObject == null) {
            return null;
        }
        try {
            jsonObject.put("when", System.currentTimeMillis());
            jsonObject.put("who", WHO);
            jsonObject.put("what", what);

        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * 编辑充值参数
     *
     * @param what
     * @return
     */
    public JSONObject editPaymentParams(String what) {
        // Builds a payment body; returns null if a put throws JSONException.
        JSONObject jsonObject = new JSONObject();
        editJSONObjectHead(jsonObject, what);
        try {
            JSONObject data = new JSONObject();
            editCommonParams(data);
            data.put("order_id", EagleAnalyse.getInstance().getAnalyseEntity().getOrderID());
            data.put("userid", EagleAnalyse.getInstance().getAnalyseEntity().getUserID());
            data.put("product_id", EagleAnalyse.getInstance().getAnalyseEntity().getProductID());
            data.put("product_name", EagleAnalyse.getInstance().getAnalyseEntity().getProductName());
            // The entity's money is multiplied by 100 before sending, so a money of 6 is sent as
            // 600.
            data.put("money", EagleAnalyse.getInstance().getAnalyseEntity().getMoney() * 100);
            data.put("server_id", EagleAnalyse.getInstance().getAnalyseEntity().getServerID());
            data.put("server_name", EagleAnalyse.getInstance().getAnalyseEntity().getServerName());
            data.put("role_id", EagleAnalyse.getInstance().getAnalyseEntity().getRoleID());
            data.put("role_name", EagleAnalyse.getInstance().getAnalyseEntity().getRoleName());
            data.put("role_level", EagleAnalyse.getInstance().getAnalyseEntity().getRoleLevel());
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Returns the device attributes as one JSON string, or null if any call throws. The uptime and
     * is_vbox fields come from DataCollector and load the getprop map, which starts a shell the
     * first time.
     */
    public String editSUIDParams() {
        String suid = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("os", com.doraemon.eg.CommonUtil.getOS());
            jsonObject.put("manufacturer", com.doraemon.eg.CommonUtil.getManufacturer());
            jsonObject.put("serial_no", com.doraemon.eg.CommonUtil.getSerialNo());
            jsonObject.put("brand", com.doraemon.eg.CommonUtil.getBrand());
            jsonObject.put("model", com.doraemon.eg.CommonUtil.getModel());
            jsonObject.put("resolution", com.doraemon.eg.CommonUtil.getResolution());
            jsonObject.put("android_id", com.doraemon.eg.CommonUtil.getAndroidId());
            jsonObject.put("uptime", DataCollector.getUptime());
            jsonObject.put("jbk", com.doraemon.eg.CommonUtil.getDeviceRootState());
            jsonObject.put("is_vbox", DataCollector.isVbox() ? 1 : 0);
            suid = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suid;
    }

    /**
     * 编辑启动参数
     *
     * @param what
     * @return
     */

    public JSONObject editStartupParams(String what) {
        // The startup body adds only the userid to the common fields; like the install body, it is
        // returned even after an exception.
        JSONObject jsonObject = new JSONObject();
        editJSONObjectHead(jsonObject, what);
        try {
            JSONObject data = new JSONObject();
            editCommonParams(data);
            data.put("userid", EagleAnalyse.getInstance().getAnalyseEntity().getUserID());
            jsonObject.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 编辑token步骤的参数(用户点击登录-渠道验证token-渠道验证结果)
     *
     * @param what
     * @return
     */
    public JSONObject editTokenParams(String what) {
        // Covers the login token steps, adding user, channel account, token, old-user flag,
        // success flag and cause from the shared entity; returns null if a put throws
        // JSONException.
        JSONObject jsonObject = new JSONObject();
        editJSONObjectHead(jsonObject, what);
        try {
            JSONObject data = new JSONObject();
            editCommonParams(data);
            data.put("userid", EagleAnalyse.getInstance().getAnalyseEntity().getUserID());
            data.put("username", EagleAnalyse.getInstance().getAnalyseEntity().getUserName());
            data.put("token", EagleAnalyse.getInstance().getAnalyseEntity().getToken());
            data.put("channel_userid", EagleAnalyse.getInstance().getAnalyseEntity().getChannelUserID());
            data.put("channel_username", EagleAnalyse.getInstance().getAnalyseEntity().getChannelUserName());
            data.put("is_old", EagleAnalyse.getInstance().getAnalyseEntity().getIsOld());
            data.put("success", EagleAnalyse.getInstance().getAnalyseEntity().getIsSuc());
            data.put("cause", EagleAnalyse.getInstance().getAnalyseEntity().getCause());
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }
}
