/*
 * A Runnable built from a StringJsonCallback that holds no fields. Its run method passes itself to
 * Utils.rL.
 */
package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;

public class NestedRunnable implements Runnable {
    NestedRunnable(StringJsonCallback owner) {
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 82, 1779428501696L});
    }
}
