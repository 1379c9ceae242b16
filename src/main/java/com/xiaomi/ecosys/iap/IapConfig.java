/*
 * Holds the string that IapConnection.init assigns as its connection action.
 */
package com.xiaomi.ecosys.iap;

public class IapConfig {
    public static String packageName = "com.xiaomi.gamecenter.sdk.for3thd.iap";
}
