/*
 * Request description that MiHttpUtils reads through package-private fields. Only newHttpRequest
 * builds one: it returns null for a null or empty url and always sets a Content-Type header.
 */
package com.xiaomi.ecosys.base.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request for MiHttpUtils: url, method, body, and headers.
 */
public class QHttpRequest {
    public enum RequestMethod { GET, POST }

    final String url;
    final RequestMethod method;
    final byte[] body;
    final Map<String, String> headers = new HashMap<>();
    final boolean useCaches;

    private QHttpRequest(String url, RequestMethod method, byte[] body, boolean useCaches) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.useCaches = useCaches;
    }

    /** Null when there is no url to send to. */
    public static QHttpRequest newHttpRequest(String url, RequestMethod method, byte[] body, String contentType, boolean useCaches) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        QHttpRequest request = new QHttpRequest(url, method, body, useCaches);
        // A null or empty contentType falls back to form encoding. Because headers is a map, a
        // later setHeader with the same name replaces this value.
        request.setHeader("Content-Type", TextUtils.isEmpty(contentType) ? "application/x-www-form-urlencoded" : contentType);
        return request;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }
}
