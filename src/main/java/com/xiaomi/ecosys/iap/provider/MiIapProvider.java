/*
 * Content provider whose onCreate registers a callback with MiBasicApi so that, when the user
 * agrees, the context and app info are passed on to the IapClient singleton. The provider then
 * returns whatever the base provider's onCreate returns.
 */
package com.xiaomi.ecosys.iap.provider;

import android.content.Context;

import com.xiaomi.ecosys.base.api.MiBasicApi;
import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.listener.CommonApiCallback;
import com.xiaomi.ecosys.base.provider.BaseContentProvider;
import com.xiaomi.ecosys.iap.IapClient;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class MiIapProvider extends BaseContentProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean onCreate() {
        // When the proxy call reports isSupported, its result is returned in place of the body,
        // and the callback is not registered.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 131, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        CommonApiCallback callback = new CommonApiCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUserAgreed(Context context, MiAppInfo appInfo) {
                if (PatchProxy.proxy(new Object[]{context, appInfo}, this, changeQuickRedirect, false, 132, new Class[]{Context.class, MiAppInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                IapClient.getInstance().onUserAgreed(context, appInfo);
            }
        };
        // Registration comes before super.onCreate, so the callback is in place whatever the base
        // class returns.
        MiBasicApi.getInstance().registerCallback(callback);
        return super.onCreate();
    }
}
