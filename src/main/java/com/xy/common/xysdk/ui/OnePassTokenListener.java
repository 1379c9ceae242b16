/*
 * Receives the result of one QuickLogin onePass attempt for the activity it was created with.
 * After a token arrives it waits for ensureImei, closes the SDK page and hands the token and auth
 * code to fetchAuthUserInfo. A token error closes the SDK page and the activity, and a cancel
 * sends the user to the regular login page instead.
 */
package com.xy.common.xysdk.ui;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.xy.common.xysdk.Interface.XYCallback;

class OnePassTokenListener extends QuickLoginTokenListener {
    final OneClickLoginManager parent;
    final BaseControlActivity activity;

    OnePassTokenListener(OneClickLoginManager parent, BaseControlActivity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void onGetTokenError(String YDToken, String msg) {
        android.util.Log.e("ydsdk", "openAuth onGetTokenError token :" + YDToken + "||msg:" + msg);
        // Closes the SDK's own login page as well as this activity, so neither stays open after
        // the error.
        QuickLogin.getInstance().quitActivity();
        activity.finish();
    }

    @Override
    public void onGetTokenSuccess(final String ydtoken, final String ydauthCode) {
        parent.ensureImei(activity, new XYCallback() {
            @Override
            public void onSuccess(String data) {
                android.util.Log.e("ydsdk", "openAuth onGetTokenSuccess ");
                QuickLogin.getInstance().quitActivity();
                // The token and auth code are sent only after ensureImei reports success, which
                // means after the activation request has finished.
                parent.fetchAuthUserInfo(activity, ydtoken, ydauthCode);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    @Override
    public void onCancelGetToken() {
        android.util.Log.e("ydsdk", "onCancelGetToken :");
        QuickLogin.getInstance().quitActivity();
        // Passes an empty toastMsg, since the user cancelled and there is no error text.
        parent.gotoLoginPage(activity, "");
        activity.finish();
    }
}
