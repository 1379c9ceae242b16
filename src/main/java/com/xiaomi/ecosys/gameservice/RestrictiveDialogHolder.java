/*
 * Finds the restrictive anti-addiction dialog's views by resource name and gives two of them click
 * actions. Tapping the real-name text forwards the user-verify-info request from the foreground
 * activity, with that text as the argument. Tapping quit stops the anti-addiction session's worker
 * unless a patch handles that step, then kills the app's own process. info is not set here.
 */
package com.xiaomi.ecosys.gameservice;

import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.ecosys.base.utils.ResourceUtil;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class RestrictiveDialogHolder {

    public ImageView imageView;
    public TextView titleView;
    public TextView contentView;
    public Button confirmButton;
    public TextView realNameView;
    public TextView quitView;
    public View arrowView;
    public TextView subTitleView;
    public String info;

    public RestrictiveDialogHolder(View view) {
        // IDs are resolved by name at runtime through ResourceUtil, so the inflated layout must
        // contain each name. The listeners below need realNameView and quitView to have been
        // found.
        imageView = view.findViewById(ResourceUtil.getId(view.getContext(), "dialog_restrictive_img"));
        titleView = view.findViewById(ResourceUtil.getId(view.getContext(), "dialog_restrictive_title"));
        contentView = view.findViewById(ResourceUtil.getId(view.getContext(), "dialog_restrictive_content"));
        confirmButton = view.findViewById(ResourceUtil.getId(view.getContext(), "dialog_restrictive_bt"));
        realNameView = view.findViewById(ResourceUtil.getId(view.getContext(), "dialog_restrictive_realname"));
        quitView = view.findViewById(ResourceUtil.getId(view.getContext(), "dialog_quit_game"));
        arrowView = view.findViewById(ResourceUtil.getId(view.getContext(), "anti_dialog_arrow"));
        subTitleView = view.findViewById(ResourceUtil.getId(view.getContext(), "dialog_restrictive_sub_title"));

        realNameView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 259, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The view's current text is passed as the request argument, so changing the label
                // changes what is forwarded.
                ServiceHelper.forwardRequest(AntiAddictionManager.getForegroundActivity(), "miservicesdk://user_verifyinfo", realNameView.getText().toString());
            }
        });
        quitView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 260, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each PatchProxy check gives a patch the chance to handle the stop step. If
                // neither the manager-level nor the session-level check is supported, the
                // session's worker is stopped directly.
                if (!PatchProxy.proxy(new Object[0], null, AntiAddictionManager.changeQuickRedirect, true, 159, new Class[0], Void.TYPE).isSupported) {
                    AntiSession session = AntiSession.instance;
                    if (!PatchProxy.proxy(new Object[0], session, AntiSession.changeQuickRedirect, false, 182, new Class[0], Void.TYPE).isSupported) {
                        session.worker.stop();
                    }
                }
                // The process is killed whether or not the stop step ran.
                Process.killProcess(Process.myPid());
            }
        });
    }

}
