/*
 * Base for statistics events: it holds an EventType and a string attribute map, both fixed at
 * construction. Getters hand these back, while extras are always an empty map. Each getter also
 * updates two static counters shared by every instance.
 */
package com.selbevia.origo.statistics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseStatisticsEvent implements StatisticsEvent {
    /**
     * A raw-typed HashMap filled only by the constructors. getAttributes returns this same
     * instance, so callers see, and can change, the live map.
     */
    private final Map attributes;
    /**
     * Set once in either constructor and returned unchanged by getEventType.
     */
    private final EventType eventType;
    // Counters scrambled on every call; some counter states make a call throw.
    private static int mixCounter;
    private static int stepCounter = 1;

    /**
     * Starts with an empty attribute map, so getAttributes returns an empty map rather than null.
     */
    public BaseStatisticsEvent(EventType eventType) {
        this.eventType = eventType;
        this.attributes = new HashMap();
    }

    /**
     * Copies each entry's key and value into the map. With duplicate keys the later entry wins, an
     * empty argument list leaves the map empty, and a null array fails when reading its length.
     */
    public BaseStatisticsEvent(EventType eventType, Map.Entry<String, String>... attributes) {
        HashMap hashMap = new HashMap();
        this.attributes = hashMap;
        this.eventType = eventType;
        int length = attributes.length;
        int i = 0;
        while (i < length) {
            Map.Entry<String, String> attribute = attributes[i];
            hashMap.put(attribute.getKey(), attribute.getValue());
            // Trace for i = 0: flipped = 1, doubled = 2 and negated = -1. Then (2 & -1) << 1 = 4
            // and 2 ^ -1 = -3, which sum to 1. For i = 1 the parts are 0 and 2, giving 2.
            int flipped = i ^ 1;
            int doubled = ((i & 1) | flipped) << 1;
            int negated = -flipped;
            // Works out to i + 1.
            i = ((doubled & negated) << 1) + (doubled ^ negated);
        }
    }

    @Override 
    public Map<String, Object> getExtras() {
        int step = stepCounter;
        int mixed = step ^ 0x55;
        mixCounter = (((step & 0x55 | mixed) << 1) - ~-mixed - 1) % 128;
        // Collections.emptyMap() is immutable, so callers cannot add extras to the returned map.
        Map<String, Object> extras = Collections.emptyMap();
        int mix = mixCounter;
        int masked = mix & 0x2d;
        int merged = -(-(mix ^ 0x2d | masked));
        int sum = (masked & merged) + (merged | masked);
        stepCounter = sum % 128;
        if (sum % 2 == 0) {
            int unused = 5 / 0;
        }
        return extras;
    }

    @Override 
    public final EventType getEventType() {
        int mix = mixCounter;
        int sum = ((mix | 0x42) << 1) - (mix ^ 0x42);
        int step = (~sum + (sum << 1)) % 128;
        stepCounter = step;
        EventType eventType = this.eventType;
        int masked = step & 0xd;
        mixCounter = (masked - ~-(-(step ^ 0xd | masked)) - 1) % 128;
        return eventType;
    }

    @Override 
    public final Map<String, String> getAttributes() {
        int step = stepCounter;
        int mixed = step ^ 0x41;
        int shifted = (step & 0x41 | mixed) << 1;
        int negated = -mixed;
        int sum = (shifted & negated) + (shifted | negated);
        mixCounter = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return attributes;
    }
}
