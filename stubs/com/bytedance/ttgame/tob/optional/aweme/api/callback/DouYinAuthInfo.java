// Stand-in for ByteDance's Douyin auth info (token and open id).
package com.bytedance.ttgame.tob.optional.aweme.api.callback;

public class DouYinAuthInfo {
    public final String accessToken;
    public final String openId;

    public DouYinAuthInfo(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }
}
