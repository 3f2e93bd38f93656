package com.selbevia.origo.api.logger;

/** Level names, indexed by the level LogManager passes (1 debug ... 4 error). */
public final class LogLevel {
    private static final String[] NAMES = {"TRACE", "DEBUG", "INFO", "WARN", "ERROR"};

    private LogLevel() {
    }

    public static String[] getNames() {
        return NAMES.clone();
    }
}
