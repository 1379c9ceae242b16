/*
 * A Runnable that keeps a context. When run, it passes only itself to Utils.rL, with its own pair
 * of constants.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;

public class ContextCloseRunnable implements Runnable {
    final Context context;

    ContextCloseRunnable(XYLoginCenter center, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 104, 1779428501718L});
    }
}
