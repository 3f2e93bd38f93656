// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api;

public final class EventConfiguration implements EventParameters {
    private final Short customEventValue;

    private EventConfiguration(Short value) {
        customEventValue = value;
    }

    @Override
    public Short customEventValue() {
        return customEventValue;
    }

    public static final class Builder {
        private Short customEventValue;

        public Builder setCustomEventValue(Short value) {
            customEventValue = value;
            return this;
        }

        public EventConfiguration build() {
            return new EventConfiguration(customEventValue);
        }
    }
}
