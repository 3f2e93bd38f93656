// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api.hce;

public interface AttemptNfcPredicate {
    boolean attemptNfc();
}
