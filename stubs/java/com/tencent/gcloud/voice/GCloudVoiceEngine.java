/*
 * Stand-in for Tencent's com.tencent.gcloud.voice.GCloudVoiceEngine (a voice service, not part of
 * this project). init only logs and answers 0 (no error).
 */
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GCloudVoiceEngine {
    private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();

    public static GCloudVoiceEngine getInstance() {
        return instance;
    }

    public int init(Context context, Activity activity) {
        Log.i("GCloudVoice", "init " + context.getPackageName());
        return 0;
    }
}
