// Stand-in for ByteDance's live room info.
package com.bytedance.ttgame.tob.optional.livebroadcast.api;

public class RoomInfo {
    private final String roomId;
    private final String rtmpUrl;

    public RoomInfo(String roomId, String rtmpUrl) {
        this.roomId = roomId;
        this.rtmpUrl = rtmpUrl;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }
}
