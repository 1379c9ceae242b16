/*
 * Single-field data holder with no methods.
 */
package com.xy.common.xysdk.data;

/**
 * 抖音云游戏 game_code
 */
public class DyGameCode {
    public String game_code;
}
