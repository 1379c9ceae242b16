/*
 * Handles a tap on the anti-addiction alert's button and picks the action from the alert
 * activity's clickType. Type 1 removes and restarts anti-addiction for the activity's package,
 * then closes the alert. Type 2 forwards AntiConfig.mainPageUrl and the stored actionUrl through
 * ServiceHelper. Any other value does nothing.
 */
package com.xiaomi.ecosys.gameservice;

import android.view.View;

import com.xiaomi.ecosys.gameservice.anti.ui.MiAntiAlertActivity;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class AlertButtonListener implements View.OnClickListener {

    public final MiAntiAlertActivity activity;
    public final String actionUrl;

    public AlertButtonListener(MiAntiAlertActivity activity, String actionUrl) {
        this.activity = activity;
        this.actionUrl = actionUrl;
    }

    @Override
    public void onClick(View v) {
        // When the PatchProxy result reports isSupported, a patch has already handled the click,
        // so the body below is skipped.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 270, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity.clickType == 1) {
            AntiAddictionManager.removePackage(activity.getPackageName());
            AntiAddictionManager.startAntiAddiction(activity.getPackageName());
            activity.finish();
        } else if (activity.clickType == 2) {
            ServiceHelper.forwardRequest(activity, AntiConfig.mainPageUrl, actionUrl);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
