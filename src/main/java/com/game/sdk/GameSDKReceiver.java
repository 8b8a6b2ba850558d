/*
 * Turns the four LightBroadcastManager actions that GameSDK registers into changes on that GameSDK
 * instance: init success, init failure, logout and update done. It reads and writes GameSDK's
 * package-private fields directly.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.c3733.sdk.utils.SDKUtil;

final class GameSDKReceiver extends BroadcastReceiver {
    private GameSDK mGameSDK;

    GameSDKReceiver(GameSDK sdk) {
        this.mGameSDK = sdk;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // mInitDone is set first, so later init calls take the fast path; then the core is told,
        // the listener is called, and a pending login is replayed in that order.
        if ("action.init.success".equals(action)) {
            mGameSDK.mInitDone = true;
            // If loadCore failed and mCore is null, onInitComplete is skipped but the listener
            // still gets initSuccess.
            if (mGameSDK.mCore != null) {
                try {
                    mGameSDK.mCore.onInitComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mGameSDK.mInitListener != null) {
                mGameSDK.mInitListener.initSuccess();
            }
            if (mGameSDK.mLoginPending) {
                // Replays the held-back login on the stored activity, which must be an Activity
                // for this cast, then clears the pending flag.
                mGameSDK.login((Activity) mGameSDK.mActivity, mGameSDK.mLoginListener);
                mGameSDK.mLoginPending = false;
            }
        } else if ("action.init.failure".equals(action)) {
            // The failure message comes from the broadcast's extras.
            String errorMsg = SDKUtil.getInitFailureMessage(intent.getExtras());
            Log.i("GameSDK", "init failure:" + errorMsg);
            if (mGameSDK.mInitListener != null) {
                mGameSDK.mInitListener.initFailure(errorMsg);
            }
        } else if ("action.logout".equals(action)) {
            if (mGameSDK.mLogoutListener != null) {
                mGameSDK.mLogoutListener.onLogout();
            }
        } else if ("action.update.done".equals(action)) {
            // This is the only action here that loads the core and sets mCore.
            mGameSDK.loadCore();
        }

    }
}
