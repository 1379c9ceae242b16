package com.excelliance.lbsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the engine updater SDK (Lebian). Its update service is not here, so every query
 * answers through the callback, on the main thread, that no update was found.
 */
public class LebianSdk {
    /** The result code of a query that found no update. */
    public static final int NO_UPDATE = 0;

    private static boolean privacyChecked;

    public static void setPrivacyChecked(Context context) {
        privacyChecked = true;
    }

    public static void queryUpdate(Context context, final IQueryUpdateCallback callback, Object listener, Bundle extra) {
        Log.i("LebianSdk", "queryUpdate privacyChecked=" + privacyChecked + " forceUpdate=" + (extra == null ? 0 : extra.getInt("forceUpdate")));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onUpdateResult(NO_UPDATE);
            }
        });
    }

    public static void downloadFullRes(Context context) {
        Log.i("LebianSdk", "downloadFullRes: no update service, nothing to download");
    }
}
