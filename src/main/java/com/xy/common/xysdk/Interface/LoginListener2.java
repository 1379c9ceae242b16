/*
 * Login confirmation callback with two no-argument outcomes, onCancel and onConfirm.
 */
package com.xy.common.xysdk.Interface;

/**
 * 功能：登录确认框的回调
 */
public interface LoginListener2 {
    void onCancel();

    void onConfirm();
}
