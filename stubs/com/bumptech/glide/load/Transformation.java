// Stand-in for Glide's Transformation (see com.bumptech.glide.Glide).
package com.bumptech.glide.load;

import android.content.Context;

public interface Transformation<T> {
    T transform(Context context, T resource, int outWidth, int outHeight);
}
