// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.tsm.Environment;

public final class ApiConfiguration {
    private final Builder b;

    private ApiConfiguration(Builder builder) {
        b = builder;
    }

    public String applicationId() { return b.applicationId; }
    public String applicationDescription() { return b.applicationDescription; }
    public Environment environment() { return b.environment; }
    public EventParameters eventParameters() { return b.eventParameters; }
    public NfcParameters nfcParameters() { return b.nfcParameters; }
    public NetworkParameters networkParameters() { return b.networkParameters; }
    public String appIdForNotification() { return b.appIdForNotification; }

    public static final class Builder {
        private String applicationId;
        private String applicationDescription;
        private Environment environment;
        private EventParameters eventParameters = new EventConfiguration.Builder().build();
        private NfcParameters nfcParameters;
        private NetworkParameters networkParameters = NetworkParameters.DEFAULT;
        private String appIdForNotification;

        public Builder setApplicationId(String id) { applicationId = id; return this; }
        public Builder setApplicationDescription(String d) { applicationDescription = d; return this; }
        public Builder setEnvironment(Environment e) { environment = e; return this; }
        public Builder setEventParameters(EventParameters p) { eventParameters = p; return this; }
        public Builder setNfcParameters(NfcParameters p) { nfcParameters = p; return this; }
        public Builder setNetworkParameters(NetworkParameters p) { networkParameters = p; return this; }
        public Builder setAppIdForNotification(String id) { appIdForNotification = id; return this; }

        public ApiConfiguration build() {
            return new ApiConfiguration(this);
        }
    }
}
