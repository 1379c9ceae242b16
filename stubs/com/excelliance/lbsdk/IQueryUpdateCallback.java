package com.excelliance.lbsdk;

/**
 * Stand-in for the engine updater SDK's (Lebian) update-query callback.
 */
public interface IQueryUpdateCallback {
    void onUpdateResult(int cmd);
}
