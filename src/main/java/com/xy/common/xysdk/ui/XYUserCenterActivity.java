/*
 * Shows the logged-in account and routes its buttons to account management, customer service, an
 * account switch or close; only the switch also closes this screen.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.ResourceUtils;

/**
 * User centre of the logged-in player: the account, its management, customer service and account switching.
 */
public class XYUserCenterActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XYUserInfo user = XYSdkPresenter.userInfo;
        setContentView(ResourceUtils.getResId(this, "layout", "xyyou_activity_user_center"));
        TextView account = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_account_usercenter"));
        // A null user shows an empty account rather than failing.
        account.setText("账号：" + (user != null ? user.account : ""));
        // Management and service open above this screen, which stays for the back press.
        findViewById(ResourceUtils.getResId(this, "id", "xy_btn_management_usercenter")).setOnClickListener(v -> startActivity(new Intent(this, XYAccountManagementActivity.class)));
        findViewById(ResourceUtils.getResId(this, "id", "xy_btn_service_usercenter")).setOnClickListener(v -> startActivity(new Intent(this, XYServiceActivity.class)));
        findViewById(ResourceUtils.getResId(this, "id", "xy_btn_change_usercenter")).setOnClickListener(v -> {
            // The switch screen gets isBack true, and this centre closes so going back from the
            // switch does not return here.
            startActivity(new Intent(this, XYChangeAccountActivity.class).putExtra("isBack", true));
            finish();
        });
        findViewById(ResourceUtils.getResId(this, "id", "xy_btn_close_usercenter")).setOnClickListener(v -> finish());
    }
}
