package com.xy.mid_common.callback;

/**
 * Requests from the XY SDK's web pages to the game.
 */
public interface H5Listener {
    void refresh();

    void indexWeb();
}
