// Stand-in for the Robust hot-patch runtime (outside code): what the patch client asks the app.
package com.xiaomi.gamecenter.sdk.robust;

import java.util.HashMap;

public abstract class MiPatchInfoProviderV2 {
    public abstract String getAppId();

    public abstract String getVersionCode();

    public abstract String getExtra();

    public abstract HashMap<String, String> getProperties();

    public abstract boolean isTestEnvironment();
}
