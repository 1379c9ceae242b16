/*
 * Carries the details of an order to the success handler of an XYCommonResp of LoginResult. They
 * are the openid, amount, product, order, channel, test flag, sign and notify URL, plus the user
 * and a context.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.LoginResult;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class LoginPayloadCallback extends JsonCallback<XYCommonResp<LoginResult>> {
    final double amount;
    final Context context;
    final boolean isTest;
    final String notifyUrl;
    final String openid;
    final String orderId;
    final String productId;
    final String sign;
    final String channel;
    final XYUserInfo userInfo;

    /**
     * Six parameters are Strings, so transposing two of them, such as productId and orderId, still
     * compiles. Each field is assigned by name, so the order of the field declarations does not
     * matter.
     */
    LoginPayloadCallback(XYLoginCenter center, TypeToken typeToken, String openid, double amount, Context context, XYUserInfo userInfo, String productId, String orderId, String channel, boolean isTest, String sign, String notifyUrl) {
        super(typeToken);
        this.openid = openid;
        this.amount = amount;
        this.context = context;
        this.userInfo = userInfo;
        this.productId = productId;
        this.orderId = orderId;
        this.channel = channel;
        this.isTest = isTest;
        this.sign = sign;
        this.notifyUrl = notifyUrl;
    }

    /**
     * Only success is overridden, so a failure keeps the default onError of JsonCallback.
     */
    @Override
    public void onSuccess(Response<XYCommonResp<LoginResult>> response) {
        Utils.rL(new Object[]{this, response, 148, 1779428501762L});
    }
}
