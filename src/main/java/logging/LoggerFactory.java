package logging;

import com.selbevia.origo.api.logger.LoggerRegistry;

/** The app's logger factory: one registry of tagged loggers that write through the SDK's LogManager. */
public final class LoggerFactory implements org.slf4j.ILoggerFactory {
    private static final LoggerFactory INSTANCE = new LoggerFactory();
    private final LoggerRegistry registry = new LoggerRegistry();

    private LoggerFactory() {
    }

    public static LoggerFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public org.slf4j.Logger getLogger(String name) {
        return registry.getLogger(name);
    }
}
