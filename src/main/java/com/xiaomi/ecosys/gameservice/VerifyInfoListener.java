/*
 * Click handler that forwards the user-verify-info request from the current foreground activity,
 * passing the alert activity's real-name view text as the argument. The stored activity supplies
 * only that text, not the context the request is sent from.
 */
package com.xiaomi.ecosys.gameservice;

import android.view.View;

import com.xiaomi.ecosys.gameservice.anti.ui.MiAntiAlertActivity;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class VerifyInfoListener implements View.OnClickListener {
    public final MiAntiAlertActivity activity;

    public VerifyInfoListener(MiAntiAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 271, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ServiceHelper.forwardRequest(AntiAddictionManager.getForegroundActivity(), "miservicesdk://user_verifyinfo", activity.views.realNameView.getText().toString());
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
