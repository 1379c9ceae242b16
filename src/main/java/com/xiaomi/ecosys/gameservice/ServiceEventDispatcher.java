package com.xiaomi.ecosys.gameservice;

/**
 * Holds the one listener for the game-centre service's events; what posts them is not in these
 * sources, so GameServiceClient.onReceive runs only when an event source calls it.
 */
public class ServiceEventDispatcher {
    private static final ServiceEventDispatcher INSTANCE = new ServiceEventDispatcher();

    public interface Listener {
        void onEvent(ServiceEvent event);
    }

    public volatile Listener listener;

    public static ServiceEventDispatcher getInstance() {
        return INSTANCE;
    }
}
