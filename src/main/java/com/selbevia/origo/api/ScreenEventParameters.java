/*
 * Supplies mobile-keys event parameters whose custom event value comes from
 * OrigoSdkManager.access$13100() on every call; INSTANCE is one shared instance.
 */
package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.EventParameters;

final class ScreenEventParameters implements EventParameters {
    public static final ScreenEventParameters INSTANCE = new ScreenEventParameters();

    public ScreenEventParameters() {
    }

    @Override
    public final Short customEventValue() {
        return OrigoSdkManager.access$13100();
    }
}
