package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.DensityUtils;

/**
 * User centre of the logged-in player: the account, customer service and account switching.
 */
public class XYUserCenterActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XYUserInfo user = XYSdkPresenter.userInfo;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(this, 24);
        layout.setPadding(padding, padding, padding, padding);
        TextView account = new TextView(this);
        account.setText("账号：" + (user != null ? user.account : ""));
        layout.addView(account);
        Button service = new Button(this);
        service.setText("客服中心");
        service.setOnClickListener(v -> startActivity(new Intent(this, XYServiceActivity.class)));
        layout.addView(service);
        Button change = new Button(this);
        change.setText("切换账号");
        change.setOnClickListener(v -> {
            startActivity(new Intent(this, XYChangeAccountActivity.class).putExtra("isBack", true));
            finish();
        });
        layout.addView(change);
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> finish());
        layout.addView(close);
        setContentView(layout);
    }
}
