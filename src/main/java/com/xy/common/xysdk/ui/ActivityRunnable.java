/*
 * A Runnable over one activity. Its run method passes only the runnable, so the activity is
 * reached through its field.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;

import com.ky.sdkwrapper.Utils;

public class ActivityRunnable implements Runnable {
    final Activity activity;

    ActivityRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 47, 1779428501661L});
    }
}
