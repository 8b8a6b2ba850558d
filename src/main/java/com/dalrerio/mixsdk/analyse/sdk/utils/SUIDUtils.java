/*
 * Keeps the suid in two places, the analytics shared preferences and an external file. read looks
 * in the preferences first and falls back to the file; when both are empty it calls obtainSUID on
 * EagleAnalyse and returns "". save writes both stores only while the preferences hold no suid, so
 * the first saved value is kept.
 */
package com.dalrerio.mixsdk.analyse.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.dalrerio.mixsdk.analyse.sdk.EagleAnalyse;
import com.dalrerio.mixsdk.analyse.sdk.config.Const;
import com.dalrerio.mixsdk.sdk.did.utils.sdcard.ExternalOverFroyoManager;

public class SUIDUtils {
    private static SUIDUtils mSUIDUtils;
    private static String SUID = "suid";

    private SUIDUtils() {

    }

    /**
     * Lazily creates the single shared instance.
     */
    public static SUIDUtils getInstance() {
        if (mSUIDUtils == null) {
            mSUIDUtils = new SUIDUtils();
        }
        return mSUIDUtils;
    }

    public String load() {
        String ret = null;
        String suid = read();
        if (suid == null) {
            //文件不存在，初始化suid
            save(ret);
        }
        ret = null;
        return ret;
    }

    public String read() {
        // The lock on the instance makes concurrent reads run one at a time. A suid found only in
        // the file is not copied back into the preferences.
        synchronized (this) {
            String ret = "";

            // Returns "" before the analytics core provides its storage.
            if (EagleAnalyse.getInstance().getCloudLadder() == null) {
                return ret;
            }
            ret = EagleAnalyse.getInstance().getCloudLadder().getSharedPreferencesUtils().read(SUID);
            if (TextUtils.isEmpty(ret)) {
                ret = ExternalOverFroyoManager.getInstance(EagleAnalyse.getInstance().getContext()).readExternalFile(Const.AnalyseFile.Analyse_file);
                Log.d(Const.TAG, "read suid : " + ret);
            }

            if (TextUtils.isEmpty(ret)) {
                ret = "";
                EagleAnalyse.getInstance().obtainSUID();
            }

            String suid = ret;
            if (null != suid) {
                ret = suid.trim();
            }
            return ret;
        }
    }

    public void save(String suid) {
        // Empty or null input is ignored, and an existing stored suid is never overwritten.
        if (!TextUtils.isEmpty(suid)) {
            String ret = EagleAnalyse.getInstance().getCloudLadder().getSharedPreferencesUtils().read(SUID);
            if (TextUtils.isEmpty(ret)){
                EagleAnalyse.getInstance().getCloudLadder().getSharedPreferencesUtils().save(SUID, suid);
                ExternalOverFroyoManager.getInstance(EagleAnalyse.getInstance().getContext()).createExternalFile(Const.AnalyseFile.Analyse_file);
                ExternalOverFroyoManager.getInstance(EagleAnalyse.getInstance().getContext()).writeExternalFile(Const.AnalyseFile.Analyse_file, suid.trim());
            }
        }
    }
}
