package com.xiaomi.ecosys.gameservice;

/**
 * Hands service events to the one registered listener.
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

    public void dispatch(ServiceEvent event) {
        Listener current = listener;
        if (current != null) {
            current.onEvent(event);
        }
    }
}
