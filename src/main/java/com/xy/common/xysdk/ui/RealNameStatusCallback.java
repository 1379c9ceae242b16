/*
 * Handles the server reply to the user-status request that XYRealNameActivity sends after an
 * identity verification succeeds. On success it decrypts the payload with the key sent alongside
 * it and parses it as XY2AccountManagement. When the account is bound, it copies the verified
 * identity into StringUtils and closes the real-name screen along a path chosen by
 * StringUtils.antiAddictionType. It reads the activity's statusInfo, so RealNameVerifyCallback
 * must fill that field before this reply arrives. That order holds for the request made from
 * onRealNameVerified.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class RealNameStatusCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    /**
     * The screen that sent the request; its statusInfo supplies the limit flags and status used
     * below, and its finish and notifyLoginSuccess end the flow.
     */
    final XYRealNameActivity activity;

    RealNameStatusCallback(XYRealNameActivity activity, TypeToken<XYCommonResp<EncryptedPayload>> type, Context context) {
        super(type, context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> result) {
        XYCommonResp<EncryptedPayload> commonResp = result.body();
        // A reply that is not a success changes nothing here: no message is shown, the shared
        // flags are left as they were and the screen stays open.
        if (commonResp.isSuccess()) {
            EncryptedPayload response = commonResp.result;
            // The payload carries its own key next to the data, and both go to AESdecrypt
            // together.
            String decrypted = StringUtils.AESdecrypt(response.data, response.key);
            Gson gson = new Gson();
            XY2AccountManagement mAccountStatus = gson.fromJson(decrypted, XY2AccountManagement.class);
            // Only an isbang of "1" counts as bound; any other value sets isRealName to false,
            // skips every closing branch and leaves the screen open.
            if (TextUtils.equals(mAccountStatus.isbang, "1")) {
                StringUtils.realcard = mAccountStatus.realcard;
                StringUtils.realname = mAccountStatus.realname;
                StringUtils.agestatus = mAccountStatus.agestatus;
                // Type 2 sends close_all 3 on the "activity_control" broadcast and finishes this
                // screen. It then shows the anti-addiction dialog in mode 2 when the time or age
                // limit flag is 1; otherwise it completes the login.
                if (StringUtils.antiAddictionType == 2) {
                    Intent intent = new Intent("activity_control");
                    intent.putExtra("close_all", 3);
                    activity.sendBroadcast(intent);
                    activity.finish();
                    if (activity.statusInfo.timeLimitFlag == 1 || activity.statusInfo.ageLimitFlag == 1) {
                        XYLoginCenter.instance().AntiAddictionDialog(StringUtils.gameActivity, activity.statusInfo.antiAddictionLoginType, 2, activity.statusInfo.timeLimitFlag
                                , activity.statusInfo.ageLimitFlag, activity.statusInfo.unsmzLimit);
                    } else {
                        activity.notifyLoginSuccess();
                    }
                } else if (StringUtils.antiAddictionType == 1) {
                    // Type 1 shows the same dialog in mode 1 when a limit flag is set, but never
                    // completes the login here; the screen is finished either way.
                    if (activity.statusInfo.timeLimitFlag == 1 || activity.statusInfo.ageLimitFlag == 1) {
                        XYLoginCenter.instance().AntiAddictionDialog(StringUtils.gameActivity, activity.statusInfo.antiAddictionLoginType, 1, activity.statusInfo.timeLimitFlag
                                , activity.statusInfo.ageLimitFlag, activity.statusInfo.unsmzLimit);
                    }
                    activity.finish();
                } else if (StringUtils.antiAddictionType == 3) {
                    // Type 3 belongs to the payment flow: after the screen closes, the status info
                    // and the pay screen are passed to PayAntiAddictionHelper.
                    activity.finish();
                    PayAntiAddictionHelper.getInstance().onRealNameFinished(activity.statusInfo, StringUtils.payActivity);
                } else {
                    // With any other type, only a status of "0" does extra work. The manager path
                    // also marks the account bound; the login path reports success("0") once, and
                    // only when no login has happened yet.
                    if (activity.statusInfo.status.equals("0")) {
                        if (StringUtils.isFromManger) {
                            StringUtils.isbang = "1";
                            StringUtils.init();
                        } else {
                            StringUtils.init();
                            // The login callback fires only when it is set and the user is not
                            // yet logged in.
                            if (StringUtils.loginCallBack != null && !StringUtils.isLogined) {
                                StringUtils.loginCallBack.success("0");
                            }
                        }
                    }
                    activity.finish();
                }
                // These follow-up queries run for every bound account, whichever branch above
                // closed the screen.
                StringUtils.isRealName = true;
                XYLoginCenter.instance().getSurPayNum(activity, "");
                XYLoginCenter.instance().getGameOnlineTimeInfo(activity);
            } else {
                StringUtils.isRealName = false;
            }
            // Runs after both outcomes of the isbang check, once isRealName has been set.
            StringUtils.init();
        }
    }
}
