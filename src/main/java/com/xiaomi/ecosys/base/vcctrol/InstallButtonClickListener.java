/*
 * Handles the install button in the guide dialog. On pad or fold devices, detected from Client.UA,
 * it opens the install page without a status listener, and 300 ms later it turns the button into a
 * continue button. On other devices it opens the page with the status listener and hides the
 * dialog. Any throwable reports error -1 with the top trace lines to the callback, opens the
 * download URL in a browser and closes the dialog.
 */
package com.xiaomi.ecosys.base.vcctrol;

import android.view.View;
import android.widget.Button;

import com.xiaomi.ecosys.base.Client;
import com.xiaomi.ecosys.base.log.Logger;

public class InstallButtonClickListener implements View.OnClickListener {
    final InstallDialogTask task;
    final Button button;

    InstallButtonClickListener(InstallDialogTask task, Button button) {
        this.task = task;
        this.button = button;
    }

    @Override
    public void onClick(final View v) {
        try{
            // Case-insensitive substring test; a null UA counts as neither pad nor fold.
            boolean isPad = null!=Client.UA && Client.UA.toUpperCase().contains("PAD");
            boolean isFold = null!=Client.UA && Client.UA.toUpperCase().contains("FOLD");
            if(isPad||isFold){
                GuideController.jumpToInstallService(task.activity);
                v.postDelayed(new InstalledButtonUpdater(this), 300);
            }else{
                GuideController.jumpToInstallService(task.activity,task.callback);
                // Dismisses without clearing GuideController.dialog, so a 1003 status broadcast
                // can show it again.
                if(GuideController.dialog!=null&&GuideController.dialog.isShowing()) {
                    GuideController.dialog.dismiss();
                }
            }
        }catch (Throwable e){
            ServiceInstalledCallback callback = task.callback;
            if(callback!=null) {
                callback.onServiceInstallFailed(-1, Logger.getErrTraceTopLines(e,10));
            }
            String url = Logger.isTestEnv()? "http://staging.game-sdk.example/sdkservice/api/sdkconfig/game/url"
                    : "https://game-sdk.example/sdkservice/api/sdkconfig/game/url";
            GuideController.openBrowser(task.activity.getApplicationContext(),
                    url);
            GuideController.dismissGuideDialog();
        }
    }

}
