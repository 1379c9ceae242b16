package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Message 0, a few seconds after the success step: back to the account login with the recovered
 * account filled in.
 */
class ForgetPWHandlerCallback implements Handler.Callback {
    final XYForgetPWActivity activity;

    ForgetPWHandlerCallback(XYForgetPWActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0 || activity.isFinishing()) {
            return false;
        }
        activity.startActivity(new Intent(activity, XYLoginThemeActivity.class)
                .putExtra("code", 2)
                .putExtra("isset", true)
                .putExtra("showAccout", activity.account));
        activity.finish();
        return true;
    }
}
