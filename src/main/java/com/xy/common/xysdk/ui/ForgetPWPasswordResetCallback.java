/*
 * Handles the reply to the new-password request issued from step 4, where
 * ForgetPWPasswordStepListener is the action button's listener. A successful reply is decrypted,
 * and its status decides whether an extra verification must pass before step 5. Step 5 is the
 * success page, which broadcasts a close request and starts the risk check. A failed reply shows
 * the server message as a toast and stays on step 4.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XY2BindPhone;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class ForgetPWPasswordResetCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {

    final ForgetPWPasswordStepListener owner;

    ForgetPWPasswordResetCallback(ForgetPWPasswordStepListener owner, TypeToken<XYCommonResp<EncryptedPayload>> type, Context context) {
        super(type, context);
        this.owner = owner;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        owner.activity.dismissLoading();
        XYCommonResp<EncryptedPayload> data = response.body();
        if (response.body().isSuccess()) {
            String decrypt = StringUtils.AESdecrypt(data.result.data, data.result.key);
            XY2BindPhone info = new Gson().fromJson(decrypt, XY2BindPhone.class);
            // Non-"0" status text is parsed with Integer.parseInt, so it must be numeric. For
            // example, "1" calls showCode(1, 0, verifyId, ...) and step 5 waits for that callback.
            if (!TextUtils.equals(info.status, "0")){
                // 需要进行额外验证，通过后进入成功页面
                owner.activity.showCode(Integer.parseInt(info.status), 0, info.verifyId, new XY2CodeCallback() {
                    // Only success reaches step 5. A failed extra verification leaves the user on
                    // the password page, where they can submit again.
                    @Override
                    public void success(String sessionKey) {
                        // 显示第五页，成功页面
                        XYForgetPWActivity.goToStep(owner.activity, 5);
                    }

                    @Override
                    public void fail() {
                        // 验证失败不做处理
                    }
                });
            } else {
                // 显示第五页，成功页面
                XYForgetPWActivity.goToStep(owner.activity, 5);
            }
        } else {
            ToastHelper.showTipWithGravity(owner.activity, response.body().msg, 2);
        }
    }
}
