package com.xy.common.xysdk.ui;

/**
 * 其它方式登录的回调（XYLoginCenter 保存）
 */
public interface XYOtherLoginCallback {
}
