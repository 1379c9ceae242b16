package com.xiaomi.ecosys.iap;

import android.app.Activity;

import com.xiaomi.ecosys.base.listener.UpgradeListener;
import com.xiaomi.ecosys.base.utils.UpgradeUtils;

/**
 * Checks that the installed game-centre service is new enough for an in-app purchase call,
 * offering its installation otherwise. The listener always gets exactly one answer.
 */
public class UpgradeManager {
    /** Lowest service version that serves the in-app purchase calls. */
    static final int IAP_SERVICE_VERSION = 8801300;
    private static final UpgradeManager INSTANCE = new UpgradeManager();

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public void checkUpgrade2(Activity activity, String op, UpgradeListener listener) {
        UpgradeUtils.getInstance().checkUpgrade(activity, op, "游戏服务", IAP_SERVICE_VERSION,
                IapClient.getInstance().getAppInfo(), listener);
    }
}
