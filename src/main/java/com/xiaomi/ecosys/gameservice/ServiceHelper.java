/*
 * Routes a request to open a URL through a static Delegate. forwardRequest does nothing when no
 * delegate is set; otherwise it casts it to CallbackWrapper and, unless the proxy reports the call
 * as handled, calls GameServiceUtils.openUrl with the same context, URL and extra.
 */
package com.xiaomi.ecosys.gameservice;

import android.content.Context;

import com.xiaomi.ecosys.gameservice.utils.GameServiceUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ServiceHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must be a CallbackWrapper when set, since forwardRequest casts it; null disables forwarding.
     */
    public static Delegate delegate;

    public interface Delegate {
    }

    public static void forwardRequest(Context context, String url, String extra) {




        if (!PatchProxy.proxy(new Object[]{context, url, extra}, null, changeQuickRedirect, true, 131, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported && delegate != null) {
            // Any other Delegate implementation fails here with a ClassCastException.
            CallbackWrapper callbackWrapper = (CallbackWrapper) delegate;


            if (PatchProxy.proxy(new Object[]{context, url, extra}, callbackWrapper, CallbackWrapper.changeQuickRedirect, false, 46, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            GameServiceUtils.openUrl(context, url, extra);
        }
    }
}
