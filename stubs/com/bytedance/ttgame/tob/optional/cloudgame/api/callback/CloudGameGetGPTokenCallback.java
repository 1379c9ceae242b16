// Stand-in for ByteDance's cloud-game token callback.
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

import java.util.Map;

public interface CloudGameGetGPTokenCallback {
    void onSuccess(String gpToken, Map<String, Object> otherParams);

    void onFailed(int errorCode, String errorString);
}
