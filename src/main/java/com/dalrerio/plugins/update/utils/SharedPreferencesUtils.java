/*
 * Reads and writes string values in the private preferences file "sp_eagledown" through one lazily
 * created shared instance.
 */
package com.dalrerio.plugins.update.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreferencesUtils   {

    private static SharedPreferencesUtils mEagleSharedPreferences;

    private SharedPreferences sPreferences = null;

    private void  create(Context context) {
        sPreferences = context.getSharedPreferences("sp_eagledown",
                Context.MODE_PRIVATE);
    }

    public SharedPreferencesUtils(Activity context){
        create(context);
    }

    public static SharedPreferencesUtils getInstance(Activity context) {
        // The first activity given creates the instance; activities passed later are ignored.
        if (mEagleSharedPreferences == null) {
            mEagleSharedPreferences = new SharedPreferencesUtils(context);
        }
        return mEagleSharedPreferences;
    }

    public String read(String key) {
        if(TextUtils.isEmpty(key))
            return null;

        // A missing key reads as an empty string, while an empty key gives null.
        String value = sPreferences.getString(key, "");
        return value;
    }

    public void save(String key, String value) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putString(key, value);
        // commit writes to disk on the calling thread before returning; its success result is
        // dropped.
        editor.commit();
    }

}
