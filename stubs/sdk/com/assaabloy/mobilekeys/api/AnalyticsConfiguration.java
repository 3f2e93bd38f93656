// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api;

public final class AnalyticsConfiguration {
    private volatile boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
