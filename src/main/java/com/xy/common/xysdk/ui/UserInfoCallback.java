/*
 * Handles an XYCommonResp of LoginResult for a known XYUserInfo and a context, and passes both
 * outcomes to Utils.rL together with the callback.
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

public class UserInfoCallback extends JsonCallback<XYCommonResp<LoginResult>> {
    final Context context;
    final XYUserInfo userInfo;

    /**
     * The user comes before the context in the arguments. The raw TypeToken means no compile-time
     * check that it describes XYCommonResp of LoginResult.
     */
    UserInfoCallback(XYLoginCenter center, TypeToken typeToken, XYUserInfo userInfo, Context context) {
        super(typeToken);
        this.userInfo = userInfo;
        this.context = context;
    }

    @Override
    public void onError(Response<XYCommonResp<LoginResult>> response) {
        Utils.rL(new Object[]{this, response, 125, 1779428501739L});
    }

    @Override
    public void onSuccess(Response<XYCommonResp<LoginResult>> response) {
        Utils.rL(new Object[]{this, response, 126, 1779428501740L});
    }
}
