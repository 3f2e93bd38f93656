package com.selbevia.origo.api.logger;

import java.util.HashMap;
import java.util.Map;

public final class LoggerRegistry implements cr.ILoggerFactory {
    private final Map loggers = new HashMap();

    @Override
    public final cr.Logger getLogger(String str) {
        cr.Logger logger;
        synchronized (this.loggers) {
            if (!this.loggers.containsKey(str)) {
                this.loggers.put(str, new TaggedLogger(str));
            }
            logger = (cr.Logger) this.loggers.get(str);
        }
        return logger;
    }
}
