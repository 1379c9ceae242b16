package com.ys.soul;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ys.soul.request.GetRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the HTTP library com.ys.soul (a renamed copy of OkGo, not served by any registry
 * here): the members the code calls, handing the work to the real OkHttp.
 * The system property {@value #HOST_PROPERTY} (for example http://127.0.0.1:8123) points every
 * request's scheme and host at that address, keeping path and query; without it requests go
 * where the code says.
 */
public class Soul {
    public static final String HOST_PROPERTY = "xy.server";

    private static OkHttpClient client;
    private static Handler mainHandler;
    private static String userAgent;

    /** Initialises the library; debug only asks for logging in the original. */
    public static synchronized OkHttpClient litBonfire(Application application, boolean debug) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static OkHttpClient getClient() {
        return litBonfire(null, false);
    }

    public static synchronized Handler getDelivery() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** The User-Agent header sent with each request. */
    public static String getUserAgent(Application application) {
        if (userAgent == null) {
            userAgent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        return userAgent;
    }

    public static <T> GetRequest<T> loopGet(String url) {
        return new GetRequest<>(url);
    }

    /** The url with its scheme and host replaced by the {@value #HOST_PROPERTY} address, if set. */
    public static String route(String url) {
        String server = System.getProperty(HOST_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int host = url.indexOf("://") + 3;
        int path = host;
        while (path < url.length() && url.charAt(path) != '/' && url.charAt(path) != '?') {
            path++;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + (path < url.length() && url.charAt(path) == '?' ? "/" : "") + url.substring(path);
    }
}
