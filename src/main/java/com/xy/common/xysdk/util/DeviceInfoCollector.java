/*
 * Asks StringUtils for total and available memory in MB and writes them back into its static
 * fields as decimal strings. The values go stale until collect runs again.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * 收集设备内存信息到 StringUtils，随请求上报
 */
public class DeviceInfoCollector {

    public static void collect(Context context) {
        StringUtils.total_memory = String.valueOf(StringUtils.getTotalMemory(context));
        StringUtils.run_memory = String.valueOf(StringUtils.getAvailMemory(context));
    }
}
