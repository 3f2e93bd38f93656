package com.selbevia.origo.api;

/** A key-value property the host app hands to the SDK with a request (such as its push id). */
public final class OrigoApplicationProperty {
    public enum Key {
        PUSH_ID
    }

    private final Key key;
    private final String value;

    public OrigoApplicationProperty(Key key, String value) {
        this.key = key;
        this.value = value;
    }

    public Key key() {
        return key;
    }

    public String value() {
        return value;
    }
}
