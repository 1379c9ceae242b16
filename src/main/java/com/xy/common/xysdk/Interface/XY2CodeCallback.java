/*
 * Result of sending a verification code: success carries a verifyId, fail carries nothing.
 */
package com.xy.common.xysdk.Interface;

/**
 * 功能：发送验证码的回调，成功时带回 verifyId
 */
public interface XY2CodeCallback {
    void success(String verifyId);

    void fail();
}
