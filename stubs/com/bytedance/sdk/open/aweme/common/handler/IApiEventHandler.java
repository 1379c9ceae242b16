// Stand-in for the Douyin open SDK's receiver of the Douyin app's answers (sign-in service, not rebuilt).
package com.bytedance.sdk.open.aweme.common.handler;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public interface IApiEventHandler {
    void onResp(BaseResp resp);

    void onErrorIntent(Intent intent);
}
