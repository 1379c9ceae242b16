/*
 * Eagerly created singleton that carries a mutable Context for other code to set and read.
 */
package com.xiaomi.ecosys.gameservice;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

public class AppContextHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final AppContextHolder instance = new AppContextHolder();
    public Context context;
}
