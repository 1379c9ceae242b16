/*
 * A StringCallback that passes the raw string of a successful reply to Utils.rL. A failure keeps
 * the handling of the superclass.
 */
package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

public class StringNoticeCallback extends StringCallback {
    StringNoticeCallback(XYLoginCenter center) {
    }

    @Override
    public void onSuccess(Response<String> response) {
        Utils.rL(new Object[]{this, response, 135, 1779428501749L});
    }
}
