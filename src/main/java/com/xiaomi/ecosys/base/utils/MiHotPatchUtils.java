package com.xiaomi.ecosys.base.utils;

import android.content.Context;

import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.log.Logger;

/**
 * Hot-patch hook of the base SDK. The base carries no patch of its own: the game service starts
 * its patch client itself (PatchInitTask), so this only records the call.
 */
public class MiHotPatchUtils {
    public static void initHotPatch(Context context, MiAppInfo appInfo) {
        Logger.d(Logger.DEF_TAG, "initHotPatch " + (appInfo == null ? null : appInfo.getAppId()));
    }
}
