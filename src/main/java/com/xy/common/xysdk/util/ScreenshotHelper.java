/*
 * Draws the window's decor view into a new bitmap, then saves it as a PNG through MediaStore. The
 * two steps are separate calls, and capture needs the window to be laid out first.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.OutputStream;

/**
 * 截取当前界面并保存到系统相册
 */
public class ScreenshotHelper {

    public static Bitmap capture(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Before the first layout the size is 0, so null is returned and callers must check for
        // it.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws on the calling thread; view.draw touches the view hierarchy, so this belongs on
        // the UI thread.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "xy_account_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert returns null when the provider cannot add the row.
            if (uri == null) {
                return false;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // Quality 100 is ignored for PNG, which is lossless.
                return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            Logger2.warn("saveBitmap " + e);
            return false;
        }
    }
}
