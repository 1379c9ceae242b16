/*
 * Handles the server's reply to the account lookup made from the account step of the
 * forgot-password flow. A successful reply holds an AES-encrypted payload. Its decrypted JSON
 * supplies the bound mobile number, which is stored on the owning activity before the flow moves
 * to step 3 and sends the first verification code. Error number "204" also moves to step 3, but
 * with hasBoundPhone false, so that step shows the unbound notice instead of the code input.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYOther;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class ForgetPWAccountMobileCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {

    final ForgetPWAccountStepListener owner;

    ForgetPWAccountMobileCallback(ForgetPWAccountStepListener owner, TypeToken<XYCommonResp<EncryptedPayload>> type, Context context) {
        super(type, context);
        this.owner = owner;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        // The loading indicator is dismissed before any branching, so it also closes on the
        // error-toast path.
        owner.activity.dismissLoading();
        XYCommonResp<EncryptedPayload> obj = response.body();
        if (response.body().isSuccess()) {
            String decrypt = StringUtils.AESdecrypt(obj.result.data, obj.result.key);
            XYOther info = new Gson().fromJson(decrypt, XYOther.class);
            owner.activity.phone = info.mobile;
            // 有手机
            owner.activity.hasBoundPhone = true;
            // phone and hasBoundPhone must be set before goToStep, because showStep(3) reads both
            // when it chooses between the code input and the unbound notice.
            XYForgetPWActivity.goToStep(owner.activity, 3);
            // This uses type 2 with four empty strings, the same request the resend link makes. On
            // success the session key is kept for the step-5 risk check. The countdown is
            // cancelled and then restarted so it always runs the full 60 seconds.
            owner.activity.sendCode(owner.activity.account, owner.activity.phone, 2, "", "", "", "", new XY2CodeCallback() {
                @Override
                public void success(String sessionKey) {
                    owner.activity.sessionKey = sessionKey;
                    owner.activity.codeView.reset();
                    owner.activity.codeView.setFocus(0);
                    owner.activity.codeCountDown.cancel();
                    owner.activity.codeCountDown.start();
                }

                @Override
                public void fail() {

                }
            });
        } else if (TextUtils.equals(response.body().errNo, "204")) {  // 204 没有手机号
            // Step 3 reads this false value and shows the unbound notice with no code input and no
            // action button, and no code is sent.
            owner.activity.hasBoundPhone = false;
            // 进入验证页面，显示未绑定手机
            XYForgetPWActivity.goToStep(owner.activity, 3);
        } else {
            // Any other error number shows the server message and leaves the step unchanged.
            ToastHelper.showTipWithGravity(owner.activity, response.body().msg, 2);
        }
    }
}
