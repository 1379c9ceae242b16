// Stand-in for ByteDance's cloud-game login info.
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

public class CloudGameLoginInfo {
    public final String uid;
    public final String code;

    public CloudGameLoginInfo(String uid, String code) {
        this.uid = uid;
        this.code = code;
    }
}
