/*
 * Host part of android.app.NativeActivity under Robolectric: NativeActivity.onCreate loads the
 * engine's native library, which Robolectric can't. This shadow runs only Activity.onCreate in its
 * place; the engine itself is stood in for by UnityPlayer. Registered in robolectric.properties.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
    @RealObject
    private NativeActivity realActivity;

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        reflector(ActivityReflector.class, realActivity).onCreate(savedInstanceState);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }
}
