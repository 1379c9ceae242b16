/*
 * Signals a successful account unbind; failures arrive through the inherited onError.
 */
package com.xiaomi.ecosys.gameservice.callback;

public interface UnBindAccountCallback extends BaseGameServiceCallback {

    /**
     * 解绑成功
     */
    void onUnBindSuccess();

}
