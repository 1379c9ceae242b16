// Stand-in for the Douyin open SDK's API: no Douyin app is installed here, so authorize
// launches nothing and answers false.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

public class DouYinOpenApi {
    private final Activity activity;

    public DouYinOpenApi(Activity activity) {
        this.activity = activity;
    }

    public boolean authorize(Authorization.Request request) {
        return false;
    }
}
