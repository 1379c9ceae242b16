/*
 * Patch-system callback whose log override sends each message to Logger.d under one fixed tag,
 * formatted as "tag:msg", unless a redirect handles the call.
 */
package com.xiaomi.ecosys.gameservice;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.MiPatchCallbackV2;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PatchLogCallback extends MiPatchCallbackV2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void log(String tag, String msg) {
        if (!PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 441, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            Logger.d("EcoSysGSPatch", tag + ":" + msg);
        }
    }
}
