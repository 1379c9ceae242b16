// Stand-in for ByteDance's live init config.
package com.bytedance.ttgame.tob.optional.livebroadcast.api;

public class LiveBroadcastInitConfig {
    public static class Builder {
        public LiveBroadcastInitConfig build() {
            return new LiveBroadcastInitConfig();
        }
    }
}
