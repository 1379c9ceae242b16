/*
 * Performs one blocking HTTP exchange for a QHttpRequest. It routes the url, then sets fixed
 * 10-second connect and read timeouts along with the request's method, cache flag and headers. It
 * writes the body only for POST and reads the whole response into memory. A response of any status
 * comes back as a QHttpResponse; for codes 400 and above it carries the error stream's body. The
 * finally block disconnects whenever a connection was opened.
 */
package com.xiaomi.ecosys.base.request;

import com.xiaomi.ecosys.base.log.Logger;
import com.ys.soul.Soul;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends a QHttpRequest over HttpURLConnection. Any failure returns null, which callers read as
 * "no network".
 */
public class MiHttpUtils {
    private static final String TAG = Logger.DEF_TAG + ".MiHttpUtils";

    public QHttpResponse httpDownloadFile(QHttpRequest request, boolean followRedirects) {
        if (request == null) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            // The xy.server setting points the SDK's hosts at the local stand-in server, as for every request.
            conn = (HttpURLConnection) new URL(Soul.route(request.url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // With followRedirects false, a 3xx is returned as its own response code instead of
            // being followed.
            conn.setInstanceFollowRedirects(followRedirects);
            conn.setUseCaches(request.useCaches);
            conn.setRequestMethod(request.method.name());
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // A body on a GET, or a POST with a null body, is never sent.
            if (request.method == QHttpRequest.RequestMethod.POST && request.body != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(request.body);
                }
            }
            int code = conn.getResponseCode();
            // getErrorStream can be null when the server sent no body, hence the check below; the
            // response then holds an empty array.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    data.write(buffer, 0, n);
                }
                in.close();
            }
            return new QHttpResponse(code, data.toByteArray());
        } catch (Exception e) {
            Logger.e(TAG, "request failed " + request.url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
