/*
 * Decides how a login continues by asking a mini-game info endpoint about the user. If neither
 * flag is set, the callback gets onSuccess(null) at once. Otherwise the uid, token and mobile are
 * AES-encrypted into a GET request, and the reply is decrypted and parsed into MiniGameInfoResp.
 * Depending on which role names are present, it either opens a role chooser screen or stores
 * openId and reports success. A network error reports onFail(-1, ""); other outcomes report
 * onSuccess(null). loadOpenId and saveOpenId read and write openId under the key "openid" plus the
 * username.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.data.MiniGameInfoResp;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.ui.XYLoginRoleActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

public class MiniGameLoginHelper {
    public static boolean miniGameEnabled;
    public static boolean oneKeyEnabled;
    /**
     * Overwritten by each checkMiniGameLogin call, and the response handler reads this field
     * rather than its own argument, so a later call receives the result of an earlier request that
     * is still pending.
     */
    public static XYCallback loginCallback;
    /**
     * Set only by the two direct-success branches; saveOpenId persists whatever value it holds at
     * that point.
     */
    public static String openId = "";

    public static void loadOpenId(Context context, String username) {
        // Example: username "abc" reads the key "openidabc".
        openId = OaidStore.read(context, "openid" + username);
    }

    public static void checkMiniGameLogin(final Context context, String uid, String token, String mobile, final boolean isFromOneKeyLogin, XYCallback callback) {
        if (miniGameEnabled || oneKeyEnabled) {
            loginCallback = callback;
            StringBuilder sb = new StringBuilder();
            // Each parameter starts with "&"; the string is encrypted together with the endpoint
            // by AESencryption.
            sb.append("&uid=");
            sb.append(uid);
            sb.append("&token=");
            sb.append(token);
            sb.append("&mobile=");
            sb.append(mobile);
            Soul.loopGet(StringUtils.AESencryption(context, sb.toString(), "https://api.example/sdkv3/zdapi/getMiniGameInfo")).execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
            }, context) {
                @Override
                public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
                    super.onError(response);
                    if (MiniGameLoginHelper.loginCallback != null) {
                        MiniGameLoginHelper.loginCallback.onFail(-1, "");
                    }
                }

                @Override
                public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                    XYCommonResp<EncryptedPayload> commonResp = response.body();
                    // A non-success status skips straight to the fallback onSuccess(null) at the
                    // end.
                    if (response.body().isSuccess()) {
                        EncryptedPayload encryptedPayload = commonResp.result;
                        String info = StringUtils.AESdecrypt(encryptedPayload.data, encryptedPayload.key);
                        Gson gson = new Gson();
                        MiniGameInfoResp miniGameInfoResp = gson.fromJson(info, MiniGameInfoResp.class);
                        try {
                            // A literal "null" string is treated the same as a missing openId.
                            if (!(TextUtils.isEmpty(miniGameInfoResp.openId) || "null".equals(miniGameInfoResp.openId))) {
                                // When both role names are present, a close broadcast is sent and
                                // the role chooser opens with the full info and the
                                // isFromOneKeyLogin flag; loginCallback is not called on this
                                // path.
                                if (!(TextUtils.isEmpty(miniGameInfoResp.miniPlayerInfo.rName) || TextUtils.isEmpty(miniGameInfoResp.playerInfo.rName))) {
                                    Intent intent = new Intent("activity_control");
                                    intent.putExtra("close_all", 8);
                                    context.sendBroadcast(intent);
                                    Intent goRoleActivity = new Intent(context, XYLoginRoleActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("wechatRoleLogin_role", miniGameInfoResp);
                                    bundle.putBoolean("wechatRoleLogin_isFromOneKeyLogin", isFromOneKeyLogin);
                                    goRoleActivity.putExtras(bundle);
                                    context.startActivity(goRoleActivity);
                                    return;
                                } else if (!TextUtils.isEmpty(miniGameInfoResp.miniPlayerInfo.rName)) {
                                    Logger2.log("直接进微小角色");
                                    MiniGameLoginHelper.openId = miniGameInfoResp.openId;
                                    if (MiniGameLoginHelper.loginCallback == null) {
                                        return;
                                    }
                                    MiniGameLoginHelper.loginCallback.onSuccess(null);
                                    return;
                                } else if (TextUtils.isEmpty(miniGameInfoResp.miniPlayerInfo.rName) && TextUtils.isEmpty(miniGameInfoResp.playerInfo.rName)) {
                                    Logger2.log("都没有角色，那就走微小");
                                    MiniGameLoginHelper.openId = miniGameInfoResp.openId;
                                    if (MiniGameLoginHelper.loginCallback == null) {
                                        return;
                                    }
                                    MiniGameLoginHelper.loginCallback.onSuccess(null);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (MiniGameLoginHelper.loginCallback != null) {
                        MiniGameLoginHelper.loginCallback.onSuccess(null);
                    }
                }
            });
            return;
        }
        // Both flags are off, so no request is made.
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public static void saveOpenId(Context context, String username) {
        OaidStore.write(context, "openid" + username, openId);
    }
}
