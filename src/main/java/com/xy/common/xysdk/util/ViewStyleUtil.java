/*
 * Thin forwarder over ViewStyleUtils in which each method passes its arguments unchanged. Sizes
 * are therefore in dp and colors are "#RRGGBB" text, and empty colors, zero sizes and null views
 * behave as they do there. createBackground hands back the GradientDrawable typed as a plain
 * Drawable.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * 同 ViewStyleUtils
 */
public class ViewStyleUtil {

    public static Drawable createBackground(Context context, View view, int w, int h, String color, float radius) {
        return ViewStyleUtils.createBackground(context, view, w, h, color, radius);
    }

    public static Drawable createStrokeBackground(Context context, int strokeW, String strokeColor, String fillColor, float radius) {
        return ViewStyleUtils.createStrokeBackground(context, strokeW, strokeColor, fillColor, radius);
    }

    public static void setBackgroundImage(Context context, View view, int w, int h, String assetPng) {
        ViewStyleUtils.setBackgroundImage(context, view, w, h, assetPng);
    }

    public static void setTextStyle(TextView view, int sizeSp, String color) {
        ViewStyleUtils.setTextStyle(view, sizeSp, color);
    }
}
