// Stand-in for Glide's RequestOptions (see com.bumptech.glide.Glide).
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class RequestOptions {
    /**
     * This is the only option kept. Glide's RequestOptions exposes no such public field.
     */
    public final Transformation<Bitmap> transformation;

    private RequestOptions(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
    }

    public static RequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return new RequestOptions(transformation);
    }
}
