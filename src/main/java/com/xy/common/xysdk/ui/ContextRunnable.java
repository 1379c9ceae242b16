/*
 * A Runnable over the center and a context. Its run method passes only itself to Utils.rL, so both
 * values are reached through its fields.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;

public class ContextRunnable implements Runnable {
    final XYLoginCenter center;
    final Context context;

    ContextRunnable(XYLoginCenter center, Context context) {
        this.center = center;
        this.context = context;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 62, 1779428501676L});
    }
}
