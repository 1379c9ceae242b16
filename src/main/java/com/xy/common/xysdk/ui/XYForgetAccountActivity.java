/*
 * Builds in code a centered tip saying accounts with a bound phone can log in by phone code. It
 * has one button to XYServiceActivity and one that closes this screen.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xy.common.xysdk.util.DensityUtils;

/**
 * "忘记账号": accounts that cannot be recalled are found by customer service.
 */
public class XYForgetAccountActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Padding of 24 dp, turned into pixels for the device.
        int padding = DensityUtils.dp2px(this, 24);
        layout.setPadding(padding, padding, padding, padding);
        TextView tip = new TextView(this);
        tip.setText("忘记账号？绑定过手机的账号可用手机验证码登录，其它情况请联系客服找回。");
        layout.addView(tip);
        Button service = new Button(this);
        service.setText("联系客服");
        // The service screen opens above this one, so returning from it lands here again.
        service.setOnClickListener(v -> startActivity(new Intent(this, XYServiceActivity.class)));
        layout.addView(service);
        Button back = new Button(this);
        back.setText("返回");
        // finish returns to whichever screen opened this one.
        back.setOnClickListener(v -> finish());
        layout.addView(back);
        setContentView(layout);
    }
}
