/*
 * Single dip2px alias that forwards to DensityUtils.dp2px, which does the rounding.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * 同 DensityUtils
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
