// Stand-in for ByteDance's live broadcast state.
package com.bytedance.ttgame.tob.optional.livebroadcast.api;

public enum BroadcastState { IDLE, LIVING }
