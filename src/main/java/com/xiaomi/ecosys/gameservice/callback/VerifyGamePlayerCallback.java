/*
 * Signals that the player passed secondary verification; failures use the inherited onError.
 */
package com.xiaomi.ecosys.gameservice.callback;

public interface VerifyGamePlayerCallback extends BaseGameServiceCallback {

    /**
     * 二次验证通过
     */
    void onVerifyPass();

}
