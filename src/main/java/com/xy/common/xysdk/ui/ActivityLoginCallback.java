/*
 * An XYCallback that keeps an activity and an autoLogin flag, and passes each result to Utils.rL
 * together with the callback itself.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.Interface.XYCallback;

public class ActivityLoginCallback implements XYCallback {
    final Activity activity;
    final boolean autoLogin;

    ActivityLoginCallback(XYLoginCenter center, Activity activity, boolean autoLogin) {
        this.activity = activity;
        this.autoLogin = autoLogin;
    }

    @Override
    public void onFail(int code, String msg) {
        // The int code is boxed with Integer.valueOf because all the arguments travel in a single
        // Object array.
        Utils.rL(new Object[]{this, Integer.valueOf(code), msg, 50, 1779428501664L});
    }

    @Override
    public void onSuccess(String msg) {
        Utils.rL(new Object[]{this, msg, 51, 1779428501665L});
    }
}
