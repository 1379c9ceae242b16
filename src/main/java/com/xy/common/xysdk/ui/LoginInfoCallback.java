/*
 * Handles the server reply to the one-click login lookup by decrypting the AES payload into an
 * XYUserInfo and storing it in the shared XYSdkPresenter.userInfo. When LoginStateChecker.check
 * passes, it starts the one-pass login again. Otherwise the status field decides whether a
 * verification step from showCode comes before the mini-game login check. A passed check logs a
 * register or login event and saves the user; a failed check or verification notifies the login
 * callback, broadcasts close requests and finishes the activity. A server failure or any exception
 * thrown during the synchronous steps sends the user back to the regular login page through the
 * manager.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.MiniGameLoginHelper;
import com.xy.common.xysdk.util.LoginStateChecker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

/**
 * Created by OneClickLoginManager.fetchAuthUserInfo for a single request. It keeps the manager so
 * it can restart one-pass login or fall back to the login page, and the activity that hosts every
 * dialog, broadcast and finish.
 */
class LoginInfoCallback extends JsonCallback<XYCommonResp<EncryptedPayload>> {
    final OneClickLoginManager parent;
    final BaseControlActivity activity;

    LoginInfoCallback(OneClickLoginManager parent, TypeToken<XYCommonResp<EncryptedPayload>> typeToken, BaseControlActivity activity) {
        super(typeToken);
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        try {
            XYCommonResp<EncryptedPayload> result = response.body();
            if (response.body().isSuccess()) {
                // The payload carries both the cipher text and its key; the decrypted text is the
                // JSON of an XYUserInfo. A null result or a failed decrypt throws into the catch
                // below, which shows "登陆异常".
                String resultStr = StringUtils.AESdecrypt(result.result.data, result.result.key);
                Logger2.info("loginHttp: user info received");
                XYUserInfo info = new Gson().fromJson(resultStr, XYUserInfo.class);
                // The global is assigned before account is filled in, but it is the same object,
                // so XYSdkPresenter.userInfo.account also ends up equal to mobile.
                XYSdkPresenter.userInfo = info;
                info.account = info.mobile;
                StringUtils.addMobile(activity, info.mobile);
                // "1"表示一键登录
                XYSdkPresenter.userInfo.type = "1";
                // When the check returns true, the one-click flag is cleared and onePass is
                // started again with the same activity. The user info just stored stays in the
                // global.
                if (LoginStateChecker.check(activity, true)) {
                    StringUtils.isOneClickLogin = false;
                    parent.startOnePassLogin(activity);
                } else {
                    // Set true only on this path; both failure paths below reset it to false
                    // before leaving for the login page.
                    StringUtils.isHideLogin = true;
                    final String status = XYSdkPresenter.userInfo.status;
                    // A status of "0" goes straight to the mini-game check. Any other value is
                    // parsed as the showCode mode, so "2" calls showCode(2, ...). A null or
                    // non-numeric status makes parseInt throw NumberFormatException, which the
                    // outer catch turns into a return to the login page.
                    if (TextUtils.equals("0", status)) {
                        MiniGameLoginHelper.checkMiniGameLogin(activity, XYSdkPresenter.userInfo.id,
                                XYSdkPresenter.userInfo.token, XYSdkPresenter.userInfo.mobile, true, new XYCallback() {
                                    @Override
                                    public void onFail(int code, String msg) {
                                        if (XYLoginCenter.callback != null) {
                                            XYLoginCenter.callback.onLoginCancel();
                                        }
                                        Intent intent = new Intent("activity_control");
                                        intent.putExtra("close_all", 2);
                                        activity.sendBroadcast(intent);
                                        Intent intent2 = new Intent("activity_control");
                                        intent2.putExtra("close_all", 3);
                                        activity.sendBroadcast(intent2);
                                        Intent intent3 = new Intent("activity_control");
                                        intent3.putExtra("close_all", 8);
                                        activity.sendBroadcast(intent3);
                                        activity.finish();
                                    }

                                    @Override
                                    public void onSuccess(String data) {
                                        // isRegistered picks a register event or a login event;
                                        // saveUserInfo runs afterwards in both cases.
                                        if (XYSdkPresenter.userInfo.isRegistered()) {
                                            XYLoginCenter.instance().appLogRegister(activity,
                                                    XYSdkPresenter.userInfo, "register");
                                        } else {
                                            XYLoginCenter.instance().appLogLogin(activity,
                                                    XYSdkPresenter.userInfo);
                                        }
                                        XYLoginCenter.instance().saveUserInfo(activity,
                                                XYSdkPresenter.userInfo);
                                    }
                                });
                    } else {
                        // The status and verifyId go to the verification UI. Its success leads to
                        // the same mini-game check as the "0" branch, and its fail to the same
                        // teardown.
                        activity.showCode(Integer.parseInt(status), "0", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {
                            @Override
                            public void success(String token) {
                                MiniGameLoginHelper.checkMiniGameLogin(activity, XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token,
                                        XYSdkPresenter.userInfo.mobile, true, new XYCallback() {
                                            @Override
                                            public void onSuccess(String data) {
                                                if (XYSdkPresenter.userInfo.isRegistered()) {
                                                    XYLoginCenter.instance().appLogRegister(activity,
                                                            XYSdkPresenter.userInfo, "register");
                                                } else {
                                                    XYLoginCenter.instance().appLogLogin(activity, XYSdkPresenter.userInfo);
                                                }
                                                XYLoginCenter.instance().saveUserInfo(activity, XYSdkPresenter.userInfo);
                                            }

                                            @Override
                                            public void onFail(int code, String msg) {
                                                if (XYLoginCenter.callback != null) {
                                                    XYLoginCenter.callback.onLoginCancel();
                                                }
                                                Intent intent = new Intent("activity_control");
                                                intent.putExtra("close_all", 2);
                                                activity.sendBroadcast(intent);
                                                Intent twoFactorBroadcast = new Intent("activity_control");
                                                twoFactorBroadcast.putExtra("close_all", 3);
                                                activity.sendBroadcast(twoFactorBroadcast);
                                                Intent guardBroadcast = new Intent("activity_control");
                                                guardBroadcast.putExtra("close_all", 8);
                                                activity.sendBroadcast(guardBroadcast);
                                                activity.finish();
                                            }
                                        });
                            }

                            @Override
                            public void fail() {
                                if (XYLoginCenter.callback != null) {
                                    XYLoginCenter.callback.onLoginCancel();
                                }
                                Intent intent = new Intent("activity_control");
                                intent.putExtra("close_all", 2);
                                activity.sendBroadcast(intent);
                                Intent intent2 = new Intent("activity_control");
                                intent2.putExtra("close_all", 3);
                                activity.sendBroadcast(intent2);
                                Intent intent3 = new Intent("activity_control");
                                intent3.putExtra("close_all", 8);
                                activity.sendBroadcast(intent3);
                                activity.finish();
                            }
                        });
                    }
                }
            } else {
                // Business failure reported by the server: its msg is forwarded as the toast text
                // of the login page.
                StringUtils.isHideLogin = false;
                Logger2.info("code msg:" + result.msg);
                parent.gotoLoginPage(activity, result.msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag here matches the business-failure branch, so both ways back to the
            // login page leave isHideLogin false.
            StringUtils.isHideLogin = false;
            parent.gotoLoginPage(activity, "登陆异常");
        }
    }
}
