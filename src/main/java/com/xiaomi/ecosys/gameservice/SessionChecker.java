package com.xiaomi.ecosys.gameservice;

import android.content.Context;

/**
 * Keeps the application context for AppState's session checks.
 */
public class SessionChecker {
    public final Context context;

    public SessionChecker(Context context) {
        this.context = context.getApplicationContext();
    }
}
