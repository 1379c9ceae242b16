/*
 * Handles the parsed reply of an account request, an XYCommonResp of EData, and passes each
 * outcome to Utils.rL together with the callback itself.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.EData;
import com.xy.common.xysdk.data.XYAccount;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class AccountJsonCallback extends JsonCallback<XYCommonResp<EData>> {
    final XYLoginCenter center;
    final XYAccount account;
    final Context context;

    /**
     * The TypeToken arrives raw, so nothing at compile time ties it to XYCommonResp of EData. Both
     * handlers pass this object, so the center, account and context set here are what they can
     * reach.
     */
    AccountJsonCallback(XYLoginCenter center, TypeToken typeToken, XYAccount account, Context context) {
        super(typeToken);
        this.center = center;
        this.account = account;
        this.context = context;
    }

    @Override
    public void onError(Response<XYCommonResp<EData>> response) {
        Utils.rL(new Object[]{this, response, 53, 1779428501667L});
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EData>> response) {
        Utils.rL(new Object[]{this, response, 54, 1779428501668L});
    }
}
