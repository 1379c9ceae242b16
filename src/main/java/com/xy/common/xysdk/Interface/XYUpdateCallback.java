/*
 * Reports the outcome of an update check as one success flag.
 */
package com.xy.common.xysdk.Interface;

/**
 * 功能：更新检查结果的回调
 */
public interface XYUpdateCallback {
    void onUpdateStatus(boolean isSuccess);
}
