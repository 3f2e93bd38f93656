package com.selbevia.origo;

import android.content.Context;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.ip.internal.NaoLocationEngine;
import com.selbevia.origo.ip.internal.OrigoLocationSession;
import com.selbevia.origo.tracking.OrigoLocationHandle;
import com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback;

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
}
