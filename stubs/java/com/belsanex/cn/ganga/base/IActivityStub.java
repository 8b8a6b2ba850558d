/*
 * Stand-in for the ganga host framework's plug-in activity hooks, which the host calls (outside
 * code, not part of this project).
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityStub {
    void applicationInit(Activity activity);

    void applicationDestroy(Activity activity);

    void onCreate(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent newIntent);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
