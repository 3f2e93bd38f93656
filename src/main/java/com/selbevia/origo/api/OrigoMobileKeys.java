package com.selbevia.origo.api;

/** The app's view of the SDK's mobile keys. */
public interface OrigoMobileKeys {
    OrigoEndpointInfo getEndpointInfo() throws OrigoMobileKeysException;

    /** The indoor-location handle of these keys. */
    com.selbevia.origo.tracking.OrigoLocationHandle getOrigoLocationHandle();

    /** The host app's callback for adding a provisioned card to the phone wallet, if any. */
    com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback getOrigoWalletSetupCallbackListener();

    void setOrigoWalletSetupCallbackListener(com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback listener);

    boolean isEndpointSetupComplete();

    /** The keys in the key store. */
    java.util.List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException;

    /** Loads the key store; the callback hears when it is ready. */
    void applicationStartup(OrigoMobileKeysCallback callback);

    /** Registers this device as an endpoint with an invitation code. */
    void endpointSetup(OrigoMobileKeysCallback callback, String invitationCode);

    /** Sets up a phone-wallet endpoint with an issuance token. */
    void endpointSetup(com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback callback, String issuanceToken);

    /** Brings the endpoint and its keys up to date. */
    void endpointUpdate(OrigoMobileKeysProgressCallback callback);

    /** Removes this endpoint and its keys. */
    void unregisterEndpoint(OrigoMobileKeysProgressCallback callback);

    /** Adds the pending provisioned card to the phone wallet; the callback hears the result. */
    void setupGoogleWallet(com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback callback);

    java.util.List<com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse> listActiveGoogleWalletCards();

    void viewInGoogleWallet(String cardInstanceId);

    /** Where a key lives. */
    enum Target {
        DEFAULT, SEOS_SDK, GOOGLE_WALLET, OIP
    }
}
