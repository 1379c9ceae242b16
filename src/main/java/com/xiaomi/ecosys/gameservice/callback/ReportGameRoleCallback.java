/*
 * Signals a successful role report; failures go through the inherited onError.
 */
package com.xiaomi.ecosys.gameservice.callback;

public interface ReportGameRoleCallback extends BaseGameServiceCallback {

    /**
     * 上报成功
     */
    void onReportSuccess();
}
