// Stand-in for ByteDance's Douyin authorization response.
package com.bytedance.ttgame.tob.optional.aweme.api.responce;

public class AuthResponse {
    public static final int SUCCESS = 0;
    public static final int CANCEL = -2;
    public int errorCode;
    public String errorMsg;
    public String authCode;

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    public boolean isCancel() {
        return errorCode == CANCEL;
    }
}
