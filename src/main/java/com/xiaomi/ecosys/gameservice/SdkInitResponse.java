package com.xiaomi.ecosys.gameservice;

import org.json.JSONObject;

/**
 * The account server's answer to the SDK init request; code 200 means the config applies.
 */
public class SdkInitResponse {
    public final int code;
    public final String msg;

    public SdkInitResponse(JSONObject json) {
        this.code = json.optInt("retCode");
        this.msg = json.optString("errMsg");
    }

    @Override
    public String toString() {
        return "SdkInitResponse{code=" + code + ", msg=" + msg + "}";
    }
}
