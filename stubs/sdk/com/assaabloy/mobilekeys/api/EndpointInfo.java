// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api;

public final class EndpointInfo {
    private final String endpointId;
    private final String apiVersion;

    EndpointInfo(String endpointId, String apiVersion) {
        this.endpointId = endpointId;
        this.apiVersion = apiVersion;
    }

    public String getEndpointId() {
        return endpointId;
    }

    public String getMobileKeysAPIVersion() {
        return apiVersion;
    }
}
