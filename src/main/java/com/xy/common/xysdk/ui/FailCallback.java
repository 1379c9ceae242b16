/*
 * An XYCallback that wraps a second XYCallback together with the center and an activity, and
 * passes each result with itself to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.Interface.XYCallback;

public class FailCallback implements XYCallback {
    final Activity activity;
    final XYLoginCenter center;
    final XYCallback callback;

    FailCallback(XYLoginCenter center, Activity activity, XYCallback callback) {
        this.center = center;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The wrapped callback is not called here; it travels inside this object, which is passed
     * whole.
     */
    @Override
    public void onFail(int code, String msg) {
        Utils.rL(new Object[]{this, Integer.valueOf(code), msg, 142, 1779428501756L});
    }

    @Override
    public void onSuccess(String msg) {
        Utils.rL(new Object[]{this, msg, 143, 1779428501757L});
    }
}
