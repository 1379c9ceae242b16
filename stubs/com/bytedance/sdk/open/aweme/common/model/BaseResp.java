// Stand-in for the Douyin open SDK's answer of the Douyin app: 0 is success.
package com.bytedance.sdk.open.aweme.common.model;

public class BaseResp {
    public int errorCode;

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
