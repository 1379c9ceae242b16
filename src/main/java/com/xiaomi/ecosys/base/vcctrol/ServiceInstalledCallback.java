package com.xiaomi.ecosys.base.vcctrol;

/**
 * Outcome of the guide that installs the game-centre service.
 */
public interface ServiceInstalledCallback {
    void onServiceInstalled();

    void onServiceInstallFailed(int code, String msg);

    void onServiceInstallCanceled();
}
