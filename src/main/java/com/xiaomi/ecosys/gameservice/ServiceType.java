package com.xiaomi.ecosys.gameservice;

/**
 * Which service last reported the anti-addiction state.
 */
public enum ServiceType {
    GAME_SERVICE
}
