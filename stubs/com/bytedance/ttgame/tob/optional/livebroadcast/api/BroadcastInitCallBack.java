// Stand-in for ByteDance's live init callback.
package com.bytedance.ttgame.tob.optional.livebroadcast.api;

public interface BroadcastInitCallBack {
    void onFail(int errCode, String errMsg);

    void onSuccess();
}
