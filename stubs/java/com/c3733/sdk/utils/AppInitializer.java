/*
 * Stand-in for the 3733 SDK's app initializer: keeps the app's context and reads its meta-data
 * into GameSDK's MetaData (outside code, not part of this project).
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.c3733.sdk.entity.MetaData;
import com.game.sdk.GameSDK;

public class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();
    private Context context;

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        try {
            GameSDK.defaultSDK().setMetaData(new MetaData(context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public Context getContext() {
        return context;
    }
}
