// Stand-in for the Robust hot-patch runtime (outside code). There is no patch server here, so
// init loads no patch; it only logs that it ran.
package com.xiaomi.gamecenter.sdk.robust;

import android.content.Context;

public class MiPatchManager {
    public void init(Context context, MiPatchInfoProviderV2 info, MiPatchCallbackV2 callback) {
        callback.log("MiPatchManager", "no patch for " + info.getAppId());
    }
}
