package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKey;

/** A key of the key store as the app sees it: its card number, whether it is active, and its validity. */
public final class OrigoMobileKey {
    private final MobileKey key;

    public OrigoMobileKey(MobileKey key) {
        this.key = key;
    }

    public String getCardNumber() {
        return key.getIdentifier();
    }

    /** Whether the key is active now. */
    public boolean h() {
        return key.isActivated();
    }

    /** Begin of validity in millis, or null. */
    public Long d() {
        return key.getBeginDate();
    }

    /** End of validity in millis, or null. */
    public Long f() {
        return key.getEndDate();
    }
}
