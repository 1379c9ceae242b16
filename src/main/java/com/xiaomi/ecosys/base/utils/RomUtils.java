/*
 * Decides whether the current device counts as supported by combining several checks on the ROM
 * and installed apps. isDeviceSupport requires OSUtils.getRomType() to report MIUI, no "_global"
 * in the ro.product.mod_device system property, and a manufacturer other than blackshark. When
 * MiBasicApi holds a context, it also requires com.xiaomi.account to be installed as a system app.
 * Each method first offers its call to PatchProxy.proxy with the shared changeQuickRedirect field
 * and returns the proxy's result when isSupported is set. Failed reads fall back to an empty
 * string, "unknown" or false.
 */
package com.xiaomi.ecosys.base.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.ecosys.base.api.MiBasicApi;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class RomUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads the property through reflection because SystemProperties is not part of the public
     * SDK. Any exception, such as a missing class or method, yields an empty string, so a caller
     * testing with contains sees false.
     */
    static String getSystemProperties(String key) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 288, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * Lowercasing lets isBlackShark match whatever case the device reports, so "BlackShark"
     * becomes "blackshark"; a null or empty value, or any Throwable, gives "unknown".
     */
    private static String getManufacturer() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 293, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        try {
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer)) {
                return manufacturer.toLowerCase();
            }
        } catch (Throwable unused) {
        }
        return "unknown";
    }

    public static boolean isBlackShark() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 292, new Class[0], Boolean.TYPE);
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : TextUtils.equals(getManufacturer(), "blackshark");
    }

    public static boolean isInternationalBuild() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 287, new Class[0], Boolean.TYPE);
        // True when the property contains "_global" anywhere, as in a value "abc_global"; an empty
        // or unreadable property gives false.
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : getSystemProperties("ro.product.mod_device").contains("_global");
    }

    /**
     * Returns false rather than throwing when the package is not installed, because
     * getApplicationInfo's NameNotFoundException is caught; any other failure, such as a null
     * context, also gives false.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 290, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        boolean isSystem = false;
        try {
            // flag 1 is ApplicationInfo.FLAG_SYSTEM
            if ((context.getPackageManager().getApplicationInfo(packageName, 0).flags & 1) > 0) {
                isSystem = true;
            }
            return isSystem;
        } catch (Exception unused) {
            return false;
        }
    }

    public static boolean isMiAccountAppInstall(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 291, new Class[]{Context.class}, Boolean.TYPE);
        // Only a system install of com.xiaomi.account counts, so a copy installed by the user
        // makes this false.
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : isSystemApp(context, "com.xiaomi.account");
    }

    public static boolean isXiaomiSystem() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 286, new Class[0], Boolean.TYPE);
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : OSUtils.getRomType() == OSUtils.ROM.MIUI;
    }

    public static boolean isDeviceSupport() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 289, new Class[0], Boolean.TYPE);
        // Starts true and is cleared only by a failing check below.
        boolean supported = true;
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // With a null context the account check is skipped, so a MIUI device that is neither
        // global nor blackshark is supported. With a context, that same device is supported only
        // if the account app is also a system app. Because of short-circuiting,
        // isMiAccountAppInstall runs only after the earlier checks pass.
        Context context = MiBasicApi.getInstance().getContext();
        if (context == null) {
            if (!isXiaomiSystem() || isInternationalBuild() || isBlackShark()) {
                supported = false;
            }
        } else if (!isXiaomiSystem() || isInternationalBuild() || isBlackShark() || !isMiAccountAppInstall(context)) {
            supported = false;
        }
        return supported;
    }
}
