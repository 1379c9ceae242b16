// Stand-in for the Xiaomi game-centre service app (com.xiaomi.gamecenter.sdk.service), which is
// not on this machine: the Xiaomi account signed in on the device, shared by the game-service and
// in-app purchase binders. Games are authorised for it one by one through unionLogin.
package com.xiaomi.gamecenter.sdk.service;

import org.json.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GameCenterAccount {
    public final String fuid;
    public final String mid;
    /** Session tokens of the games authorised for this account, by app id. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();

    public GameCenterAccount() {
        Random random = new Random();
        this.fuid = String.valueOf(100000000L + (random.nextLong() & 0xFFFFFFFL));
        this.mid = UUID.randomUUID().toString().replace("-", "");
    }

    /** Authorises the game and gives it a fresh session token. */
    String login(String appId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(appId, token);
        return token;
    }

    boolean isLoggedIn(String appId) {
        return appId != null && sessions.containsKey(appId);
    }

    /** The app id a call's app-info JSON names, or null. */
    static String appIdOf(String appInfoJson) {
        try {
            String appId = new JSONObject(appInfoJson).optString("appId");
            return appId.isEmpty() ? null : appId;
        } catch (Exception e) {
            return null;
        }
    }
}
