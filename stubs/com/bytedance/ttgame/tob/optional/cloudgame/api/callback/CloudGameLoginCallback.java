// Stand-in for ByteDance's cloud-game login callback.
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData;

public interface CloudGameLoginCallback {
    void onResult(int error, String errorStr, CloudGameLoginData data);
}
