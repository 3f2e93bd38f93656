// Stands in for the vendor mobile-keys SDK's TSM environment: a server host and its pinned public key.
package com.assaabloy.mobilekeys.api.tsm;

public class Environment {
    private final String host;
    private final String publicKey;

    public Environment(String host, String publicKey) {
        this.host = host;
        this.publicKey = publicKey;
    }

    public String host() { return host; }

    public String publicKey() { return publicKey; }
}
