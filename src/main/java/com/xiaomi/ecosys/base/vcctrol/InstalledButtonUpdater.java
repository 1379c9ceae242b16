/*
 * Runs 300 ms after a pad or fold install tap: it relabels the button with a continue prompt and
 * routes later clicks to ContinueClickListener.
 */
package com.xiaomi.ecosys.base.vcctrol;

public class InstalledButtonUpdater implements Runnable {
    final InstallButtonClickListener listener;

    InstalledButtonUpdater(InstallButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.button.setText("已安装，继续");
        listener.button.setOnClickListener(new ContinueClickListener(this));
    }
}
