/*
 * Turns an encrypted login reply into a logged-in session for one of two screens. The constructor
 * used sets either activity and accountName or only douYinActivity, and onSuccess and onError test
 * douYinActivity to choose the path. On the XYAutoLoginActivity path, the decrypted user info goes
 * into the shared XYSdkPresenter.userInfo. saveAccountAndLogin later reads that field, so it is
 * filled before any branch reaches that call.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.EncryptedResult;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.DouYinMiniGameUtil;
import com.xy.common.xysdk.util.MiniGameLoginHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the sdkAutoLogin reply for non-"0" records. It decrypts the user info, runs code
 * verification if the status asks for it, and then saves and logs in.
 * Built for XYDouYinListActivity, it handles the getDyLoginOpenid response instead: it decrypts
 * the payload, stores the unionid on the activity and the nickname in DouYinMiniGameUtil, then
 * chooses how to log in.
 */
class LoginCallback extends XYJsonCallback<XYCommonResp<EncryptedResult>> {
    /**
     * The account the auto-login request was sent for. It overwrites the account in the decrypted
     * user info and is handed back to the login screen on failure.
     */
    final String accountName;
    final XYAutoLoginActivity activity;
    final XYDouYinListActivity douYinActivity;

    LoginCallback(XYAutoLoginActivity activity, TypeToken typeToken, Context context, String accountName) {
        super(typeToken, context);
        this.activity = activity;
        this.accountName = accountName;
        this.douYinActivity = null;
    }

    /**
     * Leaves activity and accountName null, so every method tests douYinActivity before using
     * them.
     */
    LoginCallback(XYDouYinListActivity activity, TypeToken<XYCommonResp<EncryptedPayload>> token, Context context) {
        super((TypeToken) token, context);
        this.douYinActivity = activity;
        this.activity = null;
        this.accountName = null;
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedResult>> response) {
        // Both paths close the current screen after the parent's error handling. The auto-login
        // path first reopens XYLoginThemeActivity, with the attempted account in "showPhone".
        super.onError(response);
        if (douYinActivity != null) {
            Toast.makeText(douYinActivity, "登录失败", Toast.LENGTH_SHORT).show();
            douYinActivity.finish();
        } else {
            activity.dismissLoading();
            activity.startActivity(new Intent(activity, XYLoginThemeActivity.class).putExtra("code", 1).putExtra("isset", true).putExtra("showPhone", accountName));
            activity.finish();
        }
    }

    /**
     * The Douyin reply was parsed with the caller's token, so its result is an EncryptedPayload,
     * read through the raw type.
     */
    private void onDouYinSuccess(XYCommonResp rawResp) {
        XYDouYinListActivity activity = douYinActivity;
        XYCommonResp<EncryptedPayload> resp = rawResp;
        if (resp.isSuccess()) {
            EncryptedPayload secretMap = (EncryptedPayload) rawResp.result;
            String data = StringUtils.AESdecrypt(secretMap.data, secretMap.key);
            try {
                JSONObject object = new JSONObject(data);
                activity.unionId = object.optString("unionid");
                DouYinMiniGameUtil.nickname = object.optString("dy_nickname");
                JSONArray array = object.optJSONArray("openid_list");
                // Several cases fall through to the toast and finish below: a missing or empty
                // openid_list, an unsuccessful reply, or any exception while decrypting or
                // parsing.
                if (array != null && array.length() > 0) {
                    // A single openid logs in at once through requestDyLogin. Several openids are
                    // passed as the whole array to handleAccountList.
                    if (array.length() == 1) {
                        String openid = array.optJSONObject(0).optString("openid");
                        activity.requestDyLogin(activity.unionId, openid);
                    } else {
                        activity.handleAccountList(array);
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when no login request was started. The text shown is the server's msg, even
        // when the reply itself reported success.
        Toast.makeText(activity, resp.msg, Toast.LENGTH_SHORT).show();
        activity.finish();
    }


    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedResult>> response) {
        // douYinActivity is non-null only when the second constructor was used, so this early
        // return keeps the null XYAutoLoginActivity fields from being touched.
        if (douYinActivity != null) {
            onDouYinSuccess((XYCommonResp) response.body());
            return;
        }
        activity.dismissLoading();
        XYCommonResp<EncryptedResult> info = response.body();
        if (info.isSuccess()) {
            EncryptedResult data = info.result;
            // The content is AES-decrypted with the key sent alongside it, then parsed by Gson
            // into the shared XYUserInfo.
            String decryData = StringUtils.AESdecrypt(data.content, data.key);
            XYSdkPresenter.userInfo = new Gson().fromJson(decryData, XYUserInfo.class);
            // The account is replaced by the name the request was sent for, which is also recorded
            // through StringUtils.addMobile. type and isreg are then fixed to "1" and "0".
            XYSdkPresenter.userInfo.account = accountName;
            StringUtils.addMobile(activity, accountName);
            XYSdkPresenter.userInfo.type = "1";
            XYSdkPresenter.userInfo.isreg = "0";
            MiniGameLoginHelper.loadOpenId(activity, XYSdkPresenter.userInfo.id);
            // Any status other than "0" must be numeric text, because it is parsed into the code
            // passed to showCode together with verifyId. Saving happens only after that step
            // reports success.
            if (!TextUtils.equals(XYSdkPresenter.userInfo.status, "0")) {
                activity.showCode(Integer.parseInt(XYSdkPresenter.userInfo.status), "0", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {
                    @Override
                    public void success(String info) {
                        // With no openId yet, checkMiniGameLogin runs first. Both of its outcomes
                        // continue to saveAccountAndLogin, so its result never blocks the login.
                        if (TextUtils.isEmpty(MiniGameLoginHelper.openId)) {
                            MiniGameLoginHelper.checkMiniGameLogin(activity, XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, accountName, false, new XYCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    activity.saveAccountAndLogin();
                                }

                                @Override
                                public void onFail(int code, String message) {
                                    activity.saveAccountAndLogin();
                                }
                            });
                        } else {
                            activity.saveAccountAndLogin();
                        }
                    }

                    @Override
                    public void fail() {
                        // A failed code step drops this login, opens XYChangeAccountActivity and
                        // closes this screen.
                        activity.startActivity(new Intent(activity, XYChangeAccountActivity.class));
                        activity.finish();
                    }
                });
            } else {
                //check openId value
                if (TextUtils.isEmpty(MiniGameLoginHelper.openId)) {
                    MiniGameLoginHelper.checkMiniGameLogin(activity, XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, accountName, false, new XYCallback() {
                        @Override
                        public void onSuccess(String result) {
                            activity.saveAccountAndLogin();
                        }

                        @Override
                        public void onFail(int code, String message) {
                            activity.saveAccountAndLogin();
                        }
                    });
                } else {
                    activity.saveAccountAndLogin();
                }
            }

        } else {

            // An unsuccessful reply shows its msg and returns to XYLoginThemeActivity with the
            // same extras as onError.
            ToastHelper.show(activity, response.body().msg, 2);
            activity.startActivity(new Intent(activity, XYLoginThemeActivity.class).putExtra("code", 1).putExtra("isset", true).putExtra("showPhone", accountName));
            activity.finish();
        }

    }
}
