/*
 * Builds a title-less loading dialog in code, with no layout resource. It also gives AlertDialogs
 * a transparent, wrap-content window; the five alias methods all call setupDialog.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 对话框：加载框，以及 show() 之后的默认窗口设置
 */
public class DialogUtils {

    /**
     * Returns the dialog without showing it; the caller calls show and dismiss.
     */
    public static Dialog createProgressDialog(Activity activity, String msg) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(activity, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        // A null or empty msg leaves only the spinner. The white text sits on the dark translucent
        // background set below.
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(activity);
            text.setText(msg);
            text.setTextColor(Color.WHITE);
            layout.addView(text);
        }
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // The alpha b3 makes the black about 70 percent opaque.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b3000000")));
        }
        return dialog;
    }

    /**
     * 默认窗口：透明背景，大小随内容
     */
    public static void setupDialog(AlertDialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Clearing the background removes the default dialog frame, so only the content view's own
        // drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Aliases of setupDialog; each one gives the same window settings.
     */
    public static void setupDialogWindow(AlertDialog dialog) {
        setupDialog(dialog);
    }

    public static void initDialogWindow(AlertDialog dialog) {
        setupDialog(dialog);
    }

    public static void fitDialog(AlertDialog dialog) {
        setupDialog(dialog);
    }

    public static void adjustDialog(AlertDialog dialog) {
        setupDialog(dialog);
    }

    public static void applyDialogStyle(AlertDialog dialog) {
        setupDialog(dialog);
    }
}
