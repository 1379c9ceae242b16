package com.xy.mid_common.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.mid_common.bean.LoginUserInfo;
import com.xy.mid_common.callback.LoginVerifyCallback;
import com.xy.mid_common.callback.MidCallback;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import org.json.JSONObject;

/**
 * The middle layer's login calls to the XY server for a channel login: the verify of the channel's
 * session, and the two real-name steps (by the player's name and ID card, or by the channel's own
 * auth code). Replies and failures come on the main thread.
 */
public class ChannelLoginUtil {
    /** A decrypted server reply. */
    public interface Reply {
        void onSuccess(String json);

        void onFail(int code, String msg);
    }

    /**
     * Sends params to url the way the XY SDK does and hands on the decrypted result, or the
     * server's errNo and msg.
     */
    public static void request(Context context, CharSequence params, String url, final Reply reply) {
        Soul.loopGet(StringUtils.AESencryption(context, params, url))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, context) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        deliver(response.body(), reply);
                    }

                    @Override
                    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
                        super.onError(response);
                        XYCommonResp<EncryptedPayload> body = response.body();
                        reply.onFail(-1, body != null && body.msg != null ? body.msg : "网络异常，请稍后再试");
                    }
                });
    }

    /** Hands a parsed reply on: its decrypted result, or its errNo and msg. */
    public static void deliver(XYCommonResp<EncryptedPayload> body, Reply reply) {
        if (body == null || !body.isSuccess()) {
            int code = -1;
            try {
                code = Integer.parseInt(body.errNo);
            } catch (Exception e) {
                // not a number: -1
            }
            reply.onFail(code, body == null ? "" : body.msg);
            return;
        }
        reply.onSuccess(body.result == null ? "{}" : StringUtils.AESdecrypt(body.result.data, body.result.key));
    }

    public static void loginVerify(Context context, String appChannel, StringBuilder params, final LoginVerifyCallback callback) {
        request(context, new StringBuilder(params).append("&channel=").append(appChannel),
                "https://api.example/sdkv3/channel/loginVerify", new Reply() {
                    @Override
                    public void onSuccess(String json) {
                        callback.onSuccess(new Gson().fromJson(json, LoginUserInfo.class));
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });
    }

    /** Real name by the name and ID card the player typed in. */
    public static void yhRealName(Context context, String xyuid, String token, String name, String idCard, MidCallback callback) {
        request(context, "&uid=" + xyuid + "&token=" + token + "&name=" + name + "&idNumber=" + idCard + "&behavior_type=1",
                "https://api.example/sdkv3/profile/userVerified", toMid(callback));
    }

    /** Real name by the auth code of the channel's own real-name check. */
    public static void qudaoRealName(Context context, String uid, String token, String authCode, MidCallback callback) {
        request(context, "&uid=" + uid + "&token=" + token + "&authCode=" + authCode,
                "https://api.example/sdkv3/channel/realName", toMid(callback));
    }

    /** A reply for a MidCallback: the result's fields as Strings in the bundle. */
    static Reply toMid(final MidCallback callback) {
        return new Reply() {
            @Override
            public void onSuccess(String json) {
                Bundle bundle = new Bundle();
                try {
                    JSONObject object = new JSONObject(json);
                    for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        bundle.putString(key, object.optString(key));
                    }
                } catch (Exception e) {
                    LogUtil.e("reply is not JSON: " + json);
                }
                callback.onSuccess(bundle);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        };
    }
}
