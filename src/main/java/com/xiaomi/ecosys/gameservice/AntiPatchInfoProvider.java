/*
 * Supplies the app's identity to the patch framework by extending MiPatchInfoProviderV2: an app
 * id, a fixed version code, no extra, a property map and a test-environment flag. getAppId,
 * getProperties and isTestEnvironment first ask PatchProxy and return its result when isSupported
 * is set. Otherwise they compute their own values, using Logger.isTestEnv() to choose between test
 * and production settings.
 */
package com.xiaomi.ecosys.gameservice;

import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.MiPatchInfoProviderV2;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.HashMap;

public class AntiPatchInfoProvider extends MiPatchInfoProviderV2 {
    public final MiAppInfo appInfo;

    public AntiPatchInfoProvider(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public String getAppId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 439, new Class[0], String.class);
        // Logger.isTestEnv() chooses the test id when true and the production id when false, so
        // the id always matches the flag reported by isTestEnvironment.
        return result.isSupported ? (String) result.result : Logger.isTestEnv()?"YOUR_TEST_PATCH_APP_ID":"YOUR_PATCH_APP_ID";
    }

    @Override
    public String getVersionCode() {
        // Unlike the other getters, this constant is returned directly without a PatchProxy check.
        return "10701";
    }

    @Override
    public String getExtra() {
        return null;
    }

    @Override
    public HashMap<String, String> getProperties() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 440, new Class[0], HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        HashMap<String, String> parameter = new HashMap<>();
        // A null appInfo gives an empty map rather than null, so the unpatched path always hands
        // the caller a map.
        if (appInfo != null) {
            parameter.put("devAppId", appInfo.getAppId());
            parameter.put("pkg", appInfo.getPackageName());
        }
        return parameter;
    }

    @Override
    public boolean isTestEnvironment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 438, new Class[0], Boolean.TYPE);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : Logger.isTestEnv();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
