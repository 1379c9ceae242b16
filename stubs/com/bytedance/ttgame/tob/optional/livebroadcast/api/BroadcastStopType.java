// Stand-in for ByteDance's live stop reason.
package com.bytedance.ttgame.tob.optional.livebroadcast.api;

public enum BroadcastStopType { USER, ERROR }
