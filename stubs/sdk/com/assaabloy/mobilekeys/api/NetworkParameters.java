// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api;

public interface NetworkParameters {
    NetworkParameters DEFAULT = new NetworkParameters() {
        @Override public int connectionTimeout() { return 30000; }
        @Override public int packetTimeout() { return 30000; }
    };

    int connectionTimeout();

    int packetTimeout();
}
