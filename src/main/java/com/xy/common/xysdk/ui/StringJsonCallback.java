/*
 * An XYJsonCallback for an XYCommonResp of EncryptedPayload that keeps the center, a second
 * context and a tag. A NestedRunnable takes it as its owner.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

public class StringJsonCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYLoginCenter center;
    final Context context;
    final String tag;

    /**
     * The superclass gets the first context and the field keeps targetContext. Both have the type
     * Context, so passing them in swapped order compiles without complaint.
     */
    StringJsonCallback(XYLoginCenter center, TypeToken typeToken, Context context, Context targetContext, String tag) {
        super(typeToken, context);
        this.center = center;
        this.context = targetContext;
        this.tag = tag;
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        Utils.rL(new Object[]{this, response, 84, 1779428501698L});
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        Utils.rL(new Object[]{this, response, 85, 1779428501699L});
    }
}
