package com.xiaomi.ecosys.iap.entry;

import com.google.gson.Gson;

/**
 * Reply of the in-app purchase service, parsed from JSON. code 0 is success; data carries the
 * call's payload as a JSON string.
 */
public class ResultForSDK {
    private int code = -1;
    private String msg;
    private String data;
    private String mid;
    private String fuid;
    private String payType;

    /** Null when the reply is not parsable. */
    public static ResultForSDK toObj(String json) {
        try {
            return new Gson().fromJson(json, ResultForSDK.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public String getMid() {
        return mid;
    }

    public String getFuid() {
        return fuid;
    }

    public String getPayType() {
        return payType;
    }
}
