/*
 * A Runnable that keeps the center, a context, an XYLoginCallback and a boolean flag. Its run
 * method passes only itself to Utils.rL, so all four values are read through its fields.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;

public class RetryRunnable implements Runnable {
    final XYLoginCenter center;
    final Context context;
    final boolean flag;
    final XYLoginCallback loginCallback;

    RetryRunnable(XYLoginCenter center, Context context, XYLoginCallback loginCallback, boolean flag) {
        this.center = center;
        this.context = context;
        this.loginCallback = loginCallback;
        this.flag = flag;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 130, 1779428501744L});
    }
}
