package com.selbevia.origo;

import android.content.Context;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.ProgressType;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKey;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback;
import com.selbevia.origo.api.f_2;
import com.selbevia.origo.ip.internal.NaoLocationEngine;
import com.selbevia.origo.ip.internal.OrigoLocationSession;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.tracking.OrigoLocationHandle;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;

import java.util.ArrayList;
import java.util.List;

import config.Environment2;

/** The SDK's mobile keys as the app sees them, over the vendor key store. */
public class OrigoMobileKeysImpl implements OrigoMobileKeys {
    private final MobileKeys mobileKeys;
    private final Context context;
    private OrigoEndpointInfo endpointInfo;
    private OrigoLocationHandle locationHandle;
    private OrigoWalletSetupCallback walletSetupCallback;
    private boolean provisionRequested;

    public OrigoMobileKeysImpl(MobileKeys mobileKeys, Context context) {
        this.mobileKeys = mobileKeys;
        this.context = context;
    }

    public MobileKeys getMobileKeys() {
        return mobileKeys;
    }

    // the indoor-location engine, made on first use, reporting to a session of this SDK
    @Override
    public synchronized OrigoLocationHandle getOrigoLocationHandle() {
        if (locationHandle == null) {
            locationHandle = new NaoLocationEngine(context, new OrigoLocationSession());
        }
        return locationHandle;
    }

    @Override
    public OrigoWalletSetupCallback getOrigoWalletSetupCallbackListener() {
        return walletSetupCallback;
    }

    @Override
    public void setOrigoWalletSetupCallbackListener(OrigoWalletSetupCallback listener) {
        walletSetupCallback = listener;
    }

    /** A failed wallet setup forgets the environment it ran against, so the next setup picks it again. */
    public void clearLastStoredEnvironment() {
        Environment2.setEnvironment("");
    }

    /** The backend asked for a new provision: the next wallet setup starts one. */
    public void initProvision() {
        provisionRequested = true;
    }

    public boolean isProvisionRequested() {
        return provisionRequested;
    }

    public void setOrigoEndpointInfo(OrigoEndpointInfo endpointInfo) {
        this.endpointInfo = endpointInfo;
    }

    // the labelled info set at start-up; read from the key store when the endpoint was set up later
    @Override
    public OrigoEndpointInfo getEndpointInfo() throws OrigoMobileKeysException {
        if (endpointInfo == null) {
            try {
                endpointInfo = new OrigoEndpointInfo(mobileKeys.getEndpointInfo());
            } catch (MobileKeysException e) {
                throw new OrigoMobileKeysException(e);
            }
        }
        return endpointInfo;
    }

    @Override
    public boolean isEndpointSetupComplete() {
        return mobileKeys.isEndpointSetupComplete();
    }

    @Override
    public List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException {
        List<OrigoMobileKey> keys = new ArrayList<>();
        try {
            for (MobileKey key : mobileKeys.listMobileKeys()) {
                keys.add(new OrigoMobileKey(key));
            }
        } catch (IllegalStateException e) {
            throw new OrigoMobileKeysException(new MobileKeysException("key store unreadable: " + e.getMessage()));
        }
        return keys;
    }

    // the key store is loaded once it can be read
    @Override
    public void applicationStartup(OrigoMobileKeysCallback callback) {
        try {
            listMobileKeys();
        } catch (OrigoMobileKeysException e) {
            callback.b(e);
            return;
        }
        callback.handleMobileKeysTransactionCompleted();
    }

    @Override
    public void endpointSetup(OrigoMobileKeysCallback callback, String invitationCode) {
        try {
            mobileKeys.endpointSetup(invitationCode);
        } catch (MobileKeysException e) {
            callback.b(new OrigoMobileKeysException(e));
            return;
        }
        endpointInfo = null;
        callback.handleMobileKeysTransactionCompleted();
    }

    // the wallet card is provisioned for this endpoint with the issuance token; the provider tells the callback
    @Override
    public void endpointSetup(OrigoEndPointSetupCallback callback, String issuanceToken) {
        try {
            new OrigoWalletDataProvider(context).provision(getEndpointInfo().getEndpointId(), issuanceToken, callback);
        } catch (OrigoMobileKeysException e) {
            callback.b(e);
        }
    }

    // an update needs a set-up endpoint; the keys are those the key store holds
    @Override
    public void endpointUpdate(OrigoMobileKeysProgressCallback callback) {
        callback.a(new f_2(ProgressType.MOBILE_KEY_UPDATE));
        try {
            mobileKeys.getEndpointInfo();
        } catch (MobileKeysException e) {
            callback.b(new OrigoMobileKeysException(e));
            return;
        }
        callback.handleMobileKeysTransactionCompleted();
    }

    @Override
    public void unregisterEndpoint(OrigoMobileKeysProgressCallback callback) {
        callback.a(new f_2(ProgressType.ENDPOINT_TEARDOWN));
        try {
            mobileKeys.unregisterEndpoint();
        } catch (MobileKeysException e) {
            callback.b(new OrigoMobileKeysException(e));
            return;
        }
        endpointInfo = null;
        callback.handleMobileKeysTransactionCompleted();
    }

    // the pending provision goes to the wallet; its result reaches the callback
    @Override
    public void setupGoogleWallet(OrigoWalletSetupCallback callback) {
        setOrigoWalletSetupCallbackListener(callback);
        new OrigoWalletDataProvider(context).resumeProvision();
    }

    @Override
    public List<OrigoProvisionResponse> listActiveGoogleWalletCards() {
        return OrigoWalletDataProvider.activeProvisions();
    }

    @Override
    public void viewInGoogleWallet(String cardInstanceId) {
        new OrigoWalletDataProvider(context).openCard(cardInstanceId);
    }
}
