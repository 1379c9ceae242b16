/*
 * Builds its centered layout in code: a tip with the masked "phone" extra and one send button. The
 * button asks sendCode for a code to that phone under RiskControlChecker.uid, then opens the
 * verify screen with the phone and the returned verifyId.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.RiskControlChecker;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;

/**
 * Unusual-location check, opened by RiskControlChecker with the account's bound "phone": a code is
 * sent to that phone, and XYAllopatryRiskVerifyCodeActivity checks it.
 */
public class XYAllopatryRiskActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String phone = getIntent().getStringExtra("phone");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp of padding on each side, converted to pixels for this device's density.
        int padding = DensityUtils.dp2px(this, 24);
        layout.setPadding(padding, padding, padding, padding);
        TextView tip = new TextView(this);
        tip.setText("检测到您在常用地区以外登录，为保障账号安全，请验证密保手机 " + StringUtils.getPhone(phone));
        layout.addView(tip);
        Button send = new Button(this);
        send.setText("发送验证码");
        // The id is looked up by name in the app's resources and set on the button built in code.
        send.setId(ResourceUtils.getResourceId(this, "id", "xy_btn_send_allopatryrisk"));
        // The account is given only as RiskControlChecker.uid, with empty account and token.
        send.setOnClickListener(v -> sendCode("", phone, 5, "", "", RiskControlChecker.uid, "", new XY2CodeCallback() {
            @Override
            public void success(String verifyId) {
                // This screen stays open under the verify screen; a failed send does nothing, so
                // the button can be tapped again.
                startActivity(new Intent(XYAllopatryRiskActivity.this, XYAllopatryRiskVerifyCodeActivity.class)
                        .putExtra("phone", phone).putExtra("verifyId", verifyId));
            }

            @Override
            public void fail() {
            }
        }));
        layout.addView(send);
        setContentView(layout);
    }
}
