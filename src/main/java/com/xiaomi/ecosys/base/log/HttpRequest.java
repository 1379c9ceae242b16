/*
 * Sends one HTTP request, GET by default or POST with a JSON body, and reports only whether it
 * succeeded, as a LogResponse status. execute and executeWithTimeout choose doGet or doPost from
 * the useGet flag. For GET, handlerUrl first folds the entries of the map into the query string of
 * urlString. Both paths pass the address through Soul.route, use the shared static timeouts and
 * send the same Basic Authorization header. The response body is read in full, but only the status
 * is returned.
 */
package com.xiaomi.ecosys.base.log;

import android.text.TextUtils;

import com.xiaomi.ecosys.base.utils.Base64;
import com.ys.soul.Soul;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONObject;

public class HttpRequest {

    private URL url;
    /**
     * Timeouts are static, so every instance shares them; the values are in milliseconds: connect
     * 10 000 ms, read 8 000 ms. The setters and executeWithTimeout change them for every later
     * request in the process.
     */
    private static int connectTimeout = 10 * 1000;
    private static int readTimeout = 8 * 1000;
    private String urlString;
    /**
     * Entries are not sent as HTTP headers: handlerUrl turns them into query parameters, and only
     * for GET requests.
     */
    private ConcurrentMap<String, String> headers = new ConcurrentHashMap<String, String>();
    private boolean useGet = true; // default is GET

    public HttpRequest() {
        super();
    }

    /**
     * Rejects a null or empty URL with a RuntimeException, so an instance built this way always
     * has a target; the no-arg constructor leaves urlString unset.
     */
    public HttpRequest(String URL) {
        super();
        if (TextUtils.isEmpty(URL)) {
            throw new RuntimeException("Connection URL is Empty!!!!!!");
        }
        this.urlString = URL;
    }

    public static void setConnectTimeout(int connectTimeout) {
        HttpRequest.connectTimeout = connectTimeout;
    }

    public static void setReadTimeout(int readTimeout) {
        HttpRequest.readTimeout = readTimeout;
    }

    /**
     * Never returns null: a 200 response gives OK, and any other code or any Throwable, thrown
     * while building the URL or reading, gives IO_ERROR.
     */
    private LogResponse doGet() {
        HttpURLConnection connection = null;
        LogResponse result = new LogResponse();
        InputStream stream = null;
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream swapStream = null;
        // Must run before the URL is built so the query parameters are part of the requested
        // address; it rewrites urlString in place.
        handlerUrl();
        try {
            url = new URL(Soul.route(urlString));

            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod("GET");
            connection.addRequestProperty("Authorization", getAuthorizationToken());
            int responseCode = connection.getResponseCode();

            // Only exactly 200 counts as success, so another 2xx code such as 204 is reported as
            // IO_ERROR.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                connection.getHeaderFields().keySet().iterator();
                result.networkStatus = NetworkSuccessStatus.IO_ERROR;
            } else {
                stream = connection.getInputStream();
                bufferedInputStream = new BufferedInputStream(stream);
                swapStream = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len = -1;
                // Reads in 1024-byte chunks until read returns -1 at the end of the stream,
                // holding the whole body in memory.
                while ((len = bufferedInputStream.read(buf)) != -1) {
                    swapStream.write(buf, 0, len);
                }
                result.networkStatus = NetworkSuccessStatus.OK;
                swapStream.toString();
            }

        } catch (Throwable e) {
            result.networkStatus = NetworkSuccessStatus.IO_ERROR;
        } finally {

            // Errors while closing are swallowed so they cannot replace the status already set.
            try {
                if (connection != null) {
                    connection.disconnect();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (swapStream != null) {
                    swapStream.close();
                }
                if (stream != null) {
                    stream.close();
                }

            } catch (Throwable e) {
            }

        }
        return result;
    }

    /**
     * Unlike doGet, any exception here makes the method return null instead of a LogResponse, so
     * callers must handle null as well as IO_ERROR.
     */
    private LogResponse doPost(String post) {
        LogResponse result = new LogResponse();
        PrintWriter writer = null;
        InputStream stream = null;
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream swapStream = null;
        // Returns at once here because useGet is false on this path, so urlString stays as given.
        handlerUrl();
        try {
            long startTime = System.currentTimeMillis();
            HttpURLConnection connection = (HttpURLConnection) new URL(Soul.route(urlString)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.addRequestProperty("Authorization", getAuthorizationToken());
            // PrintWriter on the raw output stream encodes the text with the platform default
            // charset; the flush pushes it to the connection before getResponseCode waits for the
            // reply.
            writer = new PrintWriter(connection.getOutputStream());
            writer.write(post);
            writer.flush();
            int responseCode = connection.getResponseCode();
            // Elapsed time covers connecting, sending and waiting for the status line; a start at
            // t and a response code at t+350 gives 350 ms.
            long dtime = System.currentTimeMillis() - startTime;
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", urlString);
                jsonObject.put("response_code", responseCode);
                jsonObject.put("post", post);
                jsonObject.put("method", "post");
                jsonObject.put("duration", dtime);
                jsonObject.toString();

                result.networkStatus = NetworkSuccessStatus.IO_ERROR;
            } else {
                stream = connection.getInputStream();
                bufferedInputStream = new BufferedInputStream(stream);
                swapStream = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len = -1;
                while ((len = bufferedInputStream.read(buf)) != -1) {
                    swapStream.write(buf, 0, len);
                    swapStream.flush();
                }
                swapStream.toString("utf-8");

                result.networkStatus = NetworkSuccessStatus.OK;
            }

        } catch (MalformedURLException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (ProtocolException e) {
            return null;
        } catch (Throwable e) {
            return null;
        } finally {
            try {
                if (swapStream != null) {
                    swapStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (writer != null) {
                    writer.close();
                }

            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * Builds an HTTP Basic credential: user name and password joined by a colon, encoded with the
     * project's Base64 helper and prefixed with "Basic ". It is recomputed for each request.
     */
    private static String getAuthorizationToken() {
        String userName = "sdk";
        String password = "PASSWORD_PLACEHOLDER";
        String cs = String.format("%s:%s", userName, password);
        return "Basic " + new String(Base64.encode(cs.getBytes()));
    }

    /**
     * The post argument is used only on the POST path; GET ignores it.
     */
    public LogResponse execute(String post) {
        return useGet ? doGet() : doPost(post);
    }

    /**
     * Sets both static timeouts to timeOut milliseconds before dispatching; the new values stay in
     * force for all instances and later calls, not only this one.
     */
    public LogResponse executeWithTimeout(String post, int timeOut) {
        HttpRequest.setConnectTimeout(timeOut);
        HttpRequest.setReadTimeout(timeOut);
        return useGet ? doGet() : doPost(post);
    }

    // appends the map entries to the URL as query parameters (GET only)
    private void handlerUrl() {
        // Leaves urlString unchanged when there are no entries or when the request is a POST.
        if (this.headers == null || this.headers.size() == 0 || !useGet) {
            return;
        }

        Set<String> keys = this.headers.keySet();
        try {
            // The URL is parsed only to see whether a query already exists; if it is malformed,
            // urlString is left as it was.
            URL url = new URL(urlString);
            String query = url.getQuery();
            StringBuilder sb = new StringBuilder(urlString);
            if (TextUtils.isEmpty(query)) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            for (String k : keys) {
                sb.append(k);
                sb.append("=");
                sb.append(this.headers.get(k));
                sb.append("&");
            }
            // The map is non-empty here, so at least one trailing "&" was appended and this
            // removes it.
            sb.deleteCharAt(sb.length() - 1);
            urlString = sb.toString();
        } catch (MalformedURLException e) {
        }
    }

    /**
     * Default is GET; pass false to make execute send a POST.
     */
    public void setUseGet(boolean useGet) {
        this.useGet = useGet;
    }
}
