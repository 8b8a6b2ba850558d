package com.ralnerex.plugins.coludladder.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 云阶的本地存储, named by the CloudLadder's name
 */
public class SharedPreferencesUtils {

    private SharedPreferences sPreferences = null;

    public SharedPreferencesUtils(Context context, String name) {
        sPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * A key never saved reads as "".
     */
    public String read(String key) {
        return sPreferences.getString(key, "");
    }

    /**
     * The worker thread stops on its interrupt, which commit (waiting for the disk) would swallow:
     * an interrupt that came before is kept.
     */
    public void save(String key, String value) {
        boolean interrupted = Thread.interrupted();
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putString(key, value);
        editor.commit();
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
