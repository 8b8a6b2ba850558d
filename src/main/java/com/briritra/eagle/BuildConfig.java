package com.briritra.eagle;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
