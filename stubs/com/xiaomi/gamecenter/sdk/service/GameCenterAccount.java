// Stand-in for the Xiaomi game-centre service app (com.xiaomi.gamecenter.sdk.service), which is
// not on this machine: the Xiaomi account signed in on the device, shared by the game-service and
// in-app purchase binders. Games are authorised for it one by one through unionLogin. It is an
// adult's unless the phone presents a minor's (XiaomiDevice, -Dxiaomi.minor=true). What it issued
// (sessions, real-name auth codes) is listed in ISSUED, which the XY server stand-in checks.
package com.xiaomi.gamecenter.sdk.service;

import org.json.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GameCenterAccount {
    public final String fuid;
    public final String mid;
    public volatile boolean adult = true;
    /** Session tokens and auth codes the game centre issued and that are still valid, with the uid they were issued to. */
    public static final Map<String, String> ISSUED = new ConcurrentHashMap<>();
    /** Session tokens of the games authorised for this account, by app id. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();

    public GameCenterAccount() {
        Random random = new Random();
        this.fuid = String.valueOf(100000000L + (random.nextLong() & 0xFFFFFFFL));
        this.mid = UUID.randomUUID().toString().replace("-", "");
    }

    /** Authorises the game and gives it a fresh session token. */
    String login(String appId) {
        String token = issue();
        String old = sessions.put(appId, token);
        if (old != null) {
            ISSUED.remove(old);
        }
        return token;
    }

    /** A fresh token, listed as issued to this account. */
    String issue() {
        String token = UUID.randomUUID().toString().replace("-", "");
        ISSUED.put(token, fuid);
        return token;
    }

    /** Whether the game centre issued this token to this uid and has not revoked it. */
    public static boolean issued(String token, String uid) {
        return token != null && uid != null && uid.equals(ISSUED.get(token));
    }

    /** The player signs this account out of the game centre: its games' sessions end. */
    public void signOut() {
        for (String token : sessions.values()) {
            ISSUED.remove(token);
        }
        sessions.clear();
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
