package com.xiaomi.ecosys.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.ecosys.base.statistics.OneTrackManager;
import com.xiaomi.ecosys.base.utils.AESEncryption;
import com.xiaomi.ecosys.base.utils.Base64;
import com.xiaomi.ecosys.base.utils.RomUtils;
import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;

/**
 * Device and host facts shared by the SDK parts: the game-centre service package, its version,
 * the device ids and the channel. init caches the context the static getters use.
 */
public class Client {
    /** Package of the game-centre service app that both connections bind to. */
    public static final String SERVICE_PKG = "com.xiaomi.gamecenter.sdk.service";
    private static final byte[] OAID_KEY = "PLACEHOLDER_KEY_".getBytes();

    public static String IMEI_SHA1 = "";
    public static String IMSI = "";
    public static String UA = "";
    public static boolean IS_MIUI;

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        UA = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT;
        IS_MIUI = RomUtils.isXiaomiSystem();
    }

    public static String getOAID() {
        try {
            String oaid = OneTrackManager.getInstance().getOaid(context);
            return oaid == null ? "" : oaid;
        } catch (Exception e) {
            return "";
        }
    }

    /** The OAID encrypted for the SDK's servers, or null when the device gives none. */
    public static String getAesOaid() {
        String oaid = getOAID();
        return TextUtils.isEmpty(oaid) ? null : Base64.encode(AESEncryption.encryptAesEcb(oaid, OAID_KEY));
    }

    public static String getChannel(Context ctx) {
        return ctx == null ? "" : ChannelUtil.readChannelId(ctx);
    }

    private static PackageInfo servicePackage() {
        try {
            return context.getPackageManager().getPackageInfo(SERVICE_PKG, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Version code of the installed game-centre service, -1 when it is not installed. */
    public static int getServiceVersionCode() {
        PackageInfo info = servicePackage();
        return info == null ? -1 : (int) info.getLongVersionCode();
    }

    public static String getServiceVersionName() {
        PackageInfo info = servicePackage();
        return info == null ? "" : info.versionName;
    }

    public static String getVersionName(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
