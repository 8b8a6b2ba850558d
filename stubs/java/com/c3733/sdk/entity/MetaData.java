/*
 * Stand-in for the 3733 SDK's config entity: the app's manifest meta-data, which AppInitializer
 * hands GameSDK (outside code, not part of this project).
 */
package com.c3733.sdk.entity;

import android.os.Bundle;

public class MetaData {
    private final Bundle data;

    public MetaData(Bundle data) {
        this.data = data;
    }
}
