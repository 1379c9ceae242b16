package com.xiaomi.ecosys.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.xiaomi.ecosys.base.Client;
import com.xiaomi.ecosys.base.api.MiBasicApi;

import java.net.URLEncoder;

/**
 * Helpers around the game-centre service app and the guide pages opened in the browser.
 */
public class HyUtils {
    /** Calls made without an activity (reportGameScene) ask through the app's own context. */
    public static boolean isSdkServiceExist(Context context) {
        Context ctx = context != null ? context : MiBasicApi.getInstance().getContext();
        try {
            return ctx.getPackageManager().getPackageInfo(Client.SERVICE_PKG, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /** Query string describing the device and the installed service, appended to guide urls. */
    public static String getBaseInfo() {
        try {
            return "ua=" + URLEncoder.encode(Client.UA, "UTF-8") + "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8")
                    + "&serviceVersion=" + Client.getServiceVersionCode();
        } catch (Exception e) {
            return "";
        }
    }
}
