package com.xiaomi.ecosys.gameservice;

import com.xiaomi.ecosys.gameservice.anti.MiAntiState;

/**
 * Receives the anti-addiction state changes that AppState works out for a package.
 */
public interface IMessageListener {
    void onMessage(String packageName, MiAntiState state, UsageRecord record);
}
