/*
 * Reports a successful result as a name and card id, or as an error code and message.
 */
package com.xy.common.xysdk.Interface;

/**
 * 功能描述：实名认证结果回调
 */
public interface XYRealNameThirdCallback {
    void onSuccess(String name, String cardId);

    void onFail(int errorCode, String errorMsg);
}
