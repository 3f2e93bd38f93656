package com.selbevia.origo.api;

/** The SDK's event configuration: the custom value sent with events. */
public interface EventConfig {
    Short customEventValue();
}
