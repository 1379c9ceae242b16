/*
 * Delegates to LoginInterceptor, so it returns true exactly when the mini-game flag is set.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;

/**
 * 同 LoginInterceptor.intercept
 */
public class LoginStateChecker {

    public static boolean check(Activity activity, boolean isFromOneKeyLogin) {
        return LoginInterceptor.intercept(activity, isFromOneKeyLogin);
    }
}
