package com.xy.common.xysdk.data;

/**
 * 游戏 openid
 */
public class GameOpenid {
}
