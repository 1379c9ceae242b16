/*
 * Handles the server reply to an account login by turning a successful encrypted payload into the
 * shared XYSdkPresenter.userInfo and moving the activity to login step 5. The payload is decrypted
 * with StringUtils.AESdecrypt (payload.b with payload.a) and parsed by Gson, then given the
 * account and password from the activity's fields. Otherwise it shows a toast. When error number
 * "222" arrives and the settings' risk_control_status is "0" or risk option "1" is not selected,
 * it reports an event and shows a fixed reopen-the-game message instead of the server's.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class AccountLoginCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYLoginThemeActivity activity;
    /**
     * Used only as the identifier passed to the event report on the "222" error path.
     */
    final String loginId;

    AccountLoginCallback(XYLoginThemeActivity activity, TypeToken typeToken, Context context, String loginId) {
        super(typeToken, context);
        this.activity = activity;
        this.loginId = loginId;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        String res;
        // Dismissed before any branch, so the loading view closes on success and on every failure
        // alike.
        this.activity.dismissLoading();
        XYCommonResp<EncryptedPayload> result = response.body();
        // Both encrypted fields must be non-empty to take the success path; a successful reply
        // with an empty field falls through to the error toast.
        if (response.body().isSuccess() && result != null && !StringUtils.isEmpty(result.result.b) && !StringUtils.isEmpty(result.result.a)) {
            EncryptedPayload payload = result.result;
            XYSdkPresenter.userInfo = new Gson().fromJson(StringUtils.AESdecrypt(payload.b, payload.a), XYUserInfo.class);
            // Credentials are read from the input fields when the reply arrives, not captured when
            // the request was built, so edits made in between are what gets stored.
            XYSdkPresenter.userInfo.account = this.activity.etAccount.getText().toString().trim();
            XYSdkPresenter.userInfo.password = this.activity.etPassword.getText().toString().trim();
            XYSdkPresenter.userInfo.type = "0";
            // Unlike PasswordLoginCallback, which sets isreg to "0" for the same type "0", this
            // path sets it to "1".
            XYSdkPresenter.userInfo.isreg = "1";
            this.activity.showLoginStep(5);
            return;
        }
        if (TextUtils.equals("222", response.body().errNo) && XYSdkPresenter.getSettings(this.activity) != null && (TextUtils.equals("0", XYSdkPresenter.getSettings(this.activity).risk_control_status) || !this.activity.isRiskSelected("1"))) {
            StringUtils.openisclick(this.activity, "1", this.loginId, "ShuMeiError", "1");
            res = "请重新打开游戏再试";
        } else {
            res = response.body().msg;
        }
        ToastHelper.showTipWithGravity(this.activity, res, 2);
    }
}
