// Stand-in for ByteDance's Douyin live-broadcast service (not rebuilt): its plugin is never
// available here, so init fails.
package com.bytedance.ttgame.tob.optional.livebroadcast.api;

import android.app.Activity;

public interface ILiveBroadcastService {
    int getCurrentLiveState();

    void setPluginStateListener(IPluginStateListener listener);

    void initLiveBroadcast(LiveBroadcastInitConfig config, LiveSdkBroadcastListener listener, BroadcastInitCallBack callBack);

    void startLive(Activity activity);

    class Unavailable implements ILiveBroadcastService {
        public int getCurrentLiveState() {
            return 0;
        }

        public void setPluginStateListener(IPluginStateListener listener) {
        }

        public void initLiveBroadcast(LiveBroadcastInitConfig config, LiveSdkBroadcastListener listener, BroadcastInitCallBack callBack) {
            callBack.onFail(-1, "live broadcast unavailable");
        }

        public void startLive(Activity activity) {
        }
    }
}
