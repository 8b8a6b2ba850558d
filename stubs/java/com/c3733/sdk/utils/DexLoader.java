/*
 * Stand-in for the 3733 SDK's dex loader. There is no update server and no dex: checkSDKUpdate
 * finds the unpacked core current and broadcasts action.update.done; loadCoreApi makes the core
 * whose class core.jar names, or answers null (outside code, not part of this project).
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.game.sdk.SDKInterface;

import java.io.File;
import java.nio.file.Files;

public class DexLoader {
    public static final String CORE_CLASS = "com.c3733.sdk.core.SDKCore";
    private static final DexLoader instance = new DexLoader();

    public static DexLoader getInstance() {
        return instance;
    }

    public static String getLibsDir(Context context) {
        return context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath();
    }

    public DexLoader init(Context context) {
        return this;
    }

    public void checkSDKUpdate(Context context) {
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.update.done"));
    }

    public DexLoader initCore() {
        return this;
    }

    public SDKInterface loadCoreApi(Context context) {
        try {
            File jar = new File(getLibsDir(context), "core.jar");
            String name = new String(Files.readAllBytes(jar.toPath()), "UTF-8");
            return (SDKInterface) Class.forName(name).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
