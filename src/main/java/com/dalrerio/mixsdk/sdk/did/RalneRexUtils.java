package com.dalrerio.mixsdk.sdk.did;

import android.content.Context;
import android.text.TextUtils;

import com.dalrerio.mixsdk.sdk.did.utils.sdcard.ExternalOverFroyoManager;

import java.util.UUID;

/**
 * 设备id: made once and kept in a file on the external storage, so it outlives the app's data
 */
public class RalneRexUtils {
    private static final String DEVICE_ID_FILE = "eagle_device_id";

    /**
     * Reads the id from the external file; when there is none yet, a new random id is written there
     * first.
     */
    public static synchronized String getDeviceID(Context context) {
        ExternalOverFroyoManager manager = ExternalOverFroyoManager.getInstance(context);
        manager.createExternalFile(DEVICE_ID_FILE);
        String deviceID = manager.readExternalFile(DEVICE_ID_FILE);
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = UUID.randomUUID().toString();
            manager.writeExternalFile(DEVICE_ID_FILE, deviceID);
        }
        return deviceID;
    }
}
