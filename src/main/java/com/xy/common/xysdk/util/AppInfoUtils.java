/*
 * Reads channel settings from a JSON asset on every call. init copies them into shared StringUtils
 * fields, and StringUtils.buildUrl sends aid and appid with each request.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 包体的渠道信息：appid、aid（子渠道，默认 "0"）与渠道锁，取自 assets/xyconfig.json
 */
public class AppInfoUtils {

    /**
     * Parses the file again on each call. A missing file reads as an empty string, which fails to
     * parse, so the default comes back, just as it does for an absent key.
     */
    private static String read(Context context, String key, String defaultValue) {
        try {
            return new JSONObject(AssetUtils.readAssetFile(context, "xyconfig.json")).optString(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getAppId(Context context) {
        return read(context, "appid", "");
    }

    public static String getAid(Context context) {
        return read(context, "aid", "0");
    }

    public static String getChannelLock(Context context) {
        return read(context, "channelLock", "");
    }

    /**
     * 游戏界面创建时补齐尚未读取的渠道信息
     */
    public static void init(Activity activity) {
        // Only empty fields are filled, so values already set elsewhere take priority over the
        // asset file.
        if (TextUtils.isEmpty(StringUtils.appid)) {
            StringUtils.appid = getAppId(activity);
        }
        if (TextUtils.isEmpty(StringUtils.aid)) {
            StringUtils.aid = getAid(activity);
        }
        if (TextUtils.isEmpty(StringUtils.channelLock)) {
            StringUtils.channelLock = getChannelLock(activity);
        }
    }
}
