package com.selbevia.origo;

import android.content.Context;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysException;

/** The SDK's mobile keys as the app sees them, over the vendor key store. */
public class OrigoMobileKeysImpl implements OrigoMobileKeys {
    private final MobileKeys mobileKeys;
    private final Context context;
    private OrigoEndpointInfo endpointInfo;

    public OrigoMobileKeysImpl(MobileKeys mobileKeys, Context context) {
        this.mobileKeys = mobileKeys;
        this.context = context;
    }

    public MobileKeys getMobileKeys() {
        return mobileKeys;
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
