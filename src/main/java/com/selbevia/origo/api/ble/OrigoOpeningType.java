package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningType;

/** How the app asks a reader to open, and the SDK's opening type for it. */
public enum OrigoOpeningType {
    APPLICATION_SPECIFIC(OpeningType.APPLICATION_SPECIFIC);

    private final OpeningType aamsRef;

    OrigoOpeningType(OpeningType aamsRef) {
        this.aamsRef = aamsRef;
    }

    public OpeningType getAamsRef() {
        return aamsRef;
    }
}
