// Stand-in for ByteDance's Douyin auth-info delegate.
package com.bytedance.ttgame.tob.optional.aweme.api.callback;

public interface IDouYinAuthInfoDelegate {
    void getDouYinAuthInfo(IGetDouYinAuthCallback callback);

    void updateDouYinAuthInfo(IGetDouYinAuthCallback callback);
}
