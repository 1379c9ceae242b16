// Stand-in for the Xiaomi game-centre service app (com.xiaomi.gamecenter.sdk.service): its game
// service binder, built on the first commit's own IGameService.Stub. It answers from the device
// account and what the game sent: init for an app that names itself, union login (or a cancel when
// cancelLogin is set, e.g. by -Dxiaomi.login.cancel=true), real-name auth codes for a logged-in
// game, the role, scene and device reports (it keeps the scenes), and whether the logged-in
// player is an adult, for the SDK's anti-addiction.
package com.xiaomi.gamecenter.sdk.service;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.ecosys.base.IServiceCallback;
import com.xiaomi.ecosys.gameservice.IGameService;
import com.xiaomi.ecosys.gameservice.IResultCallback;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServiceBinder extends IGameService.Stub {
    private static final String TAG = "GameServiceStandIn";
    private final GameCenterAccount account;
    /** The app id of the game that called init. */
    private volatile String appId;
    public volatile boolean cancelLogin = Boolean.getBoolean("xiaomi.login.cancel");
    public final List<String> scenes = new CopyOnWriteArrayList<>();

    public GameServiceBinder(GameCenterAccount account) {
        this.account = account;
    }

    static String result(int code, String msg, String data, String fuid, String mid) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("data", data)
                    .put("fuid", fuid).put("mid", mid).toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    public int connectService(String appInfoJson, String extra) {
        return GameCenterAccount.appIdOf(appInfoJson) == null ? -1 : 0;
    }

    @Override
    public void registCallback(String appInfoJson, IServiceCallback callback) {
    }

    @Override
    public void unregistCallBack(String appInfoJson, IServiceCallback callback) {
    }

    @Override
    public void preInit(String appInfoJson) {
        Log.d(TAG, "preInit " + GameCenterAccount.appIdOf(appInfoJson));
    }

    @Override
    public String init(String sessionId, String appInfoJson) {
        JSONObject appInfo = parse(appInfoJson);
        String id = GameCenterAccount.appIdOf(appInfoJson);
        if (id == null || appInfo.optString("pkg").isEmpty()) {
            return result(-1, "app info incomplete", null, null, null);
        }
        appId = id;
        try {
            String config = new JSONObject().put("appId", id).put("pkg", appInfo.optString("pkg")).put("session", sessionId).toString();
            return result(1, "", config, null, null);
        } catch (Exception e) {
            return result(-1, e.toString(), null, null, null);
        }
    }

    @Override
    public String unionLogin(String sessionId, String param, String initConfig) {
        String id = GameCenterAccount.appIdOf(initConfig);
        if (id == null || !id.equals(appId)) {
            return result(-1, "game not initialised", null, null, null);
        }
        try {
            JSONObject login = new JSONObject().put("accountType", "mi_account");
            if (cancelLogin) {
                login.put("code", 2).put("errMsg", "user canceled");
                return result(1, "", login.toString(), account.fuid, account.mid);
            }
            login.put("code", 1).put("uid", account.fuid).put("serviceToken", account.login(id)).put("errMsg", "");
            return result(1, "", login.toString(), account.fuid, account.mid);
        } catch (Exception e) {
            return result(-1, e.toString(), null, null, null);
        }
    }

    private String loggedInResult() {
        return account.isLoggedIn(appId) ? result(1, "", "{}", account.fuid, account.mid)
                : result(-1, "not logged in", null, null, null);
    }

    @Override
    public String bindAccount(String sessionId, String param) {
        return loggedInResult();
    }

    @Override
    public String unBindAccount(String sessionId, String param) {
        return loggedInResult();
    }

    @Override
    public String verifyGamePlayer(String sessionId, String param) {
        return loggedInResult();
    }

    @Override
    public String reportGameRole(String sessionId, String roleJson) {
        if (!account.isLoggedIn(appId)) {
            return result(-1, "not logged in", null, null, null);
        }
        if (parse(roleJson).optString("roleId").isEmpty()) {
            return result(-1, "roleId is empty", null, null, null);
        }
        return result(1, "", null, account.fuid, account.mid);
    }

    @Override
    public String authRealNameInfo(String sessionId, String param) {
        try {
            JSONObject auth = new JSONObject();
            if (!account.isLoggedIn(appId)) {
                auth.put("errCode", 3).put("errMsg", "not logged in");
            } else {
                auth.put("errCode", 1).put("errMsg", "")
                        .put("authCode", account.issue())
                        .put("expireTime", String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000L));
            }
            return result(1, "", auth.toString(), account.fuid, account.mid);
        } catch (Exception e) {
            return result(-1, e.toString(), null, null, null);
        }
    }

    @Override
    public void reportGameScene(String sessionId, String sceneJson) {
        scenes.add(sceneJson);
    }

    @Override
    public String userAntiInfo() {
        try {
            return new JSONObject()
                    .put("userInfo", new JSONObject().put("fuid", account.fuid).put("openSession", account.sessions.get(appId))
                            .put("pi", "").put("isAdult", account.adult))
                    .put("deviceInfo", new JSONObject())
                    .put("gameInfo", new JSONObject().put("appId", appId).put("isForceRealName", false).put("isSingleSDK", false))
                    .toString();
        } catch (Exception e) {
            return null;
        }
    }

    private void answer(Bundle bundle, IResultCallback callback) throws RemoteException {
        boolean known = bundle != null && account.fuid.equals(bundle.getString("userAccount"));
        callback.onCallback(known ? 0 : 1, bundle);
    }

    @Override
    public void reportDeviceInfo(Bundle bundle, IResultCallback callback) throws RemoteException {
        answer(bundle, callback);
    }

    @Override
    public void requestSubscribeRemind(Bundle bundle, IResultCallback callback) throws RemoteException {
        answer(bundle, callback);
    }

    @Override
    public void cancelSubscribeRemind(Bundle bundle, IResultCallback callback) throws RemoteException {
        answer(bundle, callback);
    }
}
