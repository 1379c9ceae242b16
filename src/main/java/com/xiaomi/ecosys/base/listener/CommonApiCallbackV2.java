/*
 * Extends the agreement callback with a launch notification that also says whether the user has
 * agreed.
 */
package com.xiaomi.ecosys.base.listener;

import android.content.Context;

import com.xiaomi.ecosys.base.entry.MiAppInfo;

public interface CommonApiCallbackV2 extends CommonApiCallback {
    void onAppLaunch(Context context, MiAppInfo appInfo, boolean agreed);
}
