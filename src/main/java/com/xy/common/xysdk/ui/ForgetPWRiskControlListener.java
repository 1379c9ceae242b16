/*
 * Receives the outcome of the risk-control captcha that XYForgetPWActivity.sendRiskCheck starts on
 * the success step. Each positive outcome ends in the same place: message 0 on the activity's
 * delayHandler, scheduled 3 seconds ahead. Some outcomes need a further phone check first, either
 * through an SMS verification screen whose result returns through onActivityResult, or through a
 * code sent by RiskControl.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;

import com.xy.common.xysdk.RiskControl;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;

class ForgetPWRiskControlListener implements RiskControl.RiskCallback {

    final XYForgetPWActivity activity;

    ForgetPWRiskControlListener(XYForgetPWActivity forgetPWActivity) {
        activity = forgetPWActivity;
    }

    @Override
    public void onSuccess(String callback) {
        // 校验成功
        activity.delayHandler.removeMessages(0);
        // Removing message 0 first keeps at most one pending, so a repeated success does not make
        // it fire twice.
        activity.delayHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onFail(int code, String description) {
        // A failure shows only the description, and message 0 is not scheduled.
        ToastHelper.showTipWithGravity(activity, description, 2);
    }

    @Override
    public void onMobileVerify(int code) {
        // Code 0 needs no further check, code 1 opens SMS verification, code 2 sends a mobile
        // code, and any other value is ignored.
        switch (code) {
            case 0:
                activity.delayHandler.removeMessages(0);
                activity.delayHandler.sendEmptyMessageDelayed(0, 3000);
                break;
            case 1:
                // 进行短信校验
                Intent smsverify = new Intent(activity, XYLoginThemeActivity.class);
                // Code 9 and the isFromForgetPW flag are read by XYLoginThemeActivity.
                smsverify.putExtra("code", 9);
                smsverify.putExtra("isFromForgetPW", true);
                // Request code 10022 is matched in XYForgetPWActivity.onActivityResult, where
                // result 22001 schedules the same delayed message as case 0.
                activity.startActivityForResult(smsverify, 10022);
                break;
            case 2:
                // The reply to this send is handled by ForgetPWRiskSendCodeCallback, which
                // receives this listener.
                RiskControl.getInstance().sendMobileCode(activity, new ForgetPWRiskSendCodeCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {}, activity));
                break;
            default:
                break;
        }
    }
}
