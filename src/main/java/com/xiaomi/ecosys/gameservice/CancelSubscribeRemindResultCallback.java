/*
 * Binder result callback for a cancel-subscribe-reminder request. When the remote side answers, it
 * passes the result code to the caller's SubscribeCallback, reports it under stat event 5013, and
 * logs the code together with the bundle.
 */
package com.xiaomi.ecosys.gameservice;

import android.os.Bundle;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.gameservice.callback.SubscribeCallback;

/**
 * cancelSubscribeRemind 的结果回调
 */
public class CancelSubscribeRemindResultCallback extends IResultCallback.Stub {
    @Override
    public void onCallback(int resultCode, Bundle bundle) {
        // The caller receives only the code; the bundle is used only for logging.
        callback.onCallback(resultCode);
        StatReporter.getInstance().report(5013, String.valueOf(resultCode));
        Logger.d(GameServiceClient.TAG, "cancelSubscribeRemind resultCode:" + resultCode + " bundle:" + bundle);
    }

    public CancelSubscribeRemindResultCallback(GameServiceClient gameServiceClient, SubscribeCallback subscribeCallback) {
        client = gameServiceClient;
        callback = subscribeCallback;
    }

    public final GameServiceClient client;
    public final SubscribeCallback callback;
}
