package com.xiaomi.ecosys.gameservice;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

/**
 * The running anti-addiction session; its worker polls the service for the player's state.
 */
public class AntiSession {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final AntiSession instance = new AntiSession();
    public final Worker worker = new Worker();

    public static class Worker {
        /** Stops the pending polls of the anti-addiction state. */
        public void stop() {
            AntiStateManager.instance.workerHandler.removeCallbacksAndMessages(null);
        }
    }
}
