/*
 * Receives the outcome of an exit confirmation: confirmed or cancelled.
 */
package com.xy.common.xysdk.ui;

/**
 * 退出确认回调
 */
public interface XYExitCallback {
    void onExitSuccess();

    void onExitCancel();
}
