/*
 * Binder result callback for a device-info report. It forwards the result code to the caller's
 * callback, reports it under stat event 5015, and logs it. On code 0 it also stores the account it
 * was built with as the client's loginUserId.
 */
package com.xiaomi.ecosys.gameservice;

import android.os.Bundle;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.gameservice.callback.ReportDeviceInfoCallback;

/**
 * reportDeviceInfo 的结果回调
 */
public class ReportDeviceInfoResultCallback extends IResultCallback.Stub {
    @Override
    public void onCallback(int resultCode, Bundle bundle) {
        callback.onCallback(resultCode);
        StatReporter.getInstance().report(5015, String.valueOf(resultCode));
        Logger.d(GameServiceClient.TAG, "reportDeviceInfo resultCode:" + resultCode + " bundle:" + bundle);
        if (resultCode == 0) {
            // Only a zero code counts as success, and any other code leaves loginUserId unchanged.
            // The caller's callback has already run by this point, so reading loginUserId inside
            // that callback still gives the old value.
            client.loginUserId = userAccount;
        }
    }

    public ReportDeviceInfoResultCallback(GameServiceClient gameServiceClient, ReportDeviceInfoCallback reportDeviceInfoCallback, String userAccount) {
        client = gameServiceClient;
        callback = reportDeviceInfoCallback;
        this.userAccount = userAccount;
    }

    public final GameServiceClient client;
    public final ReportDeviceInfoCallback callback;
    public final String userAccount;
}
