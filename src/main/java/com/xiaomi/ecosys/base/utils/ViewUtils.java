/*
 * UI helpers: an integration-error alert posted to the UI thread, removing a view from its parent,
 * and stretching a dialog window to full width, with its gravity chosen from the client UA string.
 */
package com.xiaomi.ecosys.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.xiaomi.ecosys.base.Client;
import com.xiaomi.ecosys.base.vcctrol.GuideController;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewUtils() {
    }

    public static void showUserAgreementDialog(final Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 319, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            // Posting through runOnUiThread lets callers invoke this from any thread. activity
            // must be non-null, because it is used before the post.
            activity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 321, new Class[0], Void.TYPE).isSupported) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        // The Chinese title and message tell the integrating developer that the
                        // app must show its own privacy agreement on first launch and notify the
                        // SDK once the user agrees.
                        builder.setTitle("SDK接入错误");
                        builder.setMessage("游戏/应用首次启动需要有隐私协议告知用户搜集相关信息的用途(开发者自己实现)，并且在用户同意后调用MiBasicApi.getInstance().onUserAgreed(Activity);通知SDK用户已经授权");
                        // The only button opens a reference page in a browser and then dismisses
                        // the dialog; no negative button is set.
                        builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void onClick(DialogInterface dialog, int which) {
                                if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 322, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    GuideController.openBrowser(activity, "https://www.gov.cn/xinwen/2020-07/30/content_5531076.htm");
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.create().show();
                    }
                }
            });
        }
    }

    public static void clearViewInParent(View view) {
        // Does nothing when view is null or has no parent; otherwise the parent is cast to
        // ViewGroup before the view is removed.
        if (!PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 318, new Class[]{View.class}, Void.TYPE).isSupported && view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void makeDialogMatchFullWidth(Dialog dialog, View customView) {
        if (!PatchProxy.proxy(new Object[]{dialog, customView}, null, changeQuickRedirect, true, 320, new Class[]{Dialog.class, View.class}, Void.TYPE).isSupported) {
            // dialog must be non-null; a dialog without a window is left unchanged.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setContentView(customView);
                WindowManager.LayoutParams params = window.getAttributes();
                // -1 is MATCH_PARENT. Together with zero margins and zero decor padding, it lets
                // the window span the full width, and color 0 makes the decor background
                // transparent.
                params.width = -1;
                params.horizontalMargin = 0.0f;
                params.verticalMargin = 0.0f;
                window.setAttributes(params);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.getDecorView().setBackgroundColor(0);
                String userAgent = Client.UA;
                // Gravity 80 is BOTTOM and 17 is CENTER. A UA containing "pad" in any case, such
                // as "abcpad", centers the dialog; a null UA or any other value places it at the
                // bottom.
                window.setGravity((userAgent == null || !userAgent.toUpperCase().contains("PAD")) ? 80 : 17);
            }
        }
    }
}
