// Stand-in for Glide's BitmapPool (see com.bumptech.glide.Glide): it pools nothing and hands out
// new bitmaps.
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public class BitmapPool {
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
