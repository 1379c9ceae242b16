/*
 * Receives the result of real-name authentication: a cancel when the screen closes, a result on
 * success, otherwise onError.
 */
package com.xiaomi.ecosys.gameservice.callback;

import com.xiaomi.ecosys.gameservice.entry.AuthRealNameResult;

public interface AuthRealNameCallback extends BaseGameServiceCallback {

    /**
     * 关闭了实名认证界面
     */
    void onAuthCancel();

    /**
     * 实名认证成功
     *
     * @param authRealNameResult
     */
    void onAuthSuccess(AuthRealNameResult authRealNameResult);
}
