/*
 * A Runnable tied to the LoginJsonCallback that owns it. Its run method passes only itself to
 * Utils.rL.
 */
package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;

public class LoginRunnable implements Runnable {
    final LoginJsonCallback owner;

    LoginRunnable(LoginJsonCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 88, 1779428501702L});
    }
}
