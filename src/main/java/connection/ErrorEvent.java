package connection;

import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.selbevia.origo.statistics.BaseStatisticsEvent;

import java.util.AbstractMap.SimpleEntry;

/** An SDK error: the app's message and the SDK exception's message. */
public final class ErrorEvent extends BaseStatisticsEvent {
    @SuppressWarnings("unchecked")
    public ErrorEvent(String message, MobileKeysException exception) {
        super(EventType.ERROR, new SimpleEntry<>("message", message),
                new SimpleEntry<>("error", exception == null ? null : exception.getMessage()));
    }
}
