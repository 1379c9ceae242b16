// Stand-in for ByteDance's live broadcast listener.
package com.bytedance.ttgame.tob.optional.livebroadcast.api;

public interface LiveSdkBroadcastListener {
    void onLiveBroadcastError(int code, String msg);

    void onLiveBroadcastStateChange(BroadcastState state);

    void onLiveBroadcastOnLine(RoomInfo roomInfo);

    void onLiveBroadcastStop(BroadcastStopType type);
}
