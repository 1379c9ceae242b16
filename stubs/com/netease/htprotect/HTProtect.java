// Stand-in for NetEase Yidun HTProtect (anti-cheat service, not rebuilt). There is no native
// engine: init reports success, role reports are accepted, and each token request gets a fresh
// opaque token for the business id.
package com.netease.htprotect;

import android.content.Context;

import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;

import java.util.UUID;

public class HTProtect {
    public static void init(Context context, String productId, HTPCallback callback, HTProtectConfig config) {
        callback.onReceive(200, "");
    }

    public static int setRoleInfo(String businessId, String roleId, String roleName, String roleAccount, String roleServer, int serverId, String gameJson) {
        return 0;
    }

    public static void getTokenAsync(int timeoutMs, String businessId, GetTokenCallback callback) {
        callback.onResult(new AntiCheatResult(AntiCheatResult.OK, "ok", businessId + ":" + UUID.randomUUID()));
    }

    public static void logOut() {
    }
}
