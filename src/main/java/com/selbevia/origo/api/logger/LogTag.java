package com.selbevia.origo.api.logger;

/** The tag a logger writes its lines under (LogManager takes it as the line's tag). */
public final class LogTag {
    private final String tag;

    public LogTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return tag;
    }
}
