/*
 * Host part of android.graphics.ImageDecoder under Robolectric: on SDK 35 a file is decoded through
 * the native nCreate(FileDescriptor, long, boolean, Source), which Robolectric's legacy shadow
 * leaves out (it answers null). This shadow decodes from a stream over that descriptor through the
 * stream form it inherits. Registered in robolectric.properties.
 */
package com.unity3d.player;

import android.graphics.ImageDecoder;
import android.os.Build;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

@Implements(value = ImageDecoder.class, minSdk = Build.VERSION_CODES.P, isInAndroidSdk = false)
public class ShadowFileImageDecoder extends ShadowImageDecoder {
    @Implementation(minSdk = Build.VERSION_CODES.S)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                          ImageDecoder.Source src) {
        return nCreate(new FileInputStream(fd), null, preferAnimation, src);
    }
}
