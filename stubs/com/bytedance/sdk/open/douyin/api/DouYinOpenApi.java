// Stand-in for the Douyin open SDK's API and the Douyin app it talks to. Unless a Douyin user is
// signed in to the phone's Douyin app (signedInUnionId, set by a test or the start), no Douyin app
// is installed: authorize launches nothing and answers false. Otherwise the app grants the request
// and answers the caller's entry activity with an auth code "<unionid>.<random>", which the XY
// server stand-in exchanges for the user's openids.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

import java.util.UUID;

public class DouYinOpenApi {
    static final String AUTH_CODE = "douyin.auth_code";
    public static String signedInUnionId;
    private final Activity activity;

    public DouYinOpenApi(Activity activity) {
        this.activity = activity;
    }

    public boolean authorize(Authorization.Request request) {
        if (signedInUnionId == null) {
            return false;
        }
        activity.startActivity(new Intent().setClassName(activity, request.callerLocalEntry)
                .putExtra(AUTH_CODE, signedInUnionId + "." + UUID.randomUUID().toString().replace("-", "")));
        return true;
    }

    /** Reads the Douyin app's answer from the intent that started the entry activity. */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        String code = intent == null ? null : intent.getStringExtra(AUTH_CODE);
        if (code == null) {
            handler.onErrorIntent(intent);
            return false;
        }
        Authorization.Response response = new Authorization.Response();
        response.authCode = code;
        handler.onResp(response);
        return true;
    }
}
