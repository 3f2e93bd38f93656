// Stands in for the vendor mobile-keys SDK's reader opening types.
package com.assaabloy.mobilekeys.api.ble;

public enum OpeningType { PROXIMITY }
