package com.xy.mid_common.utils;

import android.content.Context;

/**
 * Looks resources up by type and name, e.g. ("layout", "xyyou_dialog"); 0 when there is none.
 */
public class ResourcesId {
    public static int getResourcesId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
