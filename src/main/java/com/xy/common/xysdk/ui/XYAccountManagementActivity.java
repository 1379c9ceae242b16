/*
 * Shows the logged-in account with a password button and a phone button. Each resume re-reads the
 * account's status from getUserStatus, so both labels and the shared StringUtils flags follow
 * changes made on the screens these buttons open.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

/**
 * Account management, from the user centre: set or change the password and bind or change the
 * security phone, as the account's status on the server says. The password screen closes it
 * ("activity_control" code 4) with the user centre once the password is set.
 */
public class XYAccountManagementActivity extends BaseControlActivity {
    /**
     * Kept as fields because the onResume reply relabels them after onCreate has returned.
     */
    private TextView passwordButton, phoneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId(this, "layout", "xyyou_activity_account_management"));
        TextView account = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_account_management"));
        passwordButton = findViewById(ResourceUtils.getResId(this, "id", "xy_btn_password_management"));
        phoneButton = findViewById(ResourceUtils.getResId(this, "id", "xy_btn_phone_management"));
        // Reads XYSdkPresenter.userInfo directly, so this screen expects a logged-in user.
        account.setText("账号：" + XYSdkPresenter.userInfo.account);
        // Passes StringUtils.isetpass as it stands at the click, which the onResume reply keeps
        // current.
        passwordButton.setOnClickListener(v -> startActivity(new Intent(this, XYSetthePasswordActivity.class).putExtra("isetpass", StringUtils.isetpass)));
        phoneButton.setOnClickListener(v -> startActivity(new Intent(this, XYIsBindPhoneActivity.class).putExtra("code", "3")));
        findViewById(ResourceUtils.getResId(this, "id", "xy_btn_close_management")).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        // onResume also follows onCreate, so the first showing makes the same request.
        super.onResume();
        // The account's password and phone, read again after the screens opened here change them.
        Soul.loopGet(StringUtils.AESencryption(this, "&uid=" + XYSdkPresenter.userInfo.id + "&token=" + XYSdkPresenter.userInfo.token, "https://api.sdk.example/sdkv3/profile/getUserStatus"))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, this) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        // A failed reply leaves the labels and statics as they were, with no
                        // message.
                        if (!response.body().isSuccess()) {
                            return;
                        }
                        // Only isetpass, pwdPhone and bindPhone are refreshed here; the other
                        // StringUtils flags keep their earlier values.
                        XY2AccountManagement status = new Gson().fromJson(StringUtils.AESdecrypt(response.body().result.b, response.body().result.a), XY2AccountManagement.class);
                        StringUtils.isetpass = status.isetpass;
                        StringUtils.pwdPhone = status.pwdPhone;
                        StringUtils.bindPhone = status.bindPhone;
                        // For example, isetpass "1" gives "修改密码", while any other value, null
                        // included, gives "设置密码".
                        passwordButton.setText(TextUtils.equals("1", status.isetpass) ? "修改密码" : "设置密码");
                        // An empty or null bindPhone offers binding; otherwise the label adds
                        // StringUtils.getPhone's form of the number.
                        phoneButton.setText(TextUtils.isEmpty(status.bindPhone) ? "绑定手机" : "更换手机 " + StringUtils.getPhone(status.bindPhone));
                    }
                });
    }
}
