/*
 * Handles an XYCommonResp of PayUser. It keeps a pay tag and a context for the success handler,
 * which passes itself and the response to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.PayUser;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class PayUserCallback extends JsonCallback<XYCommonResp<PayUser>> {
    final String payTag;
    final Context context;

    /**
     * Unlike most constructors in this package, this one takes no center.
     */
    PayUserCallback(TypeToken typeToken, String payTag, Context context) {
        super(typeToken);
        this.payTag = payTag;
        this.context = context;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<PayUser>> response) {
        Utils.rL(new Object[]{this, response, 117, 1779428501731L});
    }
}
