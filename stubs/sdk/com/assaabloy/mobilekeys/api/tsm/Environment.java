// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api.tsm;

// The back end the SDK talks to: a server host and its pinned public key.
public interface Environment {
    String host();

    String publicKey();
}
