package com.dalrerio.mixsdk.sdk;

import java.util.Properties;

/**
 * The SDK's settings, read from the properties file in assets. Missing keys read as null, or 0
 * for getInt.
 */
public class SDKParams {
    private final Properties configs;

    public SDKParams(Properties configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.getProperty(key);
    }

    public int getInt(String key) {
        String value = getString(key);
        return value == null || value.trim().isEmpty() ? 0 : Integer.parseInt(value.trim());
    }
}
