// Stand-in for Glide's called members (its AAR needs androidx AARs these machines do not reach).
// It loads the image on a worker thread with HttpURLConnection, decodes it, applies the request's
// transformation and sets it on the ImageView on the main thread.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
