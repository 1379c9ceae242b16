/*
 * Single-method callback invoked with a context and the app info when the user agrees.
 */
package com.xiaomi.ecosys.base.listener;

import android.content.Context;

import com.xiaomi.ecosys.base.entry.MiAppInfo;

public interface CommonApiCallback {
    void onUserAgreed(Context context, MiAppInfo appInfo);
}
