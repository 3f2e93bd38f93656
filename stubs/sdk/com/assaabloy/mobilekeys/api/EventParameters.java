package com.assaabloy.mobilekeys.api;

// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
public interface EventParameters {
    Short customEventValue();
}
