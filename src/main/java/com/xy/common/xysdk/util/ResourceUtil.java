/*
 * Single getId alias forwarding to ResourceUtils.getResourceId, which returns 0 for unknown names.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * 同 ResourceUtils
 */
public class ResourceUtil {

    public static int getId(Context context, String type, String name) {
        return ResourceUtils.getResourceId(context, type, name);
    }
}
