/*
 * Represents one monitoring event and serializes it to a flat JSON object. The constructor sets
 * only type, client, num, appId and pkgName, and nothing else in the class assigns the other
 * fields. As a result toJson writes 0 for time, payCode and sdkIndex and leaves the string fields
 * null.
 */
package com.xiaomi.ecosys.base.log;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorTag {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String type;
    private String client;
    private String index;
    private long time;
    private String step;
    private String exception;
    private int payCode;
    private String payType;
    private String orderId;
    private String payId;
    private String appId;
    private int sdkIndex;
    private int num;
    private String pkgName;
    private String errCode;

    public MonitorTag(String type, String client, int num, String appId, String pkgName) {
        this.type = type;
        this.client = client;
        this.num = num;
        this.appId = appId;
        this.pkgName = pkgName;
    }

    public JSONObject toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 129, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        JSONObject tagData = new JSONObject();
        try {
            // Keys are written in a fixed order. With org.json, putting a null value removes the
            // key, so null string fields are left out of the output instead of being written as
            // null.
            tagData.put("type", type);
            tagData.put("client", client);
            tagData.put("index", index);
            tagData.put("time", time);
            tagData.put("step", step);
            tagData.put("exception", exception);
            tagData.put("payCode", payCode);
            tagData.put("payType", payType);
            tagData.put("orderId", orderId);
            tagData.put("payId", payId);
            tagData.put("num", num);
            tagData.put("appId", appId);
            tagData.put("sdkIndex", sdkIndex);
            tagData.put("pkgName", pkgName);
            tagData.put("errCode", errCode);
        } catch (JSONException ex) {
            // On failure the stack trace is logged, and the partly built object is still returned
            // with whatever keys were put before the error.
            Logger.d("MonitorTagData_toJson_ex:" + Logger.getStackTraceString(ex));
        }
        return tagData;
    }
}
