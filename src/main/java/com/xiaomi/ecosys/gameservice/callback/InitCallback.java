/*
 * Signals initialization success; failures come through the inherited onError(code, msg).
 */
package com.xiaomi.ecosys.gameservice.callback;

public interface InitCallback extends BaseGameServiceCallback {

    /**
     * 初始化成功
     */
    void onInitSuccess();
}
