// Stand-in for ByteDance's live plugin state listener.
package com.bytedance.ttgame.tob.optional.livebroadcast.api;

public interface IPluginStateListener {
    void onPluginStateChange(int state, String msg);
}
