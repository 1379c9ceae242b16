/*
 * Maps each API name to the lowest SDK version code that supports it, so a caller can check
 * whether a given SDK build offers a call. The constructor fills the map in two tiers: seven base
 * calls need 8801300 and six later calls need 8802200. One shared table is reached through the
 * nested holder class.
 */
package com.xiaomi.ecosys.gameservice;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

import java.util.concurrent.ConcurrentHashMap;

public class ApiVersionTable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = Logger.DEF_TAG + "_GSUpgradeManager";
    /**
     * A name missing from the map yields null from get, so lookups must handle APIs not listed
     * here.
     */
    public final ConcurrentHashMap<String, Integer> apiVersions;

    public ApiVersionTable() {
        apiVersions = new ConcurrentHashMap<>();
        {
            // minimum SDK version of the base APIs
            final int BASE_UASDK_VERSION = 8801300;

            apiVersions.put("init", BASE_UASDK_VERSION);
            apiVersions.put("unionLogin", BASE_UASDK_VERSION);
            apiVersions.put("bindAccount", BASE_UASDK_VERSION);
            apiVersions.put("unbindAccount", BASE_UASDK_VERSION);

            apiVersions.put("reportRoleInfo", BASE_UASDK_VERSION);
            apiVersions.put("verifyLocalPlayer", BASE_UASDK_VERSION);
            apiVersions.put("registerAnti", BASE_UASDK_VERSION);
        }
        {
            // minimum SDK version of the later APIs
            final int UASDK_LATER_22 = 8802200;

            apiVersions.put("unionLoginV2", UASDK_LATER_22);
            apiVersions.put("authRealName", UASDK_LATER_22);
            apiVersions.put("reportGameScene", UASDK_LATER_22);
            apiVersions.put("reportDeviceInfo", UASDK_LATER_22);
            apiVersions.put("requestSubscribeRemind", UASDK_LATER_22);
            apiVersions.put("cancelSubscribeRemind", UASDK_LATER_22);
        }
    }

    public static class InstanceHolder {
        /**
         * Built on first access to InstanceHolder, since the JVM initializes a class's static
         * fields then.
         */
        public static final ApiVersionTable INSTANCE = new ApiVersionTable();
    }
}
