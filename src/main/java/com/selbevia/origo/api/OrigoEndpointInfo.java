package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.EndpointInfo;

/** The SDK endpoint's identity, with the label the app gives it. */
public final class OrigoEndpointInfo {
    private final EndpointInfo endpointInfo;
    private String label;

    public OrigoEndpointInfo(EndpointInfo endpointInfo) {
        this.endpointInfo = endpointInfo;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getEndpointId() {
        return endpointInfo.getEndpointId();
    }
}
