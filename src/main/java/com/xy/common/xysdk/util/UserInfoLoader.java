/*
 * Forwards every argument unchanged to MiniGameLoginHelper.checkMiniGameLogin, which decides when
 * and how the callback runs.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;

import com.xy.common.xysdk.Interface.XYCallback;

/**
 * 同 MiniGameLoginHelper.checkMiniGameLogin：登录后取用户的小游戏信息再继续
 */
public class UserInfoLoader {

    public static void load(Activity activity, String uid, String token, String account, boolean isFromOneKeyLogin, XYCallback callback) {
        MiniGameLoginHelper.checkMiniGameLogin(activity, uid, token, account, isFromOneKeyLogin, callback);
    }
}
