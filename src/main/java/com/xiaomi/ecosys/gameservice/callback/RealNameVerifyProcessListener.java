/*
 * Reports the secondary verification dialog's outcome: passed, closed, or an error through
 * onError.
 */
package com.xiaomi.ecosys.gameservice.callback;

public interface RealNameVerifyProcessListener extends BaseGameServiceCallback {

    /**
     * 二次验证通过
     */
    void onSuccess();

    /**
     * 关闭二次验证弹窗
     */
    void closeProgress();
}
