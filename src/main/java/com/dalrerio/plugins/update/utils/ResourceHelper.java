/*
 * Resolves resource ids by name and type at run time, for layouts, views, strings, styles and
 * drawables, without compile-time R references.
 */
package com.dalrerio.plugins.update.utils;

import android.content.Context;

/**
 * Looks the plugin's resources up by name in the app's package.
 */
public class ResourceHelper {
    private static int getIdByName(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, so callers must check
        // for 0 before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdByName(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getIdByName(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdByName(context, name, "drawable");
    }
}
