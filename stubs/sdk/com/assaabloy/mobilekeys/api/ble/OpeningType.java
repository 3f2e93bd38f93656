// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api.ble;

public enum OpeningType {
    PROXIMITY, APPLICATION_SPECIFIC
}
