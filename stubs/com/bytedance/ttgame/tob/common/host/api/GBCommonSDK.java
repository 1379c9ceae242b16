// Stand-in for ByteDance's game SDK host (sign-in, live and cloud-game services are not rebuilt).
// It hands out plain services that answer "not available"; the game never runs in the cloud here.
package com.bytedance.ttgame.tob.common.host.api;

import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.ILiveBroadcastService;

public class GBCommonSDK {
    public static boolean isRunningCloud() {
        return false;
    }

    public static <T> T getService(Class<T> type) {
        if (type == IAwemeService.class) return type.cast(new IAwemeService.Unavailable());
        if (type == ILiveBroadcastService.class) return type.cast(new ILiveBroadcastService.Unavailable());
        if (type == ICloudGameService.class) return type.cast(new ICloudGameService.Unavailable());
        return null;
    }
}
