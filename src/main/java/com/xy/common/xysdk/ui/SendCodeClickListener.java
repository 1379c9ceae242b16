/*
 * Resends a verification code from XYLoginThemeActivity. The activity's currentState picks the
 * request, and the paths share one restart callback that resets the code boxes and the SMS timer.
 * Any state other than 4, 8 or 10 sends nothing.
 */
package com.xy.common.xysdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.RiskControl;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.ys.soul.model.Response;

/**
 * "重发验证码" on the code steps: step 4 resends the phone-login code, step 8 the bind code, step
 * 10 the risk-control code. A running countdown blocks the resend.
 */
class SendCodeClickListener implements View.OnClickListener {
    final XYLoginThemeActivity activity;

    SendCodeClickListener(XYLoginThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The click only goes through while the view shows exactly "重发验证码"; any other label gets
        // the too-frequent toast.
        if (!TextUtils.equals("重发验证码", ((TextView) v).getText().toString())) {
            ToastHelper.showToast(activity, "操作频繁，请一分钟后再试", 1);
            return;
        }
        String phone = activity.etPhone.getText().toString().trim();
        // Runs after a code was sent; the timer is cancelled before start so a running one is
        // stopped before a fresh run.
        XY2CodeCallback restart = new XY2CodeCallback() {
            @Override
            public void success(String verifyId) {
                // Only the bind step keeps the new verifyId, as phoneToken; steps 4 and 10 discard
                // it.
                if (activity.currentState == 8) {
                    activity.phoneToken = verifyId;
                }
                activity.codeInput.clear();
                activity.codeInput.setFocus(0);
                activity.smsTimer.cancel();
                activity.smsTimer.start();
            }

            @Override
            public void fail() {
            }
        };
        if (activity.currentState == 4) {
            activity.sendCode("", phone, 1, "", "", "", "", restart);
        } else if (activity.currentState == 8) {
            XYUserInfo userInfo = XYSdkPresenter.userInfo;
            // The bind resend needs the logged-in account, id and token from
            // XYSdkPresenter.userInfo.
            activity.sendCode(userInfo.account, phone, 4, "", "", userInfo.id, userInfo.token, restart);
        } else if (activity.currentState == 10) {
            // Step 10 sends to activity.phoneNumber rather than the typed phone, through
            // RiskControl instead of sendCode.
            RiskControl.getInstance().sendMobileCode(activity, activity.phoneNumber, new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
            }, activity) {
                @Override
                public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                    if (response.body().isSuccess()) {
                        // An empty verifyId is enough here, since restart stores it only in step
                        // 8.
                        restart.success("");
                    }
                    ToastHelper.showTipWithGravity(activity, response.body().msg, response.body().isSuccess() ? 3 : 2);
                }
            });
        }
    }
}
