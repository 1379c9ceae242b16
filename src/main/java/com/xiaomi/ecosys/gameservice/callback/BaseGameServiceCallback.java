package com.xiaomi.ecosys.gameservice.callback;

/**
 * Every service callback extends this, so each one also receives onError with a code and message.
 */
public interface BaseGameServiceCallback {
    /**
     * 错误回调
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onError(int code, String msg);
}
