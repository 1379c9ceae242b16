/*
 * Enumerates the anti-addiction alert states, each with a fixed integer code from 1 to 10 that
 * fromInt and toInt convert to and from.
 */
package com.xiaomi.ecosys.gameservice.anti;

/**
 * 基本流程类型
 *
 * **/
public enum MiAntiState {
    STATE_APP_BACKGROUND(1),
    STATE_APP_FOREGROUND(2),
    STATE_5_MIN_LEFT(3),
    STATE_10_MIN_LEFT(4),
    STATE_20_MIN_LEFT(5),
    STATE_NO_TIME_LEFT(6),
    STATE_5_MIN_TO_10_PM(7),
    STATE_10_MIN_TO_10_PM(8),
    STATE_20_MIN_TO_10_PM(9),
    STATE_CAN_NOT_PLAY(10),
    ;

    public int stateCode;

    private MiAntiState (int stateCode) {
        this.stateCode = stateCode;
    }

    /**
     * 将 int 转换为 MiAntiState
     */
    public static MiAntiState fromInt (int value) {
        MiAntiState[] states = MiAntiState.values();
        for (MiAntiState state : states) {
            if (state.stateCode == value) {
                return state;
            }
        }

        // Unknown codes such as 0 or 11 throw rather than return null, so callers must catch the
        // exception or pass only codes 1 to 10.
        throw new IllegalArgumentException(value + " is not a type of MiAntiState");
    }

    /**
     * 获得 MiAntiState 对应的数值
     */
    public int toInt () {
        return stateCode;
    }
}
