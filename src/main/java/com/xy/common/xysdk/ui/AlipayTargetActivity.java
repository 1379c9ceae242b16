/*
 * An Activity whose every method, onCreate included, passes itself, its arguments and two fixed
 * numbers to Utils.rL. getParam casts the result to String, so there Utils.rL must return a String
 * or null.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.ky.sdkwrapper.Utils;

import java.util.HashMap;

// 方法体由 Utils.rL 执行
public class AlipayTargetActivity extends Activity {

    HashMap<String, String> params = new HashMap<>();

    private String getParam(String key) {
        return (String) Utils.rL(new Object[]{this, key, 42, 1779428501656L});
    }

    private void initialize() {
        Utils.rL(new Object[]{this, 43, 1779428501657L});
    }

    private void reset() {
        Utils.rL(new Object[]{this, 44, 1779428501658L});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.rL(new Object[]{this, savedInstanceState, 45, 1779428501659L});
    }
}
