// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api;

import java.util.Map;
import java.util.TreeMap;

// A key in the endpoint's key store: an identifier and numbered metadata slots.
public final class MobileKey {
    private final String identifier;
    private final Map<Integer, byte[]> metadata;
    private final Long beginDate;
    private final Long endDate;

    public MobileKey(String identifier, Map<Integer, byte[]> metadata) {
        this(identifier, metadata, null, null);
    }

    // beginDate/endDate: the key's validity in epoch millis, null where open-ended
    public MobileKey(String identifier, Map<Integer, byte[]> metadata, Long beginDate, Long endDate) {
        this.identifier = identifier;
        this.metadata = new TreeMap<>(metadata);
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    public Long getBeginDate() {
        return beginDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    // active once its validity has begun and until it ends
    public boolean isActivated() {
        long now = System.currentTimeMillis();
        return (beginDate == null || beginDate <= now) && (endDate == null || now < endDate);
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
