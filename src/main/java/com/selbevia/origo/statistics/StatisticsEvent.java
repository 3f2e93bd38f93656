package com.selbevia.origo.statistics;

import java.util.Map;

/** An SDK event for the statistics sink: its type, its properties and the user properties it sets. */
public interface StatisticsEvent {
    Map<String, Object> getExtras();

    EventType getEventType();

    Map<String, String> getAttributes();

    enum EventType {
        INIT, READY, STOP, CONNECTED, ERROR;

        public String eventName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
