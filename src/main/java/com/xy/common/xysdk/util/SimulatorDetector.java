/*
 * One shared instance checks Build properties against known emulator markers; the context and
 * level arguments do not affect the result.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测：按系统的设备信息判断
 */
public class SimulatorDetector {
    private static final SimulatorDetector INSTANCE = new SimulatorDetector();

    public static SimulatorDetector getInstance() {
        return INSTANCE;
    }

    public boolean isSimulator(Context context, int level) {
        // String.valueOf keeps a null Build field from throwing, and lower-casing all three makes
        // the matches ignore case.
        String fingerprint = String.valueOf(Build.FINGERPRINT).toLowerCase();
        String model = String.valueOf(Build.MODEL).toLowerCase();
        String hardware = String.valueOf(Build.HARDWARE).toLowerCase();
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("emulator") || model.contains("android sdk built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu");
    }
}
