package com.selbevia.origo.api.ble;

/** A way a reader opening is triggered; a trigger acts only while enabled. */
public abstract class d_2 {
    private boolean enabled;

    public void l(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
