package com.selbevia.origo.api;

/** The app's view of the SDK's mobile keys. */
public interface OrigoMobileKeys {
    OrigoEndpointInfo getEndpointInfo() throws OrigoMobileKeysException;

    /** Where a key lives. */
    enum Target {
        DEFAULT, SEOS_SDK, GOOGLE_WALLET, OIP
    }
}
