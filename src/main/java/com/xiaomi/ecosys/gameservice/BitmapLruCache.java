/*
 * Sizes cached bitmaps for an LruCache in kilobytes, so the maxSize passed to the constructor is a
 * kilobyte budget. The untyped sizeOf override that LruCache calls casts the key and value to
 * String and Bitmap and defers to the typed overload.
 */
package com.xiaomi.ecosys.gameservice;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class BitmapLruCache extends LruCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BitmapLruCache(ImageCache imageCache, int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(Object key, Object value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 425, new Class[]{Object.class, Object.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A key that is not a String, or a value that is not a Bitmap, throws ClassCastException
        // here.
        return sizeOf((String) key, (Bitmap) value);
    }

    // Size in kilobytes
    public int sizeOf(String key, Bitmap value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 424, new Class[]{String.class, Bitmap.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Integer division rounds down. Example: 100 rows of 4096 bytes give 409600 / 1024 = 400,
        // and a bitmap under 1024 bytes counts as 0.
        return (value.getHeight() * value.getRowBytes()) / 1024;
    }
}
