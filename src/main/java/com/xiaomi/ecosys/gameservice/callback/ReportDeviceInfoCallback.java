package com.xiaomi.ecosys.gameservice.callback;

/**
 * Results arrive as an int code through onCallback; errors go through the inherited onError.
 */
public interface ReportDeviceInfoCallback extends BaseGameServiceCallback {
    /**
     * 上报结果
     *
     * @param code 上报结果码
     */
    void onCallback(int code);
}
