/*
 * Handles a raw XYCommonResp reply for the UserInfoRunnable that owns it. Only success is
 * overridden, so a failure keeps the default onError of JsonCallback.
 */
package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class CommonRespJsonCallback extends JsonCallback<XYCommonResp> {
    final UserInfoRunnable owner;

    CommonRespJsonCallback(UserInfoRunnable owner, TypeToken typeToken) {
        super(typeToken);
        this.owner = owner;
    }

    @Override
    public void onSuccess(Response<XYCommonResp> response) {
        Utils.rL(new Object[]{this, response, 91, 1779428501705L});
    }
}
