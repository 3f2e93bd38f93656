// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

// The SDK's entry point: initialize() sets up the key store and the reader controller.
public final class MobileKeysApi {
    private static final MobileKeysApi INSTANCE = new MobileKeysApi();
    private final AnalyticsConfiguration analytics = new AnalyticsConfiguration();
    private ApiConfiguration configuration;
    private MobileKeys mobileKeys;
    private ReaderConnectionController controller;

    public static MobileKeysApi getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, ApiConfiguration configuration, ScanConfiguration scan) {
        if (configuration == null || configuration.applicationId() == null) {
            throw new IllegalArgumentException("an application id is required");
        }
        this.configuration = configuration;
        mobileKeys = new MobileKeys(context.getApplicationContext(), configuration);
        controller = new ReaderConnectionController(mobileKeys, scan);
    }

    public synchronized boolean isInitialized() {
        return configuration != null;
    }

    public synchronized MobileKeys getMobileKeys() {
        return mobileKeys;
    }

    public synchronized ReaderConnectionController getReaderConnectionController() {
        return controller;
    }

    public AnalyticsConfiguration getAnalyticsConfiguration() {
        return analytics;
    }
}
