// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api;

public enum ProgressType {
    MOBILE_KEY_ISSUE, MOBILE_KEY_REVOKE, MOBILE_KEY_UPDATE, ENDPOINT_TEARDOWN
}
