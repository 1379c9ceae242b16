// Stand-in for ByteDance's cloud-game service (not rebuilt): the game is not in the cloud here, so
// every login step fails.
package com.bytedance.ttgame.tob.optional.cloudgame.api.service;

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo;

public interface ICloudGameService {
    void loginByGameAccountGPTokenBefore(CloudGameGetGPTokenCallback callback);

    String getRiskControlInfo();

    void loginByGameAccountGPTokenAfter(CloudGameLoginInfo info, CloudGameLoginCallback callback);

    class Unavailable implements ICloudGameService {
        public void loginByGameAccountGPTokenBefore(CloudGameGetGPTokenCallback callback) {
            callback.onFailed(-1, "not running in the cloud");
        }

        public String getRiskControlInfo() {
            return "";
        }

        public void loginByGameAccountGPTokenAfter(CloudGameLoginInfo info, CloudGameLoginCallback callback) {
            callback.onResult(-1, "not running in the cloud", null);
        }
    }
}
