/*
 * Single no-argument callback, run once the user agreement is accepted.
 */
package com.xy.common.xysdk.Interface;

/**
 * 功能：用户协议同意后的回调
 */
public interface XY2UserAgreementCallback {
    void success();
}
