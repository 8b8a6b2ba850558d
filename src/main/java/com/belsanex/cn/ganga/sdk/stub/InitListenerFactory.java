package com.belsanex.cn.ganga.sdk.stub;

import com.belsanex.cn.ganga.base.IGangaInitListener;

/**
 * Holds the init listener that the ganga host sets.
 */
public final class InitListenerFactory {
    private static IGangaInitListener initListener;

    public static IGangaInitListener getInitListener() {
        return initListener;
    }

    public static void setInitListener(IGangaInitListener listener) {
        initListener = listener;
    }
}
