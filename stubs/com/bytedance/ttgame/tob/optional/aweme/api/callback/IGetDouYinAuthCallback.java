// Stand-in for ByteDance's Douyin auth-info answer.
package com.bytedance.ttgame.tob.optional.aweme.api.callback;

public interface IGetDouYinAuthCallback {
    void onSuccess(DouYinAuthInfo info);

    void onFailed(int code, String msg);
}
