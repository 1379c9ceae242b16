package com.xiaomi.ecosys.gameservice;

/**
 * A message the game-centre service pushes to the game; payload is its JSON text.
 */
public class ServiceEvent {
    public final String payload;

    public ServiceEvent(String payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "ServiceEvent{" + payload + "}";
    }
}
