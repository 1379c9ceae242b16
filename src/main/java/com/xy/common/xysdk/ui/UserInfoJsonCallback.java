/*
 * A JsonCallback for an XYCommonResp of LoginResult that keeps a user and a context, and sends
 * both the error and the success to Utils.rL.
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

public class UserInfoJsonCallback extends JsonCallback<XYCommonResp<LoginResult>> {
    final Context context;
    final XYUserInfo userInfo;

    /**
     * The TypeToken arrives raw, so nothing ties it to LoginResult at compile time. The user
     * precedes the context in the arguments.
     */
    UserInfoJsonCallback(XYLoginCenter center, TypeToken typeToken, XYUserInfo userInfo, Context context) {
        super(typeToken);
        this.userInfo = userInfo;
        this.context = context;
    }

    @Override
    public void onError(Response<XYCommonResp<LoginResult>> response) {
        Utils.rL(new Object[]{this, response, 137, 1779428501751L});
    }

    @Override
    public void onSuccess(Response<XYCommonResp<LoginResult>> response) {
        Utils.rL(new Object[]{this, response, 138, 1779428501752L});
    }
}
