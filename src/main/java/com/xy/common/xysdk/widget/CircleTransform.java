/*
 * Glide transformation that crops the centered square of the source and draws it as an
 * anti-aliased circle. The output side equals the source's shorter side, not outWidth or
 * outHeight. The disk cache key is built from a fixed class-name byte array, so every instance
 * contributes the same key.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 图片变换：裁成居中的圆形
 */
public class CircleTransform extends BitmapTransformation {
    private static final byte[] ID = "com.xy.common.xysdk.widget.CircleTransform".getBytes(StandardCharsets.UTF_8);

    public CircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets center the crop. For example, a 200x100 source gives size=100, x=50 and y=0,
        // keeping the middle 100x100.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP is irrelevant inside the circle because the shader bitmap is exactly size x size
        // and the circle fits within it.
        BitmapShader shader = new BitmapShader(Bitmap.createBitmap(source, x, y, size, size), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        float r = size / 2f;
        // Drawing a circle of radius size/2 centered at (r, r) fills the inscribed circle, and the
        // pixels outside it stay unpainted.
        new Canvas(result).drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID);
    }
}
