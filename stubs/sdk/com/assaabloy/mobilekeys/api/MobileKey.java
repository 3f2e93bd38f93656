// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api;

import java.util.Map;
import java.util.TreeMap;

// A key in the endpoint's key store: an identifier and numbered metadata slots.
public final class MobileKey {
    private final String identifier;
    private final Map<Integer, byte[]> metadata;

    public MobileKey(String identifier, Map<Integer, byte[]> metadata) {
        this.identifier = identifier;
        this.metadata = new TreeMap<>(metadata);
    }

    public String getIdentifier() {
        return identifier;
    }

    public byte[] getAdditionalMetadata(int slot) {
        byte[] value = metadata.get(slot);
        return value == null ? null : value.clone();
    }

    Map<Integer, byte[]> metadata() {
        return metadata;
    }
}
