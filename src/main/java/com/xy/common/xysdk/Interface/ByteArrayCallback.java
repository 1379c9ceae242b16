/*
 * Reports an asynchronous result as raw bytes, or as an error code and message.
 */
package com.xy.common.xysdk.Interface;

/**
 * 功能：字节数组的回调
 */
public interface ByteArrayCallback {

    void onSuccess(byte[] data);
    void onFail(int errorCode, String errorMsg);
}
