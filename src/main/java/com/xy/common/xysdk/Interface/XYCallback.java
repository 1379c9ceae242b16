/*
 * Reports an asynchronous result as a string, or as an error code and message.
 */
package com.xy.common.xysdk.Interface;

/**
 * 功能：通用回调
 */
public interface XYCallback {
    void onSuccess(String userJson);

    void onFail(int errorCode, String errorMsg);
}
