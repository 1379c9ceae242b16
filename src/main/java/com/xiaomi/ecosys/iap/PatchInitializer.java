/*
 * Starts the purchase SDK's hot-patch manager. It builds an info provider from the app info and
 * attaches a log callback, once per call.
 */
package com.xiaomi.ecosys.iap;

import android.content.Context;

import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.gameservice.AntiPatchInfoProvider;
import com.xiaomi.ecosys.gameservice.PatchLogCallback;
import com.xiaomi.gamecenter.sdk.robust.MiPatchManager;

/**
 * Starts the hot-patch client for the in-app purchase SDK.
 */
public class PatchInitializer {
    public static void init2(Context context, MiAppInfo appInfo) {
        new MiPatchManager().init(context, new AntiPatchInfoProvider(appInfo), new PatchLogCallback());
    }
}
