/*
 * Adapts the mobile-keys SDK's EventConfiguration to the EventConfig interface. The nested builder
 * forwards each setting to the SDK builder, and build() wraps the SDK's result in a new
 * EventConfigImpl, whose getter delegates straight to the wrapped object.
 */
package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.EventConfiguration;

public class EventConfigImpl implements EventConfig {

    private final EventConfiguration eventConfiguration;

    /**
     * Package-private, so callers outside the package obtain instances through the nested
     * builder's build().
     */
    EventConfigImpl(EventConfiguration eventConfiguration) {
        this.eventConfiguration = eventConfiguration;
    }

    @Override
    public Short customEventValue() {
        return eventConfiguration.customEventValue();
    }


    public static class CustomEventConfigurationBuilder {

        private EventConfiguration.Builder builder;

        public CustomEventConfigurationBuilder(
        ) {
            this.builder = new EventConfiguration.Builder()
            ;
        }

        /**
         * @param customEventValue A custom event value.
         * @return  The updated builder.
         */
        public CustomEventConfigurationBuilder withCustomEventValue(Short customEventValue) {
            // The value is handed to the SDK builder unchanged and is read back later through
            // customEventValue().
            builder.setCustomEventValue(customEventValue);
            return this;
        }


        public EventConfig build() {
            return new EventConfigImpl(builder.build());
        }

    }
}
