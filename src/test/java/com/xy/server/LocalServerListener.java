package com.xy.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the XY account-server stand-in before any test class, so that the application's own
 * requests (the XY SDK's init, the Xiaomi SDK's reports) go to this machine in every test, unless
 * -Dxy.server already points at a server.
 */
public class LocalServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        if (System.getProperty("xy.server") == null) {
            XYServer.startForClient();
            // Robolectric loads the tests' classes anew, so the start finds this mark, not the server.
            System.setProperty("xy.server.local", "true");
        }
    }
}
