package connection;

import com.selbevia.origo.statistics.BaseStatisticsEvent;

/** The endpoint connected (reported with its user and session). */
public final class ConnectedEvent extends BaseStatisticsEvent {
    public ConnectedEvent() {
        super(EventType.CONNECTED);
    }
}
