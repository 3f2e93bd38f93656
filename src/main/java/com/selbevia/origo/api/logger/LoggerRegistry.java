/*
 * SLF4J logger factory that creates one TaggedLogger per name and returns that same instance for
 * every later request with the name.
 */
package com.selbevia.origo.api.logger;

import java.util.HashMap;
import java.util.Map;

public final class LoggerRegistry implements org.slf4j.ILoggerFactory {
    private final Map loggers = new HashMap();

    @Override
    public final org.slf4j.Logger getLogger(String str) {
        org.slf4j.Logger logger;
        // Locking the map makes the check and the insert one atomic step across threads.
        synchronized (this.loggers) {
            if (!this.loggers.containsKey(str)) {
                this.loggers.put(str, new TaggedLogger(str));
            }
            logger = (org.slf4j.Logger) this.loggers.get(str);
        }
        return logger;
    }
}
