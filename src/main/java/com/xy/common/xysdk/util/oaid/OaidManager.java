/*
 * Reads ANDROID_ID through the activity's content resolver and hands it to the listener
 * synchronously on the calling thread, turning null into "".
 */
package com.xy.common.xysdk.util.oaid;

import android.app.Activity;
import android.provider.Settings;

/**
 * 获取设备的广告标识（OAID）。本机没有厂商的 OAID 服务，用系统的 ANDROID_ID 代替。
 */
public class OaidManager {

    public static void getOaid(Activity activity, OaidListener listener) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.onGetOaid(id == null ? "" : id);
    }
}
