/*
 * Shows a dialog that cannot be dismissed over an otherwise empty activity. Either button closes
 * the activity, and the positive one first opens this app's page in the system settings.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Tells the player that a permission was refused and offers the app's system settings.
 */
public class PermissionAlertDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so back or outside taps cannot close the dialog without a choice.
        new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("所需权限已被拒绝，请在【设置】-【权限管理】中开启后重试。")
                .setCancelable(false)
                .setPositiveButton("去设置", (dialog, which) -> {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                    finish();
                })
                .setNegativeButton("取消", (dialog, which) -> finish())
                .show();
    }
}
