/*
 * Reacts to a verification-code reply according to the screen that sent it. A successful reply
 * moves XYSetthePasswordActivity or XYIsBindPhoneActivity to its next step. For any other screen,
 * success either opens XYSetUsuallyLocationActivity or closes the control screens and reports
 * success to RiskControlChecker. An unsuccessful reply only shows the server message.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xy.common.xysdk.EncryptedResult;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.RiskControlChecker;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class VerifyCodeCallback extends XYJsonCallback<XYCommonResp<EncryptedResult>> {
    final BaseControlActivity activity;

    VerifyCodeCallback(BaseControlActivity activity, TypeToken typeToken, Context context) {
        super(typeToken, context);
        this.activity = activity;
    }


    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedResult>> response) {
        // The screen type only matters on success; every failed reply reaches the last branch,
        // whatever the screen.
        if (response.body().isSuccess() && activity instanceof XYSetthePasswordActivity) {
            // The password screen's phone check passed: its new-password step follows.
            ((XYSetthePasswordActivity) activity).showStep(1);
        } else if (response.body().isSuccess() && activity instanceof XYIsBindPhoneActivity) {
            // The bound phone is confirmed: the new number is entered next.
            ((XYIsBindPhoneActivity) activity).goToStep(2);
        } else if (response.body().isSuccess()) {
            if (TextUtils.equals("1", RiskControlChecker.commonLoginLocations)) { //add habitual location
                Intent intent = new Intent(activity, XYSetUsuallyLocationActivity.class);
                // The phone extra is forwarded from the intent that started the current screen.
                intent.putExtra("phone", activity.getIntent().getStringExtra("phone"));
                activity.startActivity(intent);
                activity.finish();
            } else {
                // Sends the "activity_control" broadcast with close_all set to 12, then reports an
                // empty string to riskCallback if one is set.
                Intent intent = new Intent("activity_control");
                intent.putExtra("close_all", 12);
                activity.sendBroadcast(intent);
                if (RiskControlChecker.riskCallback != null) {
                    RiskControlChecker.riskCallback.onSuccess("");
                }
            }
        } else {
            ToastHelper.show(activity, response.body().msg, 2);
        }
    }
}
