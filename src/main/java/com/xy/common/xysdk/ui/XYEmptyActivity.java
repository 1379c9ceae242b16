package com.xy.common.xysdk.ui;

import android.os.Bundle;

/**
 * A screen with no content of its own that hosts the one-tap (carrier) login: it installs the
 * login page's look and starts it. close_all 8 closes it.
 */
public class XYEmptyActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneClickLoginManager.getInstance().configureAndLogin(this);
    }
}
