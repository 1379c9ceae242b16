package com.xiaomi.ecosys.gameservice;

/**
 * Started after a login: when the SDK config switched anti-addiction on, the state manager asks
 * the service about the player on its own thread, which starts the cover for a minor.
 */
public class AntiHeartbeat {
    public static final AntiHeartbeat INSTANCE = new AntiHeartbeat();

    public void start() {
        if (!AntiConfig.addiction) {
            return;
        }
        final AntiStateManager manager = AntiStateManager.instance;
        manager.workerHandler.post(new Runnable() {
            @Override
            public void run() {
                manager.initAntiState();
            }
        });
    }
}
