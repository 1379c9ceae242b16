/*
 * An XYCallback that keeps the center and a context, and passes each result to Utils.rL together
 * with the callback itself.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.Interface.XYCallback;

public class ContextLoginCallback implements XYCallback {
    final XYLoginCenter center;
    final Context context;

    ContextLoginCallback(XYLoginCenter center, Context context) {
        this.center = center;
        this.context = context;
    }

    @Override
    public void onFail(int code, String msg) {
        // The code is boxed because every argument travels in one Object array.
        Utils.rL(new Object[]{this, Integer.valueOf(code), msg, 57, 1779428501671L});
    }

    @Override
    public void onSuccess(String msg) {
        Utils.rL(new Object[]{this, msg, 58, 1779428501672L});
    }
}
