/*
 * Builds one statistics event through chained setters, each storing a value in a field and
 * returning this so calls can be strung together. Each reported field carries a ReportField
 * annotation whose alias matches a key string in OneTrackParams, such as xmsdk_error_code or
 * dev_appid. appInfo copies versions, app id, business type and a numeric fuid out of a MiAppInfo
 * in one call. Several methods first call PatchProxy with their own index and, when the result is
 * marked supported, return that result instead of running their body.
 */
package com.xiaomi.ecosys.base.statistics;

import android.text.TextUtils;

import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.report.IgnoreType;
import com.xiaomi.ecosys.base.report.ReportField;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.HashMap;

public class OneTrackNumBean extends EventCommonBean {
    @SuppressWarnings("unused")
    public static ChangeQuickRedirect changeQuickRedirect;
    @ReportField(ignoreType = IgnoreType.ALL)
    private MiAppInfo appInfo;

    @ReportField(alias = "cost", ignoreType = IgnoreType.LESS_THAN_ZERO)
    private long cost;

    /**
     * Starts as EVENT_PAY, so a bean built without eventType(...) carries the pay event type.
     */
    @ReportField(ignoreType = IgnoreType.ALL)
    private String eventType = OneTrackParams.OneTrackEventType.EVENT_PAY;

    @ReportField(alias = "xmsdk_exception", ignoreType = IgnoreType.STRING_EMPTY)
    private String exception;

    @ReportField(alias = "xmsdk_error_code", ignoreType = IgnoreType.STRING_EMPTY)
    private String errorCode;

    @ReportField(alias = "game_version", ignoreType = IgnoreType.STRING_EMPTY)
    private String gameVersion;

    @ReportField(alias = "sdk_jar_version", ignoreType = IgnoreType.STRING_EMPTY)
    private String sdkJarVersion;

    @ReportField(alias = "ex_stack", ignoreType = IgnoreType.STRING_EMPTY)
    private String exStack;

    @ReportField(alias = "dev_appid", ignoreType = IgnoreType.STRING_EMPTY)
    private String devAppId;

    @ReportField(alias = "num", ignoreType = IgnoreType.LESS_THAN_ZERO)
    private int num;

    @ReportField(alias = "mid", ignoreType = IgnoreType.STRING_EMPTY)
    private String mid;

    @ReportField(alias = "step", ignoreType = IgnoreType.STRING_EMPTY)
    private String step;

    @ReportField(alias = "xmsdk_scene", ignoreType = IgnoreType.STRING_EMPTY)
    private String scene;

    @ReportField(alias = "order_id", ignoreType = IgnoreType.STRING_EMPTY)
    private String orderId;

    /**
     * Starts as "unknown"; appInfo is the only method that replaces it, and only with a non-empty
     * business type.
     */
    @ReportField(alias = "client_detail", ignoreType = IgnoreType.STRING_EMPTY)
    private String clientDetail = "unknown";

    /**
     * Also "unknown" until client(String) is called, which stores any value given, null or empty
     * included.
     */
    @ReportField(alias = "client", ignoreType = IgnoreType.STRING_EMPTY)
    private String client = "unknown";

    /**
     * A null info leaves every field as it was and still returns this.
     */
    public OneTrackNumBean appInfo(MiAppInfo info) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 206, new
                Class[]{MiAppInfo
                .class}, OneTrackNumBean.class);
        if (result.isSupported) {
            return (OneTrackNumBean) result.result;
        }
        if(info!=null) {
            // sdkJarVersion and devAppId are overwritten even with empty or null source values,
            // while gameVersion and clientDetail change only for non-empty ones, so an empty
            // business type keeps clientDetail at "unknown".
            sdkJarVersion = info.getSdkVerName();
            if (!TextUtils.isEmpty(info.getAppVerName())) {
                gameVersion = info.getAppVerName();
            }
            if (!TextUtils.isEmpty(info.getBizType())) {
                clientDetail = info.getBizType();
            }
            devAppId = info.getAppId();
            String uid = info.getFuid();
            // The empty check comes first because TextUtils.isDigitsOnly returns true for an empty
            // string; with both checks "12345" is passed to withFuid, while "", "abc" or "-5" are
            // skipped and any earlier fuid stays.
            if (!TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid)) {
                withFuid(uid);
            }
        }
        return this;
    }

    public OneTrackNumBean client(String client) {
        this.client = client;
        return this;
    }

    public OneTrackNumBean cost(long cost) {
        this.cost = cost;
        return this;
    }

    public OneTrackNumBean errorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public OneTrackNumBean eventType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    public OneTrackNumBean exStack(String exStack) {
        this.exStack = exStack;
        return this;
    }

    public OneTrackNumBean exception(String exception) {
        this.exception = exception;
        return this;
    }

    /**
     * Routes a call made through the parent type to withExtra, so both entry points store extra
     * the same way.
     */
    @Override
    public EventCommonBean extra(HashMap extra) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{extra}, this, changeQuickRedirect, false, 210, new
                Class[]{HashMap.class}, EventCommonBean.class);
        if (result.isSupported) {
            return (EventCommonBean) result.result;
        }
        return withExtra(extra);
    }

    /**
     * Must call super.extra: calling extra(...) here would re-enter the override above and recurse
     * without end. Returning this as OneTrackNumBean keeps the subclass setters available in a
     * chain.
     */
    public OneTrackNumBean withExtra(HashMap<String, Object> extra) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{extra}, this, changeQuickRedirect, false, 207, new
                Class[]{HashMap.class}, OneTrackNumBean.class);
        if (result.isSupported) {
            return (OneTrackNumBean) result.result;
        }
        super.extra(extra);
        return this;
    }

    /**
     * Lets a caller holding the parent type still reach withFuid.
     */
    @Override
    public EventCommonBean fuid(String fuid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fuid}, this, changeQuickRedirect, false, 212, new
                Class[]{String.class}, EventCommonBean.class);
        if (result.isSupported) {
            return (EventCommonBean) result.result;
        }
        return withFuid(fuid);
    }

    /**
     * super.fuid is required for the same reason as in withExtra; fuid(...) here would loop back
     * through the override.
     */
    public OneTrackNumBean withFuid(String fuid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fuid}, this, changeQuickRedirect, false, 208, new
                Class[]{String.class}, OneTrackNumBean.class);
        if (result.isSupported) {
            return (OneTrackNumBean) result.result;
        }
        super.fuid(fuid);
        return this;
    }

    /**
     * Writes gameVersion, the field reported as game_version, so whichever of this and appInfo
     * runs later decides the value; getGameSdkVer reads the same field.
     */
    public OneTrackNumBean gameSdkVer(String gameSdkVer) {
        this.gameVersion = gameSdkVer;
        return this;
    }

    public MiAppInfo getAppInfo() {
        return appInfo;
    }

    public String getClient() {
        return client;
    }

    public String getClientDetail() {
        return clientDetail;
    }

    public long getCost() {
        return cost;
    }

    public String getDevAppId() {
        return devAppId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getEventType() {
        return eventType;
    }

    public String getExStack() {
        return exStack;
    }

    public String getException() {
        return exception;
    }

    public String getGameSdkVer() {
        return gameVersion;
    }

    public String getMid() {
        return mid;
    }

    public int getNum() {
        return num;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getScene() {
        return scene;
    }

    public String getSdkJarVersion() {
        return sdkJarVersion;
    }

    public String getStep() {
        return step;
    }

    public OneTrackNumBean mid(String mid) {
        this.mid = mid;
        return this;
    }

    public OneTrackNumBean num(int num) {
        this.num = num;
        return this;
    }

    public OneTrackNumBean orderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public OneTrackNumBean payType(String payType) {
        return this;
    }

    public OneTrackNumBean scene(String scene) {
        this.scene = scene;
        return this;
    }

    public OneTrackNumBean step(String step) {
        this.step = step;
        return this;
    }

    /**
     * Declared with the subclass return type so chains keep OneTrackNumBean; the work is done in
     * withTrackId.
     */
    @Override
    public OneTrackNumBean trackId(String trackId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{trackId}, this, changeQuickRedirect, false, 211, new
                Class[]{String.class}, EventCommonBean.class);
        if (result.isSupported) {
            return (OneTrackNumBean) result.result;
        }
        return withTrackId(trackId);
    }

    /**
     * Calls super.trackId directly, since trackId(...) would re-enter the override above.
     */
    public OneTrackNumBean withTrackId(String trackId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{trackId}, this, changeQuickRedirect, false, 209, new
                Class[]{String.class}, OneTrackNumBean.class);
        if (result.isSupported) {
            return (OneTrackNumBean) result.result;
        }
        super.trackId(trackId);
        return this;
    }
}
