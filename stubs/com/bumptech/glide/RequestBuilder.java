// Stand-in for Glide's RequestBuilder (see Glide).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestBuilder<T> {
    private final Context context;
    private final String url;
    private RequestOptions options;

    RequestBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public void into(final ImageView view) {
        // A null or empty url leaves the view as it is in this stub, whereas Glide clears the view
        // and shows any fallback drawable.
        if (url == null || url.isEmpty()) return;
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                Bitmap bitmap;
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap == null) return;
                if (options != null && options.transformation != null) {
                    bitmap = options.transformation.transform(context, bitmap, bitmap.getWidth(), bitmap.getHeight());
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(result));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
