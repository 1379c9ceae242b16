/*
 * Sends the request that sets the user's usual login location and reacts to the reply inside
 * XYSetUsuallyLocationActivity. Either reply hides the activity's loading indicator. A successful
 * body broadcasts a close request and notifies the risk-control callback. A failed body shows the
 * server message as a long toast.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.RiskControlChecker;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class SetLocationCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYSetUsuallyLocationActivity activity;
    SetLocationCallback(XYSetUsuallyLocationActivity activity, TypeToken<XYCommonResp<EncryptedPayload>> typeToken, Context context) {
        super(typeToken, context);
        this.activity = activity;
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        super.onError(response);
        activity.dismissLoading();
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        activity.dismissLoading();
        // Only the body's success flag is checked here. On success the same close_all broadcast
        // and empty-string risk callback that the skip button sends are issued.
        if (response.body().isSuccess()) {
            Intent intent = new Intent("activity_control");
            intent.putExtra("close_all", 12);
            activity.sendBroadcast(intent);
            if (RiskControlChecker.riskCallback != null) RiskControlChecker.riskCallback.onSuccess("");
        } else {
            Toast.makeText(activity, response.body().msg, Toast.LENGTH_LONG).show();
        }
    }
}
