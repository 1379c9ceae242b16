/*
 * Carries an upload's network status; only code in the same package can construct it or set
 * networkStatus.
 */
package com.xiaomi.ecosys.base.log;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

public class LogResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
        public NetworkSuccessStatus getStatus() {
        return networkStatus;
    }

    LogResponse() {
    }

    NetworkSuccessStatus networkStatus;
}
