/*
 * Signals a successful account bind; failures arrive through the inherited onError.
 */
package com.xiaomi.ecosys.gameservice.callback;

public interface BindAccountCallback extends BaseGameServiceCallback {

    /**
     * 绑定结果回调
     */
    void onBindSuccess();

}
