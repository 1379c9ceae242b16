/*
 * Sends an encrypted getRegAccount request carrying StringUtils.imei and hands the reply to
 * RegAccountCallback, which fills the account and password fields.
 */
package com.xy.common.xysdk.ui;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;

/**
 * The refresh icon on the register step asks the server for another suggested account.
 */
class RefreshClickListener implements View.OnClickListener {
    final XYLoginThemeActivity activity;

    RefreshClickListener(XYLoginThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The loading view stays until RegAccountCallback dismisses it in onSuccess or onError.
        activity.showLoading();
        // The activity is passed both as the screen and as the callback's Context.
        Soul.loopGet(StringUtils.AESencryption(activity, new StringBuilder().append("&imei=" + StringUtils.imei), "https://api.sdk-host.example/sdkv3/account/getRegAccount"))
                .execute(new RegAccountCallback(activity, new TypeToken<XYCommonResp<EncryptedPayload>>() {}, activity));
    }
}
