/*
 * XYPayCenter.payEnded calls one of these once per pay, then drops the callback.
 */
package com.xy.common.xysdk.ui;

/**
 * 支付结果回调（游戏侧实现）
 */
public interface XYPayCallback {
    void onPayComplete(String orderId);

    void onPayError(String msg);
}
