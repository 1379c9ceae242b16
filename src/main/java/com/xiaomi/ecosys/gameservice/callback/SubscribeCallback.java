package com.xiaomi.ecosys.gameservice.callback;

/**
 * The outcome arrives as an int code through onCallback, alongside the inherited onError.
 */
public interface SubscribeCallback extends BaseGameServiceCallback {
    /**
     * 订阅结果
     *
     * @param code 操作结果的回调类型码
     */
    void onCallback(int code);
}
