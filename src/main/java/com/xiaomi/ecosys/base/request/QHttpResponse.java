/*
 * Holds the status code and full body bytes of one response; only classes in this package can
 * create one.
 */
package com.xiaomi.ecosys.base.request;

public class QHttpResponse {
    private final int responseCode;
    private final byte[] data;

    QHttpResponse(int responseCode, byte[] data) {
        this.responseCode = responseCode;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
