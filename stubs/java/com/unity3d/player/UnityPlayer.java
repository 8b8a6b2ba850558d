/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer (the game engine, not part of this project).
 * A plain view that takes the events the activity hands it and does nothing with them;
 * UnitySendMessage logs each message under the tag "Unity" so that what the app sends is seen.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }

    public boolean injectEvent(KeyEvent event) {
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        return true;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
