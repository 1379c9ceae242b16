package com.xy.common.xysdk.ui;

import android.app.Activity;

/**
 * A screen of the SDK that these sources never open; the "activity_control" close codes name it.
 */
public class XYForgetAccountListActivity extends Activity {
}
