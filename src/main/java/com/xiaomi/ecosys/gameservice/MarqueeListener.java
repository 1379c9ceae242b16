package com.xiaomi.ecosys.gameservice;

/**
 * Shows a marquee notice over the game.
 */
public interface MarqueeListener {
    void onMarquee(MarqueeMessage message);
}
