/*
 * Receives the Douyin open-SDK result: handleIntent dispatches to onResp or onErrorIntent, and
 * both finish the activity at once, so it has no screen of its own.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;

/**
 * The callerLocalEntry of XYDouYinLoginActivity's authorization: the Douyin app answers here, and
 * a granted auth code goes to XYDouYinListActivity as its "code" extra.
 */
public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DouYinOpenApiFactory.create(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful Authorization.Response starts the list screen; any other response
        // type, or a failed one, shows "授权失败".
        if (resp instanceof Authorization.Response && resp.isSuccess()) {
            startActivity(new Intent(this, XYDouYinListActivity.class).putExtra("code", ((Authorization.Response) resp).authCode));
        } else {
            Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
        }
        // Finishes in every case, after the list screen has been started or the toast shown.
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        finish();
    }
}
