/*
 * Downloads a URL's bytes on a new background thread with OkHttp, using 3-second connect, read and
 * write timeouts. The result goes to the callback on that same background thread: onSuccess with
 * the bytes, or onFail(0, "") on an empty body or any exception.
 */
package com.xy.common.xysdk.util;

import android.util.Log;

import com.xy.common.xysdk.Interface.ByteArrayCallback;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

public class ImageDownloader {
    /**
     * One pool shared by every client that newHttpClient builds, keeping up to 1000 idle
     * connections for 30 minutes.
     */
    private static ConnectionPool connectionPool = new ConnectionPool(1000, 30, TimeUnit.MINUTES);

    public static OkHttpClient newHttpClient() {
        return new OkHttpClient.Builder().connectTimeout(3000, TimeUnit.MILLISECONDS).readTimeout(3000, TimeUnit.MILLISECONDS).writeTimeout(3000, TimeUnit.MILLISECONDS).connectionPool(connectionPool).build();
    }

    public static void downloadImage(final String url, final ByteArrayCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = ImageDownloader.newHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
                    // An empty body is reported the same way as a thrown exception.
                    if (bytes == null || bytes.length <= 0) {
                        Log.e("xysdk", "downloadImage bytes is null!");
                        callback.onFail(0, "");
                        return;
                    }
                    callback.onSuccess(bytes);
                } catch (Exception e) {
                    Log.e("xysdk", "downloadImage info erro!");
                    callback.onFail(0, "");
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
