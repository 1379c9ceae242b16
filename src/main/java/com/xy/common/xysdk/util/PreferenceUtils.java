/*
 * Reads and writes typed values through SharedPreferencesUtil, where each getter's default fixes
 * the type read back, and looks up device identifiers. The account list is kept as one Gson JSON
 * string. Permission times are counted in minutes; setPermissionsWriteTime stores minutes since
 * the epoch.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.data.XYAccount;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;

/**
 * SDK 保存的设备标识、协议版本、权限申请时间（分钟）与旧版账号列表
 */
public class PreferenceUtils {

    /**
     * The cast expects a String under key; a value saved with another type makes the read throw.
     */
    public static String getStrngSharPrefence(Context context, String key, String defaultValue) {
        return (String) SharedPreferencesUtil.getParam(context, key, defaultValue);
    }

    /**
     * 保存过的 "newimei"，没有时用 ANDROID_ID
     */
    public static String getIMEI(Context context) {
        String imei = getStrngSharPrefence(context, "newimei", "");
        if (TextUtils.isEmpty(imei)) {
            // ANDROID_ID is read on each call and never saved back, so newimei stays unset.
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }

    public static String getMacAddr(Context context) {
        try {
            // Only the interface named wlan0 that has a hardware address is used, and the first
            // match returns.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte prints as two upper-case hex digits plus a colon, negative bytes
                    // included. Six bytes give AA:BB:CC:DD:EE:FF once the trailing colon is cut.
                    sb.append(String.format("%02X:", b));
                }
                // Guards an empty address, which has no colon to remove.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, or no usable wlan0, gives an empty string.
        return "";
    }

    public static String getAgreementVersion(Context context) {
        return getStrngSharPrefence(context, "agreementVersion", "");
    }

    public static void setAgreementVersion(Context context, String version) {
        SharedPreferencesUtil.setParam(context, "agreementVersion", version);
    }

    /**
     * 1 为已同意用户协议，0 为未同意
     */
    public static int getUserAgreem(Context context) {
        // setUserAgreem stores an Integer, which matches the Integer default here.
        return (Integer) SharedPreferencesUtil.getParam(context, "userAgreem", 0);
    }

    public static void setUserAgreem(Context context, boolean agreed) {
        SharedPreferencesUtil.setParam(context, "userAgreem", agreed ? 1 : 0);
    }

    public static long getPermissionsTime(Context context) {
        return (Long) SharedPreferencesUtil.getParam(context, "permissionsTime", 0L);
    }

    /**
     * Widened to long before storing because getPermissionsTime reads with a Long default; a
     * stored Integer would make that read throw.
     */
    public static void setPermissionsTime(Context context, int minutes) {
        SharedPreferencesUtil.setParam(context, "permissionsTime", (long) minutes);
    }

    public static long getPermissionsWriteTime(Context context) {
        return (Long) SharedPreferencesUtil.getParam(context, "permissionsWriteTime", 0L);
    }

    public static void setPermissionsWriteTime(Context context) {
        SharedPreferencesUtil.setParam(context, "permissionsWriteTime", System.currentTimeMillis() / 1000 / 60);
    }

    public static ArrayList<XYAccount> getAccountList(Context context) {
        String json = getStrngSharPrefence(context, "accountList", "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // Malformed JSON makes Gson throw, and a stored JSON null comes back as null instead of an
        // empty list.
        return new Gson().fromJson(json, new TypeToken<ArrayList<XYAccount>>() {
        }.getType());
    }

    public static void setAccountList(Context context, ArrayList<XYAccount> accounts) {
        SharedPreferencesUtil.setParam(context, "accountList", new Gson().toJson(accounts));
    }
}
