package com.xiaomi.ecosys.gameservice;

import com.xiaomi.ecosys.gameservice.anti.MiAntiState;

/**
 * Hands an anti-addiction state worked out by the time report to the app-state machinery.
 */
public interface StateNotifier {
    void notifyState(String packageName, MiAntiState state, UsageRecord record);
}
