/*
 * Runnable that initializes MiPatchManager with the client's context, an AntiPatchInfoProvider
 * wrapping the client's app info, and a PatchLogCallback. On API levels 24 and 25 it does nothing.
 */
package com.xiaomi.ecosys.gameservice;

import android.content.Context;
import android.os.Build;

import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.MiPatchManager;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PatchInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the context and appInfo that run reads.
     */
    public final GameServiceClient params;

    public PatchInitTask(GameServiceClient params) {
        this.params = params;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // Patching is skipped on API levels 24 and 25
        if (sdkInt != 24 && sdkInt != 25) {
            Context context = this.params.context;
            MiAppInfo appInfo = this.params.appInfo;
            // MiPatchManager init is skipped when the PatchProxy check under ServicePatchHolder
            // handles the call.
            if (!PatchProxy.proxy(new Object[]{context, appInfo}, null, ServicePatchHolder.changeQuickRedirect, true, 437, new Class[]{Context.class, MiAppInfo.class}, Void.TYPE).isSupported) {
                new MiPatchManager().init(context, new AntiPatchInfoProvider(appInfo), new PatchLogCallback());
            }
        }
    }
}
