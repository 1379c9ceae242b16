/*
 * Reports total device storage and RAM as rounded size strings. getRomCapacity reads the data
 * partition's total size through StatFs, and getRamCapacity reads total memory from
 * ActivityManager. Both pass a byte count to a private formatter that converts it to MiB and snaps
 * it to a size bucket. Every method first calls PatchProxy with the shared changeQuickRedirect
 * field, and when the result's isSupported is true it returns that result instead of running its
 * own body.
 */
package com.xiaomi.ecosys.base.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;

public class DeviceSizeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String getRomCapacity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 106, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        long totalBlocks = statFs.getBlockCountLong();
        long blockSize = statFs.getBlockSizeLong();
        // Total bytes is block count times block size. For example, 1,000,000 blocks of 4096 bytes
        // give 4,096,000,000 bytes, which is 3906.25 MiB and is reported as "4G".
        long romTotal = totalBlocks * blockSize;
        return getROMSize(romTotal);
    }

    public static String getRamCapacity(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 105, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null context returns the literal "0" rather than a string with a unit.
        if (context == null) {
            return "0";
        }
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        // If getSystemService returns null, outInfo is never filled and its initial totalMem is
        // formatted as it is.
        if (am != null) {
            am.getMemoryInfo(outInfo);
        }
        long totalMem = outInfo.totalMem;
        return getRAMSize(totalMem);
    }

    private static String getRAMSize(double total) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(total)}, null, changeQuickRedirect, true, 107, new Class[]{double.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Bytes are converted to MiB. Values up to 128 are truncated and printed as MiB, values up
        // to 256 and 512 snap to fixed labels, and larger values round up to whole GiB. For
        // example, 3788.8 MiB is 3.7 GiB, which becomes ceil(3.7) = "4G".
        double value = total / 1024 / 1024;
        if (value <= 128) {
            return (int) value + "M";
        } else if (value <= 256) {
            return "256M";
        } else if (value <= 512) {
            return "512M";
        } else {
            return ((long) Math.ceil(value / 1024)) + "G";
        }
    }

    private static String getROMSize(double total) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(total)}, null, changeQuickRedirect, true, 108, new Class[]{double.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Each bound is exclusive, so exactly 65536 MiB falls to "64G" while 65537 MiB reports
        // "128G". Above 512 GiB the value rounds up to whole TiB, so 600 GiB gives ceil(0.586) =
        // "1T". At or below 512 MiB the truncated MiB count is returned.
        double value = total / 1024 / 1024;
        if (value > 512 * 1024) {
            return ((long) Math.ceil(value / 1024 / 1024)) + "T";
        } else if (value > 256 * 1024) {
            return "512G";
        } else if (value > 128 * 1024) {
            return "256G";
        } else if (value > 64 * 1024) {
            return "128G";
        } else if (value > 32 * 1024) {
            return "64G";
        } else if (value > 16 * 1024) {
            return "32G";
        } else if (value > 8 * 1024) {
            return "16G";
        } else if (value > 4 * 1024) {
            return "8G";
        } else if (value > 2 * 1024) {
            return "4G";
        } else if (value > 1024) {
            return "2G";
        } else if (value > 512) {
            return "1G";
        } else {
            return ((long) value) + "M";
        }
    }
}
