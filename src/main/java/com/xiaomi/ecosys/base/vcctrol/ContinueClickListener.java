/*
 * Handles a tap on the relabelled install button. It compares the installed service's version code
 * with the dialog task's minimum, then either closes the guide dialog and reports the install, or
 * shows a short toast and reopens the install page.
 */
package com.xiaomi.ecosys.base.vcctrol;

import android.view.View;
import android.widget.Toast;

import com.xiaomi.ecosys.base.Client;

public class ContinueClickListener implements View.OnClickListener {
    final InstalledButtonUpdater updater;

    ContinueClickListener(InstalledButtonUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View view) {
        long vc = Client.getServiceVersionCode();
        final InstallDialogTask task = updater.listener.task;
        final long minVc = task.minVersionCode;
        // Equal counts as new enough: with a minimum of 5, a reported 5 passes.
        if(vc >= minVc){
            GuideController.dismissGuideDialog();
            ServiceInstalledCallback callback = task.callback;
            if(callback!=null) {
                callback.onServiceInstalled();
            }
        }else {
            Toast.makeText(task.activity,"请升级后继续",Toast.LENGTH_SHORT).show();
            GuideController.jumpToInstallService(task.activity);
        }
    }
}
