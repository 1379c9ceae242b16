/*
 * Builds in code a tip, an XY_CodeView and a confirm button. Confirm checks the typed code's
 * length, then sends verifyId, the code, RiskControlChecker.uid and the phone, encrypted, to
 * remotelogin/verifyCode, and leaves the reply to VerifyCodeCallback.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedResult;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.RiskControlChecker;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.ys.soul.Soul;

/**
 * Second screen of the unusual-location check: the code sent to "phone" is typed and checked;
 * VerifyCodeCallback then records a usual location or ends the check.
 */
public class XYAllopatryRiskVerifyCodeActivity extends BaseControlActivity {
    /**
     * A field so the confirm listener reads the code as typed at click time.
     */
    private XY_CodeView codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras come from XYAllopatryRiskActivity: the phone it sent to and the verifyId
        // that sendCode returned.
        final String phone = getIntent().getStringExtra("phone");
        final String verifyId = getIntent().getStringExtra("verifyId");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp of padding on each side, in device pixels.
        int padding = DensityUtils.dp2px(this, 24);
        layout.setPadding(padding, padding, padding, padding);
        TextView tip = new TextView(this);
        tip.setText("验证码已发送至 " + StringUtils.getPhone(phone));
        layout.addView(tip);
        codeView = new XY_CodeView(this, null);
        codeView.setId(ResourceUtils.getResourceId(this, "id", "xy_cv_code_allopatryrisk"));
        layout.addView(codeView);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setId(ResourceUtils.getResourceId(this, "id", "xy_btn_confirm_allopatryrisk"));
        confirm.setOnClickListener(v -> {
            String code = codeView.getCodeText();
            // Fewer than six characters is rejected before any request; for example "12345" only
            // shows the prompt, while "123456" goes on.
            if (code.length() < 6) {
                ToastHelper.showTipWithGravity(this, "请输入验证码", 1);
                return;
            }
            // The typed code goes out as verifyToken, next to the verifyId from the send step.
            StringBuilder params = new StringBuilder("verifyId=" + verifyId)
                    .append("&verifyToken=" + code)
                    .append("&uid=" + RiskControlChecker.uid)
                    .append("&mobile=" + phone);
            // The activity is both the screen and the Context handed to VerifyCodeCallback.
            Soul.loopGet(StringUtils.AESencryption(this, params, "https://sdk.example/sdkv3/remotelogin/verifyCode"))
                    .execute(new VerifyCodeCallback(this, new TypeToken<XYCommonResp<EncryptedResult>>() {
                    }, this));
        });
        layout.addView(confirm);
        setContentView(layout);
    }
}
