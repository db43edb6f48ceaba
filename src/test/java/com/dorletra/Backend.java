/*
 * Starts one stub server lazily, on the first store() call, and points the app at it through the
 * dorletra.server system property. Every later call returns the same server's store. State written
 * by one test therefore stays visible to the next, and callers must reach store() before app code
 * reads the property.
 */
package com.dorletra;

import backend.Store;
import backend.StubServer;

/** One backend replacement for the whole test run, on a free port; the app is pointed at it. */
public final class Backend {
    private static StubServer server;

    private Backend() {
    }

    public static synchronized Store store() {
        if (server == null) {
            // Port 0 lets the system choose a free port; the real one is read back through
            // getBaseUrl.
            server = StubServer.start(0);
            System.setProperty("dorletra.server", server.getBaseUrl());
        }
        return server.getStore();
    }
}
