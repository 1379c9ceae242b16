package com.xiaomi.ecosys.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the first channel a game was started with, per app id ("firstChannel").
 */
public class ChannelPreference {
    public static String getString(Context context, String appId) {
        SharedPreferences sp = context.getSharedPreferences("mi_channel", Context.MODE_PRIVATE);
        String first = sp.getString(appId, null);
        if (first == null) {
            first = Client.getChannel(context);
            sp.edit().putString(appId, first).apply();
        }
        return first;
    }
}
