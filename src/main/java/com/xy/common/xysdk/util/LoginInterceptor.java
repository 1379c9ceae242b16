/*
 * Decides interception from the mini-game flag only; neither argument changes the answer.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;

/**
 * 登录回包后是否拦截本次登录（true 时界面返回，不继续）。抖音小游戏内由小游戏登录接管。
 */
public class LoginInterceptor {

    public static boolean intercept(Activity activity, boolean isFromOneKeyLogin) {
        return DouYinMiniGameUtil.isMiniGameLogin(activity);
    }
}
