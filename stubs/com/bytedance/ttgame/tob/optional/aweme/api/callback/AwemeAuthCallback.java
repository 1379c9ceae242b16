// Stand-in for ByteDance's Douyin authorization callback.
package com.bytedance.ttgame.tob.optional.aweme.api.callback;

import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;

public interface AwemeAuthCallback {
    void onResponse(AuthResponse response);
}
