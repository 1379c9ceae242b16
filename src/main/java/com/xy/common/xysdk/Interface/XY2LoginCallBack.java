/*
 * Result of a verification or login step: success passes one string, fail passes none.
 */
package com.xy.common.xysdk.Interface;

/**
 * 功能：验证、登录步骤的回调
 */
public interface XY2LoginCallBack {
    void success(String s);

    void fail();
}
