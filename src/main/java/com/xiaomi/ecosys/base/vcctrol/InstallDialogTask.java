/*
 * Builds and shows the install guide dialog from a layout, ids and a string looked up by name at
 * run time, filling the message with the app name. It stores the dialog in GuideController's
 * shared field, makes it full width and non-cancelable, and wires both buttons. The right button
 * goes to InstallButtonClickListener; the left one closes the dialog and reports a cancel. The
 * click listeners later reach the activity, minimum version and callback through this task's
 * fields.
 */
package com.xiaomi.ecosys.base.vcctrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xiaomi.ecosys.base.utils.ResourceUtil;
import com.xiaomi.ecosys.base.utils.ViewUtils;

public class InstallDialogTask implements Runnable {
    final Activity activity;
    final String appName;
    final long minVersionCode;
    final ServiceInstalledCallback callback;

    InstallDialogTask(Activity activity, String appName, long minVersionCode, ServiceInstalledCallback callback) {
        this.activity = activity;
        this.appName = appName;
        this.minVersionCode = minVersionCode;
        this.callback = callback;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "mi_ecosys_base_dialog_download_service")
                , null);
        final Button confirmBth = view.findViewById(ResourceUtil.getId(activity, "btn_right"));
        Button cancelBtn = view.findViewById(ResourceUtil.getId(activity, "btn_left"));
        TextView infoView = view.findViewById(ResourceUtil.getId(activity, "tv_info"));
        int tag = ResourceUtil.getStringId(activity,"ask_download_service");
        infoView.setText( activity.getResources().getString(tag,appName) );
        // The dialog is published before the finishing check; if the activity is finishing, the
        // field is cleared again and nothing is shown.
        GuideController.dialog = builder.create();
        if(activity.isFinishing()){
            GuideController.dialog = null;
            return;
        }
        GuideController.dialog.show();
        ViewUtils.makeDialogMatchFullWidth(GuideController.dialog,view);
        // The back key and outside taps cannot close it, so the user leaves through one of the two
        // buttons.
        GuideController.dialog.setCancelable(false);
        GuideController.dialog.setCanceledOnTouchOutside(false);
        confirmBth.setOnClickListener(new InstallButtonClickListener(this,confirmBth));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideController.dismissGuideDialog();
                if(callback!=null){
                    // Cancel is reported after the dialog is closed; a null callback just closes
                    // it.
                    callback.onServiceInstallCanceled();
                }
            }
        });
    }
}
