/*
 * Holds an app's identity and version details, plus those of the SDK layers it uses, for reading
 * back through getters or as JSON. Both toJson overloads build a fresh JSONObject through
 * addCommonParams, and the second then adds the caller's entries on top. deepCopy returns a new
 * holder with the same values. Each non-trivial method first asks PatchProxy for a replacement
 * result and, when isSupported is true, returns that instead of running its own body.
 */
package com.xiaomi.ecosys.base.entry;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MiAppInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String appId;
    private String appKey;
    private int sdkVerCode;
    private String sdkVerName;
    private Context ctx;
    private String packageName;
    private String appVerCode;
    private String appVerName;
    private String mid;
    private String fuid;
    private String bizType;
    // 支付基础库的版本号
    private int baseSdkVersionCode;
    // 支付基础库的版本名称
    private String baseSdkVersionName;
    /**
     * Writes ten keys into the given object, with the package name stored under pkg. mid, fuid and
     * ctx are never written. With Android's org.json, putting a null String removes the key
     * instead of storing null, so unset String fields are simply absent from the output.
     */
    private void addCommonParams(JSONObject jsonObject) throws JSONException {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 90,
                new Class[]{JSONObject.class}, void.class).isSupported) {
            return;
        }

        jsonObject.put("appId", appId);
        jsonObject.put("appKey", appKey);
        jsonObject.put("sdkVerCode", sdkVerCode);
        jsonObject.put("sdkVerName", sdkVerName);
        jsonObject.put("appVerName", appVerName);
        jsonObject.put("appVerCode", appVerCode);
        jsonObject.put("pkg", packageName);
        jsonObject.put("bizType", bizType);
        jsonObject.put("baseSdkVersionCode", baseSdkVersionCode);
        jsonObject.put("baseSdkVersionName", baseSdkVersionName);

    }

    /**
     * Builds a new MiAppInfo field by field. The Context is the same reference, not a copy, and
     * the String values are shared, which is harmless because Strings are immutable.
     */
    public MiAppInfo deepCopy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 87,
                new Class[0], MiAppInfo.class);
        if (result.isSupported) {
            return (MiAppInfo) result.result;
        }
        MiAppInfo newAppInfo = new MiAppInfo();
        newAppInfo.ctx = ctx;
        newAppInfo.appId = appId;
        newAppInfo.appKey = appKey;
        newAppInfo.sdkVerCode = sdkVerCode;
        newAppInfo.sdkVerName = sdkVerName;
        newAppInfo.appVerCode = appVerCode;
        newAppInfo.appVerName = appVerName;
        newAppInfo.packageName = packageName;
        newAppInfo.bizType = bizType;

        newAppInfo.baseSdkVersionCode = baseSdkVersionCode;
        newAppInfo.baseSdkVersionName = baseSdkVersionName;

        return newAppInfo;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVerCode() {
        return appVerCode;
    }

    public String getAppVerName() {
        return appVerName;
    }

    public int getBaseSdkVersionCode() {
        return baseSdkVersionCode;
    }

    public String getBaseSdkVersionName() {
        return baseSdkVersionName;
    }

    public String getBizType() {
        return bizType;
    }

    public Context getCtx() {
        return ctx;
    }

    public String getFuid() {
        return fuid;
    }

    public String getMid() {
        return mid;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSdkVerCode() {
        return sdkVerCode;
    }

    public String getSdkVerName() {
        return sdkVerName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppVerCode(String appVerCode) {
        this.appVerCode = appVerCode;
    }

    public void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }

    public void setBaseSdkVersionCode(int baseSdkVersionCode) {
        this.baseSdkVersionCode = baseSdkVersionCode;
    }

    public void setBaseSdkVersionName(String baseSdkVersionName) {
        this.baseSdkVersionName = baseSdkVersionName;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSdkVerCode(int sdkVerCode) {
        this.sdkVerCode = sdkVerCode;
    }

    public void setSdkVerName(String sdkVerName) {
        this.sdkVerName = sdkVerName;
    }

    /**
     * Returns the common parameters as JSON text, or null if building it throws.
     */
    public String toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 88,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            addCommonParams(jsonObject);
            return jsonObject.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public String toJson(Map<String, String> paramsMap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{paramsMap}, this, changeQuickRedirect, false, 89,
                new Class[]{Map.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            addCommonParams(jsonObject);
            // Caller entries are put after the common ones, so a matching key wins: paramsMap
            // {appId: x} yields "appId":"x" whatever setAppId stored. A null or empty map yields
            // the same text as toJson().
            if (paramsMap != null && !paramsMap.isEmpty()) {
                for (Map.Entry<String, String> param : paramsMap.entrySet()) {
                    jsonObject.put(param.getKey(), param.getValue());
                }
            }

            return jsonObject.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
