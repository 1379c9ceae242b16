/*
 * Sends payment analytics events to DataCollectFactory from one shared instance. Every event is
 * tagged with event type EVENT_PAY and client "miiapgjar". Events also carry the app info and
 * track id stored by setAppInfo and setTrackId, so those setters should run before tracking. The
 * track methods build a fresh OneTrackNumBean from a number plus an optional order id or stack,
 * while trackBean completes a bean the caller has already filled.
 */
package com.xiaomi.ecosys.iap;

import android.text.TextUtils;

import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.statistics.DataCollectFactory;
import com.xiaomi.ecosys.base.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class PaymentTracker {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setAppInfo is called, and events tracked before then carry a null app info.
     */
    private MiAppInfo appInfo;
    /**
     * Volatile so a track id set on one thread is seen by tracking calls on another.
     */
    private volatile String trackId;

    /**
     * The instance is built on first access to this holder class, which the JVM does exactly once.
     */
    public static class TrackerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final PaymentTracker instance = new PaymentTracker();
    }

    private PaymentTracker() {
    }

    public static PaymentTracker getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 133, new Class[0], PaymentTracker.class);
        return proxy.isSupported ? (PaymentTracker) proxy.result : TrackerHolder.instance;
    }

    public void track(int num) {
        if (PatchProxy.proxy(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, 134, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DataCollectFactory.trackNum(new OneTrackNumBean().num(num).eventType("EVENT_PAY").appInfo(appInfo).trackId(trackId).client("miiapgjar"));
    }

    public void trackWithOrderId(int num, String orderId) {
        if (PatchProxy.proxy(new Object[]{new Integer(num), orderId}, this, changeQuickRedirect, false, 135, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        DataCollectFactory.trackNum(new OneTrackNumBean().num(num).eventType("EVENT_PAY").appInfo(appInfo).orderId(orderId).trackId(trackId).client("miiapgjar"));
    }

    public void trackWithOrderIdAndStack(int num, String stack, String orderId) {
        if (PatchProxy.proxy(new Object[]{new Integer(num), stack, orderId}, this, changeQuickRedirect, false, 137, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        DataCollectFactory.trackNum(new OneTrackNumBean().num(num).eventType("EVENT_PAY").appInfo(appInfo).orderId(orderId).exStack(stack).trackId(trackId).client("miiapgjar"));
    }

    public void setAppInfo(MiAppInfo miAppInfo) {
        this.appInfo = miAppInfo;
    }

    /**
     * A null bean is ignored. Otherwise the app info and track id are filled only when missing,
     * while client and event type are always overwritten.
     */
    public void trackBean(OneTrackNumBean oneTrackNumBean) {
        if (PatchProxy.proxy(new Object[]{oneTrackNumBean}, this, changeQuickRedirect, false, 138, new Class[]{OneTrackNumBean.class}, Void.TYPE).isSupported || oneTrackNumBean == null) {
            return;
        }
        if (oneTrackNumBean.getAppInfo() == null) {
            oneTrackNumBean.appInfo(appInfo);
        }
        oneTrackNumBean.client("miiapgjar");
        oneTrackNumBean.eventType("EVENT_PAY");
        // An empty track id counts as missing too, so "" is replaced by the stored id.
        if (TextUtils.isEmpty(oneTrackNumBean.getTrackId())) {
            oneTrackNumBean.trackId(trackId);
        }
        DataCollectFactory.trackNum(oneTrackNumBean);
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void trackWithStack(int num, String stack) {
        if (PatchProxy.proxy(new Object[]{new Integer(num), stack}, this, changeQuickRedirect, false, 136, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        DataCollectFactory.trackNum(new OneTrackNumBean().num(num).eventType("EVENT_PAY").appInfo(appInfo).exStack(stack).trackId(trackId).client("miiapgjar"));
    }
}
