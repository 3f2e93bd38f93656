package com.selbevia.origo.api;

/** The app's view of the SDK's mobile keys. */
public interface OrigoMobileKeys {
    OrigoEndpointInfo getEndpointInfo() throws OrigoMobileKeysException;

    /** The indoor-location handle of these keys. */
    com.selbevia.origo.tracking.OrigoLocationHandle getOrigoLocationHandle();

    /** The host app's callback for adding a provisioned card to the phone wallet, if any. */
    com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback getOrigoWalletSetupCallbackListener();

    void setOrigoWalletSetupCallbackListener(com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback listener);

    /** Where a key lives. */
    enum Target {
        DEFAULT, SEOS_SDK, GOOGLE_WALLET, OIP
    }
}
