/*
 * Looks names up at run time with getIdentifier in the app's own package, so a misspelt name shows
 * up as 0 only when the code runs. The four other names are aliases.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * 按名称查找资源 id（type 为 layout、id、string、drawable、style 等），找不到时为 0
 */
public class ResourceUtils {

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }

    public static int getIdentifier(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }

    public static int getIdByName(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }

    public static int getId(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }
}
