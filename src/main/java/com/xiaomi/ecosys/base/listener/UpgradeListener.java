/*
 * Callback for an upgrade's outcome: failed with a code and message, canceled, finished, or not
 * needed.
 */
package com.xiaomi.ecosys.base.listener;

public interface UpgradeListener {
    void onUpgradeFailed(int code, String msg);

    void onUpgradeCanceled();

    void onUpgradeFinished();

    void onUpgradeNotNeed();
}
