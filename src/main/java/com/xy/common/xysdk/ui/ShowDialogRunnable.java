/*
 * A Runnable that carries a context and six strings for one step, and passes only itself to
 * Utils.rL when run.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;

public class ShowDialogRunnable implements Runnable {
    final String code;
    final XYLoginCenter center;
    final Context context;
    final String extra;
    final String name;
    final String phone;
    final String source;
    final String token;

    /**
     * Six String parameters follow the context, in the order name, phone, token, code, source,
     * extra. A transposed pair still compiles, so callers must keep this order.
     */
    ShowDialogRunnable(XYLoginCenter center, Context context, String name, String phone, String token, String code, String source, String extra) {
        this.center = center;
        this.context = context;
        this.name = name;
        this.phone = phone;
        this.token = token;
        this.code = code;
        this.source = source;
        this.extra = extra;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 140, 1779428501754L});
    }
}
