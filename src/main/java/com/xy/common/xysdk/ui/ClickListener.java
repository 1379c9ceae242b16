/*
 * A click listener over an activity. Its onClick method passes the listener and the clicked view
 * to Utils.rL, so the handler can tell which view fired.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.view.View;

import com.ky.sdkwrapper.Utils;

public class ClickListener implements View.OnClickListener {
    final Activity activity;

    ClickListener(XYLoginCenter center, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utils.rL(new Object[]{this, v, 123, 1779428501737L});
    }
}
