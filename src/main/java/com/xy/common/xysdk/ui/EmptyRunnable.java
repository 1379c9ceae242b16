/*
 * A Runnable with no fields. Its run method passes only itself and two constants to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;

public class EmptyRunnable implements Runnable {
    EmptyRunnable(XYLoginCenter center) {
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 64, 1779428501678L});
    }
}
