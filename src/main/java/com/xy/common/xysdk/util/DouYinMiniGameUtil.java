/*
 * Holds static mini-game state. The douYinMiniGame flag alone decides isMiniGameLogin, which
 * LoginInterceptor uses. init and refresh only store the activity, and reportReward only counts
 * and logs.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;

/**
 * 抖音小游戏：xyconfig.json 中 DouYinMiniGame 为 true 时由抖音登录界面（XYDouYinLoginActivity）登录，本 SDK 的账号登录界面不打开
 */
public class DouYinMiniGameUtil {
    /**
     * Public so other code can set it; isMiniGameLogin ignores its argument and returns this.
     */
    public static boolean douYinMiniGame = false;
    public static String nickname = "";
    private static Activity gameActivity;
    private static int rewardCount;

    public static void init(Activity activity) {
        gameActivity = activity;
    }

    public static boolean isMiniGameLogin(Activity activity) {
        return douYinMiniGame;
    }

    /**
     * 实名信息变化后重新读取
     */
    public static void refresh(Activity activity) {
        gameActivity = activity;
    }

    public static void reportReward(Activity activity) {
        rewardCount++;
        Logger2.log("douyin reward reported " + rewardCount);
    }
}
