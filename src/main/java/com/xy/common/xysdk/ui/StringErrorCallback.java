/*
 * A StringCallback that passes the raw string of a successful response with itself to Utils.rL.
 * Errors keep the superclass behaviour.
 */
package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

public class StringErrorCallback extends StringCallback {
    StringErrorCallback(XYLoginCenter center) {
    }

    @Override
    public void onSuccess(Response<String> response) {
        Utils.rL(new Object[]{this, response, 128, 1779428501742L});
    }
}
