/*
 * Binder result callback for a subscribe-reminder request. It reports the result code under stat
 * event 5012, then passes the code to the caller's SubscribeCallback and logs it with the bundle.
 */
package com.xiaomi.ecosys.gameservice;

import android.os.Bundle;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.gameservice.callback.SubscribeCallback;

/**
 * requestSubscribeRemind 的结果回调
 */
public class SubscribeRemindResultCallback extends IResultCallback.Stub {
    @Override
    public void onCallback(int resultCode, Bundle bundle) {
        StatReporter.getInstance().report(5012, String.valueOf(resultCode));
        // The stat report is sent before the caller's callback runs, the reverse of the order used
        // for cancel.
        callback.onCallback(resultCode);
        Logger.d(GameServiceClient.TAG, "requestSubscribeRemind resultCode:" + resultCode + " bundle:" + bundle);
    }

    public SubscribeRemindResultCallback(GameServiceClient gameServiceClient, SubscribeCallback subscribeCallback) {
        client = gameServiceClient;
        callback = subscribeCallback;
    }

    public final GameServiceClient client;
    public final SubscribeCallback callback;
}
