// Stand-in for NetEase Yidun quick (one-tap carrier) login (sign-in service, not rebuilt). No
// carrier SIM is reachable here, so prefetching the number and fetching a token both fail.
package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    private static final QuickLogin INSTANCE = new QuickLogin();

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String businessId) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    public void setPrivacyState(boolean state) {
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        listener.onGetMobileNumberError("", "no carrier network");
    }

    public void onePass(QuickLoginTokenListener listener) {
        listener.onGetTokenError("", "no carrier network");
    }

    public void quitActivity() {
    }
}
