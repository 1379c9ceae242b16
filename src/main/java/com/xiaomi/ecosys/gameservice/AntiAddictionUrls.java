/*
 * Picks the time-report endpoint for the current environment. After the PatchProxy check,
 * Logger.isTestEnv() selects the test host and otherwise the production host, and both use the
 * same path.
 */
package com.xiaomi.ecosys.gameservice;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class AntiAddictionUrls {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getTimeReportUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 250, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Only the scheme and host differ between the branches. The path
        // /anti-addiction/timeReportV2 is shared.
        return Logger.isTestEnv() ? "http://anti-addiction-staging.example/anti-addiction/timeReportV2"
                : "https://anti-addiction.example/anti-addiction/timeReportV2";
    }
}
